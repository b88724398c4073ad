/*
 * Starts HgActivity with a "type" extra and, when data is not null, a "data" Parcelable;
 * HgActivity.launchWithData runs it directly or posts it to the main thread.
 */
package com.misaza.global;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

final class LaunchRunnable implements Runnable {

    final Context context;
    final int type;
    final Parcelable data;

    LaunchRunnable(Context context, int type, Parcelable data) {
        this.context = context;
        this.type = type;
        this.data = data;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, HgActivity.class);
        intent.putExtra("type", type);
        // Leaving the extra off for null data means onCreate's getParcelableExtra returns null.
        if (data != null) {
            intent.putExtra("data", data);
        }
        context.startActivity(intent);
    }
}
