/*
 * Fills the already-bound screen of AlreadyRelatedDialog from a bind-status reply, writing
 * straight into views the dialog holds, so those views must exist before the reply arrives. A
 * failed request only hides the loading overlay. On success the title depends on the account type.
 * Each of the four platforms (WeChat, Facebook, Google, Twitter) is then shown either as bound,
 * with its nickname, or as an unbound row. Unbound rows send their clicks back to the dialog's own
 * click handler.
 */
package com.misaza.global.ui.dialog;

import android.view.View;

import com.misaza.global.R;
import com.misaza.global.account.AccountManager;
import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.login.BindStatusResponse;
import com.misaza.global.third.Platform;
import com.misaza.global.util.ResourceIds;
import com.misaza.global.widget.fancybuttons.LocaleUtils;

class AlreadyRelatedCallback implements TypedResponseCallback<BindStatusResponse> {
        final AlreadyRelatedDialog dialog;

        AlreadyRelatedCallback(AlreadyRelatedDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public BindStatusResponse newModel() {
            // Delegates to createRelationInfo, so each reply is parsed into a fresh, empty
            // BindStatusResponse.
            return createRelationInfo();
        }

        @Override
        public void onFailure(int code, String message) {
            // On failure the platform rows keep whatever state the layout gave them; only the
            // overlay is removed.
            dialog.hideLoading();
        }
        @Override
        public void onSuccess(BindStatusResponse relationInfo, boolean cached) {
            dialog.hideLoading();
            // The uid comes from the shared account and is used only in the non-tourist title.
            String id=AccountManager.getInstance().getAccount().getUid();

            // Any user type other than the tourist code counts as a named account. The uid is
            // appended directly to the welcome string with no separator, and the id row is shown;
            // tourists get a fixed welcome and the id row is removed from layout.
            if(AccountManager.getInstance().getAccount().getUserType()!=Platform.TOURIST.getCode()) {
                dialog.titleText.setText(dialog.getString(R.string.hg_str_welcome_hero) + id);
                dialog.heroIdLayout.setVisibility(View.VISIBLE);
            }else{
                dialog.titleText.setText(dialog.getString(R.string.hg_str_welcome_tourist));
                dialog.heroIdLayout.setVisibility(View.GONE);
            }
            // Only a flag of exactly 1 counts as bound; 0 or any other value takes the unbound
            // branch. The same rule is used for each platform below.
            if(relationInfo.getWeChatBind()==1){
                dialog.wechatStatus.setText(dialog.getString(R.string.hg_str_already_rela));
                dialog.wechatNick.setText(relationInfo.getWeChatNickName());

            }else{
                // Unbound rows pad the relation label with two leading spaces; bound rows show the
                // label without them.
                dialog.wechatStatus.setText("  "+dialog.getString(R.string.hg_str_relation));
                String countryCode= LocaleUtils.getCountryCode(dialog.activity);
                // For the country codes "in", "de" and "ru" the platform name is blanked, so only
                // the relation label remains. Every other code, including one that matches none of
                // these, shows the platform name. The same check is repeated for each platform.
                if("in".equals(countryCode)||"de".equals(countryCode)||"ru".equals(countryCode)){
                    dialog.wechatNick.setText("");
                }else{
                    dialog.wechatNick.setText(dialog.getString(R.string.hg_str_wechat));
                }
                // Only unbound rows get the dialog as their click listener in this callback; bound
                // rows are given no listener here.
                dialog.wechatLayout.setOnClickListener(dialog);
                // The unbound row gets a right padding of 10 pixels and the relate background
                // drawable, resolved through ResourceIds; both are reapplied on every successful
                // reply.
                dialog.wechatLayout.setPadding(0,0,10,0);
                dialog.wechatLayout.setBackgroundDrawable(dialog.activity.getResources().getDrawable(ResourceIds.getResourceId(dialog.activity, R.drawable.hg_sdk_relate_text_bg)));
            }
            if(relationInfo.getFbBind()==1){
                dialog.fbStatus.setText(dialog.getString(R.string.hg_str_already_rela));
                dialog.fbNick.setText(relationInfo.getFbNickName());

            }else{
                dialog.fbStatus.setText("  "+dialog.getString(R.string.hg_str_relation));
                String countryCode= LocaleUtils.getCountryCode(dialog.activity);
                if("in".equals(countryCode)||"de".equals(countryCode)||"ru".equals(countryCode)){
                    dialog.fbNick.setText("");
                }else{
                    // Unlike the other platform names, the Facebook name has two trailing spaces
                    // appended.
                    dialog.fbNick.setText(dialog.getString(R.string.hg_str_facebook)+"  ");
                }
                dialog.fbLayout.setOnClickListener(dialog);
                dialog.fbLayout.setPadding(0,0,10,0);
                dialog.fbLayout.setBackgroundDrawable(dialog.activity.getResources().getDrawable(ResourceIds.getResourceId(dialog.activity, R.drawable.hg_sdk_relate_text_bg)));
            }
            if(relationInfo.getGoogleBind()==1){
                dialog.googleStatus.setText(dialog.getString(R.string.hg_str_already_rela));
                dialog.googleNick.setText(relationInfo.getGoogleNickName());

            }else{
                dialog.googleStatus.setText("  "+dialog.getString(R.string.hg_str_relation));
                String countryCode= LocaleUtils.getCountryCode(dialog.activity);
                if("in".equals(countryCode)||"de".equals(countryCode)||"ru".equals(countryCode)){
                    dialog.googleNick.setText("");
                }else{
                    dialog.googleNick.setText(dialog.getString(R.string.hg_str_google));
                }
                dialog.googleLayout.setOnClickListener(dialog);
                dialog.googleLayout.setPadding(0,0,10,0);
                dialog.googleLayout.setBackgroundDrawable(dialog.activity.getResources().getDrawable(ResourceIds.getResourceId(dialog.activity, R.drawable.hg_sdk_relate_text_bg)));
            }
            if(relationInfo.getTwitterBind()==1){
                dialog.twitterStatus.setText(dialog.getString(R.string.hg_str_already_rela));
                dialog.twitterNick.setText(relationInfo.getTwitterNickName());

            }else{
                dialog.twitterStatus.setText("  "+dialog.getString(R.string.hg_str_relation));
                String countryCode= LocaleUtils.getCountryCode(dialog.activity);
                if("in".equals(countryCode)||"de".equals(countryCode)||"ru".equals(countryCode)){
                    dialog.twitterNick.setText("");
                }else{
                    dialog.twitterNick.setText(dialog.getString(R.string.hg_str_twitter));
                }
                dialog.twitterLayout.setOnClickListener(dialog);
                dialog.twitterLayout.setPadding(0,0,10,0);
                dialog.twitterLayout.setBackgroundDrawable(dialog.activity.getResources().getDrawable(ResourceIds.getResourceId(dialog.activity, R.drawable.hg_sdk_relate_text_bg)));
            }
        }
        /**
         * A new instance is returned on each call, so two replies never share one model.
         */
        public BindStatusResponse createRelationInfo() {
            return new BindStatusResponse();
        }

    }
