package com.misaza.global.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.misaza.global.OrderInfo;
import com.misaza.global.R;
import com.misaza.global.SDKManager;
import com.misaza.global.SdkHarness;
import com.misaza.global.ui.dialog.LoginDialog;
import com.misaza.global.ui.dialog.ProtocolsDialog;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * A game that logs in through the SDK's screens as a player would (agreement, then the
 * tourist button) and pays (the billing stand-in answers unpaid), printing the extras of every listener result. The harness runs it under
 * Robolectric against the stand-in account server on 127.0.0.1.
 */
public class ExampleGame extends SdkHarness {

    public static void main(String[] args) {
        // Runs the test through JUnit directly; the exit code is 0 only when every test passed.
        Result result = JUnitCore.runClasses(ExampleGame.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private void print(String job) {
        Intent result = awaitResult();
        StringBuilder line = new StringBuilder(job + ":");
        // Extras are printed in the Bundle's key order, which is not fixed.
        for (String key : result.getExtras().keySet()) {
            line.append(' ').append(key).append('=').append(result.getExtras().get(key));
        }
        System.out.println(line);
    }

    @Test
    public void play() {
        SDKManager.startLogin(game, listener);
        launchHg();
        // No protocol time is saved here, so the agreement screen comes before the login screen.
        awaitDialog(ProtocolsDialog.class).findViewById(R.id.accept_tv).performClick();
        awaitDialog(LoginDialog.class).findViewById(R.id.txt_tourist).performClick();
        print("login");

        // Pay needs a package with this name installed before it goes on to billing.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(game.getPackageManager()).installPackage(playServices);
        SDKManager.startPay(game, new OrderInfo().setGoodsId("gem_60").setCpOrder("cp-1").setRoleId("r1")
                .setRoleName("Hero").setServerId("s1").setServerName("S1"), listener);
        launchHg();
        // The billing stub answers unpaid, so the pay line reports a failure.
        print("pay");
    }
}
