/*
 * Reminds the user that the account is not bound and offers two choices: stop the reminder, or
 * open RelationDialog to bind. Texts and colours are set in code over a shared public dialog
 * layout. The window is stretched to fill the screen, and the visible card is sized from
 * getDialogWidth and getDialogHeight.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.LinkTextUtil;
import com.misaza.global.util.ResourceIds;
import com.misaza.global.util.StorageHelper;

/**
 * 未绑定提醒 dialog
 */
public class BindDialog extends BaseDialog implements View.OnClickListener {
    private TextView titleText;
    private TextView contentText;
    private ImageView closeButton;
    private TextView leftButton;
    private TextView rightButton;
    private TextView agreementText;

    public BindDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findView(R.id.txt_title);
        contentText = (TextView) findView(R.id.txt_content);
        contentText.setText(getString(R.string.hg_str_no_bind_tip));
        // Each colour is resolved through ResourceIds.getResourceId before Resources.getColor, the
        // same pattern used for both buttons below.
        contentText.setTextColor(getActivity().getResources().getColor(ResourceIds.getResourceId(activity,R.color.hg_sdk_font_color_11)));
        titleText.setText(getString(R.string.hg_str_reminder));
        titleText.setTextColor(getActivity().getResources().getColor(ResourceIds.getResourceId(activity,R.color.hg_sdk_font_color_3)));

        closeButton = (ImageView) findView(R.id.img_close);
        // The close button is hidden, so the reminder is normally left through the left or right
        // button.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(this);


        leftButton = (TextView) findView(R.id.txt_left);
        leftButton.setText(getString(R.string.hg_str_no_more_tips));
        leftButton.setTextColor(getActivity().getResources().getColor(ResourceIds.getResourceId(activity,R.color.hg_sdk_font_color_3)));
        leftButton.setOnClickListener(this);

        rightButton = (TextView) findView(R.id.txt_right);
        rightButton.setText(getString(R.string.hg_str_go_bind));
        rightButton.setTextColor(activity.getResources().getColor(ResourceIds.getResourceId(activity,R.color.hg_sdk_font_color_12)));
        rightButton.setOnClickListener(this);

        agreementText = (TextView) findView(R.id.txt_user_agreement);
        LinkTextUtil.setLinkText(activity, agreementText);
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        // layout_root gets FrameLayout params and is centred inside the full-screen window set up
        // in setContentView.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        layoutParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_public;
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton){
            // Stores isPoint = 1 as the choice behind the no-more-tips button. It then closes
            // every dialog on the activity, not just this one.
            StorageHelper.putInt(activity,"isPoint",1);
            DialogManager.closeAllDialogs(activity);
        }else if (v == rightButton){
            // RelationDialog opens as an overlay. The trailing true is passed through to
            // DialogManager.showDialog.
            DialogManager.showDialog(activity, RelationDialog.class, newParams().with("key_overlay", true),true);
        }else if (v == closeButton){
            close();
        } else if (v == agreementText){
            DialogManager.showDialog(activity, ProtocolDialog.class, newParams().with("key_overlay", true));
        }
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
