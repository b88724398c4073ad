/*
 * Handles the reply to linking the current account from a RelationDialog. On failure it dismisses
 * the dialog and opens RelationFailedDialog as an overlay that carries the error text. On success
 * it clears secure storage for the current game id, updates the held account's user type and uid,
 * and opens RelationTipDialog as an overlay.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.account.AccountManager;
import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.login.LoginResponse;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.StorageHelper;

@SuppressWarnings({"WeakerAccess", "NullableProblems"})
class RelationCallback implements TypedResponseCallback<LoginResponse> {

    final RelationDialog relationDialog;

    // User type written to the account only after linking succeeds.
    final int relationType;

    RelationCallback(RelationDialog relationDialog, int relationType) {
        this.relationDialog = relationDialog;
        this.relationType   = relationType;
    }

    @Override public void onFailure(int code, String err) {
        relationDialog.dismiss();
        DialogManager.showDialog(
                relationDialog.activity, RelationFailedDialog.class,
                relationDialog.getParams()
                        .with("key_overlay", true).with("error_msg", err)
        );
    }

    @Override public LoginResponse newModel() { return new LoginResponse(); }

    @Override public void onSuccess(LoginResponse response, boolean fromCache) {
        relationDialog.dismiss();
        StorageHelper.clearSecure(relationDialog.activity, AccountManager.getInstance().getGameId());
        // The new type comes from the constructor, while the uid comes from the server response.
        AccountManager.getInstance().getAccount().setUserType(relationType);
        AccountManager.getInstance().getAccount().setUid(response.getUid());
        DialogManager.showDialog(
                relationDialog.activity, RelationTipDialog.class,
                relationDialog.getParams().with("key_overlay", true), true);
    }

}
