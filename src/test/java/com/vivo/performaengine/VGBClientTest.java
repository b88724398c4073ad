package com.vivo.performaengine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VGBClientTest {

    // No perf daemon on the device: the connect fails, sends are dropped and close() does not throw.
    @Test
    public void withoutDaemonSendIsDroppedAndCloseIsQuiet() {
        // The test passes as long as neither call throws.
        VGBClient client = VGBClient.getInstance();
        client.sendSdkInfo("{\"fps\":60}");
        client.close();
    }
}
