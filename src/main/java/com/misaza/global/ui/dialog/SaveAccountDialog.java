/*
 * Offers to bind the tourist id stored on this device to the current account. The right button
 * shows loading and posts that id as "suid", with the account's access token, to the tourist-bind
 * endpoint; SaveAccountCallback handles the reply. The left button only closes this dialog. The
 * shared public layout is reused, with its title, content and button labels set in code and the
 * close icon hidden.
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
import com.misaza.global.account.AccountManager;
import com.misaza.global.endpoints.Endpoints;
import com.misaza.global.http.request.RequestParams;
import com.misaza.global.login.LoginResponse;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.HttpHelper;
import com.misaza.global.util.LinkTextUtil;
import com.misaza.global.util.ResourceIds;
import com.misaza.global.util.StorageHelper;

/**
 * Offers a non-tourist login to bind the tourist account stored on this device.
 *
 */
public class SaveAccountDialog extends BaseDialog implements View.OnClickListener {

    public SaveAccountDialog(Activity activity) {
        super(activity);

    }
    /**
     * suid is read from secure storage under the game id, the same entry RelatedBindCallback
     * clears after a third-party bind.
     */
    private void bindTouristAccount(String suid,String accessToken) {

        RequestParams params=new RequestParams();
        params.put("suid",suid);
        params.put("accessToken",accessToken);

        // LoginResponse.class is passed with the dialog, so the callback has the reply type it
        // should parse into.
        HttpHelper.requestWithCallback(getActivity(), Endpoints.Api.TOURIST_BIND.getUrl(), params, new SaveAccountCallback(this,LoginResponse.class));
    }

    private ImageView closeButton;
    private TextView titleText;
    private TextView contentText;
    private TextView leftButton;
    private TextView rightButton;
    private TextView userAgreementText;
    @Override
    protected void initViews() {
        titleText=(TextView)findView(R.id.txt_title);
        contentText=(TextView)findView(R.id.txt_content);
        contentText.setText(getString(R.string.hg_str_save_content));
        titleText.setText(getString(R.string.hg_str_save_account));
        titleText.setTextColor(getActivity().getResources().getColor(ResourceIds.getResourceId(activity,R.color.hg_sdk_font_color_8)));
        closeButton=(ImageView)findView(R.id.img_close);
        closeButton.setOnClickListener(this);
        // The close icon gets a listener but starts hidden.
        closeButton.setVisibility(View.GONE);
        leftButton=(TextView)findView(R.id.txt_left);
        // The left button is labelled as a new game and only closes this dialog, so no bind
        // request is sent.
        leftButton.setText(getString(R.string.hg_str_new_game));
        leftButton.setOnClickListener(this);
        leftButton.setTextColor(getActivity().getResources().getColor(ResourceIds.getResourceId(activity,R.color.hg_sdk_font_color_8)));
        rightButton=(TextView)findView(R.id.txt_right);
        rightButton.setText(getString(R.string.hg_str_relation));
        rightButton.setOnClickListener(this);
        rightButton.setTextColor(activity.getResources().getColor(ResourceIds.getResourceId(activity,R.color.hg_sdk_font_color_12)));

        userAgreementText=(TextView)findView(R.id.txt_user_agreement);
        LinkTextUtil.setLinkText(activity, userAgreementText);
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
        return R.layout.hg_sdk_dialog_public;
    }

    @Override
    public void onClick(View view) {
        if(view==leftButton){
            close();

        }else if(view==rightButton){
            showLoading();
            // Loading is shown before the request. The stored id and the access token are read at
            // click time, not when the dialog is built.
            bindTouristAccount(StorageHelper.getSecureString(activity, AccountManager.getInstance().getGameId()), AccountManager.getInstance().getAccount().getAccessToken());
        }else if (view == closeButton){
            DialogManager.closeAllDialogs(activity);
        }else if (view == userAgreementText) {
            // The agreement link opens ProtocolDialog without a protocol_type, whereas
            // RelationFailedDialog passes 0.
            DialogManager.showDialog(activity, ProtocolDialog.class, getParams().with("key_overlay", true));
        }
    }

    @Override
    public void setContentView(View content) {
        // As in RelationFailedDialog, the content and window fill the parent, so the centered root
        // layout sizes the visible dialog.
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams params=getWindow().getAttributes();

        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity= Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
