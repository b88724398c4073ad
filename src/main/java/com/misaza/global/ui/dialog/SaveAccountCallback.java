/*
 * Handles the reply to saving an account from a SaveAccountDialog, with the response class given
 * at construction and passed to ReflectiveResponseCallback. On failure it dismisses the dialog and
 * opens RelationFailedDialog as an overlay with the error text. On success it dismisses the
 * dialog, clears secure storage for the current game id, and opens RelationTipDialog as an
 * overlay.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.account.AccountManager;
import com.misaza.global.http.ReflectiveResponseCallback;
import com.misaza.global.login.LoginResponse;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.StorageHelper;

@SuppressWarnings({"WeakerAccess", "NullableProblems"})
class SaveAccountCallback extends ReflectiveResponseCallback<LoginResponse> {

    final SaveAccountDialog saveAccountDialog;

    SaveAccountCallback(SaveAccountDialog saveAccountDialog, Class<LoginResponse> modelType) {
        super(modelType);
        this.saveAccountDialog = saveAccountDialog;
    }

    @Override public void onFailure(int code, String err) {
        saveAccountDialog.dismiss();
        DialogManager.showDialog(
                saveAccountDialog.activity, RelationFailedDialog.class,
                saveAccountDialog.getParams()
                        .with("key_overlay", true).with("error_msg", err)
        );
    }

    @Override public void onSuccess(LoginResponse result, boolean fromCache) {
        saveAccountDialog.dismiss();
        // Unlike RelationCallback, this success path leaves the account's user type and uid
        // unchanged.
        StorageHelper.clearSecure(saveAccountDialog.activity,
                AccountManager.getInstance().getGameId());
        DialogManager.showDialog(
                saveAccountDialog.activity, RelationTipDialog.class,
                saveAccountDialog.getParams().with("key_overlay", true), true);
    }

}
