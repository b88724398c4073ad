// Stand-in for the float-view SDK: adds a small plain view to the activity at the given gravity and offset.
package org.jar.bloc;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public class BlocManager {
    private static final int SIZE = 48;

    public static void initFloatView(final Activity activity, String type, final int gravity, final int x, final int y) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(SIZE, SIZE, gravity);
                lp.leftMargin = x;
                lp.topMargin = y;
                activity.addContentView(new View(activity), lp);
            }
        });
    }
}
