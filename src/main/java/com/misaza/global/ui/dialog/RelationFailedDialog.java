/*
 * Reports a failed bind using the shared public dialog layout. The title and button text are
 * fixed, and the left button is hidden, so only confirm remains. The content shows the server
 * message from "error_msg", or the default failure text when that is blank. The confirm button and
 * close icon each get their own close listener. The window and content fill the parent, and the
 * root layout is centered at the dialog's size.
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

import java.util.Map;

/**
 * Shown when the bind attempt fails.
 *
 */
public class RelationFailedDialog extends BaseDialog implements View.OnClickListener {


    public RelationFailedDialog(Activity activity) {
        super(activity);

    }

    private TextView titleText;
    private ImageView closeButton;
    private TextView leftButton;
    private TextView rightButton;
    private TextView contentText;
    private TextView userAgreementText;
    @Override
    protected void initViews() {
        titleText=(TextView)findView(R.id.txt_title);
        titleText.setText(getString(R.string.hg_str_relation_failed));
        titleText.setTextColor(getActivity().getResources().getColor(ResourceIds.getResourceId(activity,R.color.hg_sdk_font_color_10)));
        closeButton=(ImageView)findView(R.id.img_close);
        leftButton=(TextView)findView(R.id.txt_left);
        // Hiding the left button leaves the dialog with one action.
        leftButton.setVisibility(View.GONE);
        rightButton=(TextView)findView(R.id.txt_right);
        rightButton.setText(getString(R.string.hg_str_confirm));
        contentText=(TextView)findView(R.id.txt_content);
        contentText.setTextColor(activity.getResources().getColor(ResourceIds.getResourceId(activity,R.color.hg_sdk_font_color_3)));
        rightButton.setTextColor(activity.getResources().getColor(ResourceIds.getResourceId(activity,R.color.hg_sdk_font_color_12)));
        // Both the confirm button and the close icon close this dialog.
        rightButton.setOnClickListener(new RelationFailedCloseListener(this));
        closeButton.setOnClickListener(new RelationFailedCloseIconListener(this));
        userAgreementText=(TextView)findView(R.id.txt_user_agreement);
        // LinkTextUtil prepares the user agreement text the same way SaveAccountDialog does.
        LinkTextUtil.setLinkText(activity, userAgreementText);
    }

    private String errorMessage;
    @Override
    public void readArguments(Map<String, Object> args) {
        super.readArguments(args);
        // The value is cast to String, so any other type stored under "error_msg" throws a
        // ClassCastException. setupWindow reads this field; if it ran before this method, the
        // default failure text would be shown.
        errorMessage = (String) args.get("error_msg");
    }



    @Override
    protected void setupWindow() {
        super.setupWindow();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
        // A null or blank message falls back to the same failure string used as the title.
        if(!LinkTextUtil.isBlank(errorMessage)){
            contentText.setText(errorMessage);
        }else{
            contentText.setText(getString(R.string.hg_str_relation_failed));
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_public;
    }

    @Override
    public void onClick(View view) {
        if (view == userAgreementText) {
            DialogManager.showDialog(activity, ProtocolDialog.class, getParams().with("key_overlay", true).with("protocol_type", 0));
        }
    }

    @Override
    public void setContentView(View content) {
        // The content is added filling its parent, and the window attributes are set to
        // MATCH_PARENT and centered. The full-screen window then hosts the sized root that
        // setupWindow centers.
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams params=getWindow().getAttributes();

        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity= Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
