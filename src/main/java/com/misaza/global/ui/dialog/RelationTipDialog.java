/*
 * Confirms a successful bind. initViews wires the close icon and starts a background thread that
 * runs RelationTipDelayTask. Tapping close closes this dialog first, then closes every dialog.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.misaza.global.R;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;

public class RelationTipDialog extends BaseDialog implements View.OnClickListener {


    public RelationTipDialog(Activity activity) {
        super(activity);

    }

    private ImageView closeButton;
    /**
     * Built on the constructing thread's looper and reachable from RelationTipDelayTask through
     * this package-visible field.
     */
    Handler handler=new Handler();
    @Override
    protected void initViews() {
        closeButton=(ImageView)findView(R.id.img_close);
        closeButton.setOnClickListener(this);
        // The task runs on its own thread rather than on the UI thread that calls initViews.
        new Thread(new RelationTipDelayTask(this)).start();
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_relate_tip;
    }

    @Override
    public void onClick(View view) {
        if(view==closeButton){
            // This dialog is closed before closeAllDialogs closes the rest of the stack.
            close();
            DialogManager.closeAllDialogs(activity);
        }
    }


}
