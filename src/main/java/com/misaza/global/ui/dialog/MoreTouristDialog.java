/*
 * Shows a reminder notice on the shared public dialog layout, with its body text taken from the
 * more_tourist argument. initViews hides the close icon and the left button, leaving one
 * right-hand button labelled close whose clicks go to MoreTouristClickListener.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.LinkTextUtil;
import com.misaza.global.util.ResourceIds;

import java.util.Map;

public class MoreTouristDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Set by readArguments before initViews puts it into the content view; a missing more_tourist
     * key leaves it null.
     */
    private String touristMessage;

    private TextView titleText;
    private TextView contentText;
    private TextView confirmText;
    private TextView agreementText;

    public MoreTouristDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        titleText = (TextView)findView(R.id.txt_title);
        // Colours are resolved through ResourceIds.getResourceId with the activity before being
        // read from resources, as is done for the confirm button below.
        titleText.setTextColor(activity.getResources().getColor(ResourceIds.getResourceId(activity,R.color.hg_sdk_font_color_3)));
        contentText = (TextView)findView(R.id.txt_content);
        // Hiding the close icon and the left button leaves the right-hand button as the only
        // button on this notice.
        findView(R.id.img_close).setVisibility(View.GONE);
        findView(R.id.txt_left).setVisibility(View.GONE);
        titleText.setText(getString(R.string.hg_str_reminder));
        contentText.setText(touristMessage);
        confirmText = (TextView)findView(R.id.txt_right);
        confirmText.setText(getString(R.string.hg_str_close));
        confirmText.setTextColor(activity.getResources().getColor(ResourceIds.getResourceId(activity,R.color.hg_sdk_font_color_12)));
        confirmText.setOnClickListener(new MoreTouristClickListener(this));
        agreementText = (TextView)findView(R.id.txt_user_agreement);
        LinkTextUtil.setLinkText(activity,agreementText);
    }

    @Override
    public void readArguments(Map<String, Object> args) {
        super.readArguments(args);
        touristMessage = (String)args.get("more_tourist");
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        // The root is sized to the base dialog dimensions and centred inside the full-screen
        // window from setContentView.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_public;
    }

    @Override
    public void onClick(View v) {
        // Opens the user agreement, protocol type 0, over this dialog when the clicked view is the
        // agreement text; any other view is ignored.
        if (v == agreementText) {
            DialogManager.showDialog(activity,ProtocolDialog.class,newParams().with("key_overlay",true).with("protocol_type",0));
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
