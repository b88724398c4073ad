/*
 * Like LaunchRunnable, but starts HgActivity with a "type" and a "third" int, which onCreate reads
 * for the third-party login and bind types; HgActivity.launchWithThird runs it directly or posts
 * it to the main thread.
 */
package com.misaza.global;

import android.content.Context;
import android.content.Intent;

final class LaunchThirdRunnable implements Runnable {

    final Context context;
    final int type;
    final int third;

    LaunchThirdRunnable(Context context, int type, int third) {
        this.context = context;
        this.type = type;
        this.third = third;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, HgActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("third", third);
        context.startActivity(intent);
    }
}
