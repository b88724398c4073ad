/*
 * Customer support screen. It shows the service phone, email and fan-page values from
 * AccountManager and hides each row whose value is blank. Clicks become actions: back calls
 * onBackPressed, the agreement text opens ProtocolDialog with protocol_type 0, the phone row
 * places a call, and the fan-page row opens the page. The window is stretched full-screen with a
 * centred, fixed-size card.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.account.AccountManager;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.LinkTextUtil;

public class HelpSupportDialog extends BaseDialog implements View.OnClickListener {
    private ImageView backButton;
    private TextView agreementText;
    private LinearLayout phoneLayout;
    private LinearLayout emailLayout;
    private LinearLayout fansLayout;
    private TextView phoneText;
    private TextView emailText;
    private TextView fansText;

    public HelpSupportDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        TextView version = (TextView) findView(R.id.txt_version_code);
        // The version label is a fixed string set here, not read from the package.
        version.setText("v1.2.2");
        backButton = (ImageView) findView(R.id.img_back);
        agreementText = (TextView) findView(R.id.txt_user_agreement);
        LinkTextUtil.setLinkText(activity, agreementText);
        backButton.setOnClickListener(this);

        phoneText = (TextView) findView(R.id.txt_custom_phone);
        emailText = (TextView) findView(R.id.txt_custom_email);
        fansText = (TextView) findView(R.id.txt_fb_page);

        phoneLayout = (LinearLayout) findView(R.id.layout_phone);
        // Only the phone and fan-page rows get click listeners; the email row only displays the
        // address.
        phoneLayout.setOnClickListener(this);
        emailLayout = (LinearLayout) findView(R.id.layout_email);
        fansLayout = (LinearLayout) findView(R.id.layout_fans);
        fansLayout.setOnClickListener(this);

        // A blank value hides its row, but the text is still assigned below, so a hidden row holds
        // whatever AccountManager returned.
        if (LinkTextUtil.isBlank(AccountManager.getInstance().getServiceTel())) {
            phoneLayout.setVisibility(View.GONE);
        }

        if (LinkTextUtil.isBlank(AccountManager.getInstance().getServiceEmail())) {
            emailLayout.setVisibility(View.GONE);
        }

        if (LinkTextUtil.isBlank(AccountManager.getInstance().getFansPage())) {
            fansLayout.setVisibility(View.GONE);
        }

        phoneText.setText(AccountManager.getInstance().getServiceTel());
        emailText.setText(AccountManager.getInstance().getServiceEmail());
        fansText.setText(AccountManager.getInstance().getFansPage());
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        layoutParams.gravity = Gravity.CENTER;
        // The inner card is sized by getDialogWidth and getDialogHeight and centred.
        findView(R.id.layout_root).setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_help_support;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == agreementText) {
            DialogManager.showDialog(activity, ProtocolDialog.class,
                    newParams().with("key_overlay", true).with("protocol_type", 0));
        } else if (v == phoneLayout) {
            try {
                Intent phone = new Intent();
                // ACTION_CALL dials directly rather than opening the dialer, which Android allows
                // only with the CALL_PHONE permission. The SecurityException or a missing-handler
                // error is caught and only printed.
                phone.setAction(Intent.ACTION_CALL);
                phone.setData(Uri.parse("tel:" + AccountManager.getInstance().getServiceTel()));
                activity.startActivity(phone);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == fansLayout) {
            try {
                Intent fb = new Intent();
                fb.setAction(Intent.ACTION_VIEW);
                // The fan-page value is parsed as a URI exactly as stored, so it needs a scheme
                // some app can handle. Otherwise the ActivityNotFoundException is caught and
                // printed.
                fb.setData(Uri.parse(AccountManager.getInstance().getFansPage()));
                activity.startActivity(fb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setContentView(View view) {
        // Makes the content and the window fill the screen, centred, in the same way as
        // BindDialog.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

}
