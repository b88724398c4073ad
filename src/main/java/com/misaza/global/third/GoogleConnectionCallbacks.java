/*
 * Watches the GoogleApiClient built in ThirdGoogle.configure. A connect only logs, and a suspended
 * connection is reconnected at once if the client exists.
 */
package com.misaza.global.third;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.misaza.global.util.AppLog;

class GoogleConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

    final ThirdGoogle third;

    GoogleConnectionCallbacks(ThirdGoogle third) {
        this.third = third;
    }

    @Override
    public void onConnected(Bundle bundle) {
        AppLog.logWithTag(ThirdGoogle.TAG, "GoogleApiClient onConnected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        if (this.third.client != null) {
            this.third.client.connect();
        }
    }
}
