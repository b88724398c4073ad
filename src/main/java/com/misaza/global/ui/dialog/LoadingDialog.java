/*
 * A transparent loading dialog that touches outside cannot cancel; its radio group animates by
 * checking one button after another. show() schedules RadioRotateRunnable on the dialog's handler
 * 500 ms later. The runnable re-posts itself, and dismiss() removes it to stop the loop. The title
 * text is hidden whenever it is empty.
 */
package com.misaza.global.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.ui.dialog.manger.SizedDialog;
import com.misaza.global.util.ResourceIds;

public class LoadingDialog extends SizedDialog {
    RadioGroup radioGroup;
    /**
     * childCount is taken once in initView; buttons added to the group later are not part of the
     * rotation.
     */
    int childCount;
    /**
     * -1 means no button has been checked yet, so the first tick advances to index 0.
     */
    int currentIndex = -1;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so
     * construction must happen on a looper thread such as the UI thread.
     */
    Handler handler = new Handler();
    Runnable rotateTask = new RadioRotateRunnable(this);

    public LoadingDialog(Context context) {
        super(context);
        // A null message leaves the title hidden until setTitle is given non-empty text.
        initView(context, null);
    }

    /**
     * 初始化
     *
     * @param context
     * @param message
     */
    private void initView(Context context, CharSequence message) {
        // 去除window標題
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // 设置窗口背景色
        getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        setContentView(ResourceIds.getResourceId(context, R.layout.hg_sdk_dialog_loading));
        setCanceledOnTouchOutside(false);
        radioGroup = (RadioGroup) this.findViewById(ResourceIds.getResourceId(context, R.id.rdoGroup));
        radioGroup.setVisibility(View.VISIBLE);
        childCount=radioGroup.getChildCount();
        titleView = (TextView) findViewById(ResourceIds.getResourceId(context, R.id.txtTitle));
        if (!TextUtils.isEmpty(message)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(message);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    private TextView titleView;


    @Override
    public void dismiss() {
        super.dismiss();
        // Because the task re-posts itself, removing the pending callback is what stops the
        // rotation after dismissal.
        handler.removeCallbacks(rotateTask);
    }

    @Override
    public void setTitle(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(message);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }


    @Override
    public void show() {
        super.show();
        if(radioGroup!=null) {
            // The first step comes 500 ms after show; a dialog dismissed within that time never
            // changes its selection.
            handler.postDelayed(rotateTask, 500);
        }
    }

}
