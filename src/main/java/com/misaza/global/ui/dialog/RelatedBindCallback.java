/*
 * Handles the reply to a bind request made from AlreadyRelatedDialog. A failure opens
 * RelationFailedDialog and passes the server message under "error_msg". A success clears the
 * secure entry stored under the game id and moves the shared account to the bound user type and
 * the returned uid. It then shows RelationTipDialog.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.account.AccountManager;
import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.login.LoginResponse;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.StorageHelper;

class RelatedBindCallback implements TypedResponseCallback<LoginResponse> {
        final AlreadyRelatedDialog dialog;
        /**
         * userType is the platform code of the account being bound; it is applied to the account
         * only on success.
         */
        final int userType;
        RelatedBindCallback(AlreadyRelatedDialog dialog, int userType) {
            this.dialog = dialog;
            this.userType = userType;
        }

        @Override
        public LoginResponse newModel() {
            return createBindInfo();
        }

        @Override
        public void onFailure(int code, String message) {
            dialog.hideLoading();
            DialogManager.showDialog(dialog.activity, RelationFailedDialog.class, dialog.getParams().with("key_overlay", true).with("error_msg", message));
        }

        @Override
        public void onSuccess(LoginResponse bindInfo, boolean cached) {
            dialog.hideLoading();

            // The secure entry keyed by game id is the same value SaveAccountDialog sends as the
            // tourist suid.
            StorageHelper.clearSecure(dialog.activity, AccountManager.getInstance().getGameId());
            AccountManager.getInstance().getAccount().setUserType(userType);
            // The uid is replaced by the one in the bind reply, so later screens show the bound
            // account's id.
            AccountManager.getInstance().getAccount().setUid(bindInfo.getUid());
            DialogManager.showDialog(dialog.activity, RelationTipDialog.class, dialog.getParams().with("key_overlay", true), true);
        }

        public LoginResponse createBindInfo() {
            return new LoginResponse();
        }

    }
