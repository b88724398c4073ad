/*
 * Handles the reply to accepting the protocols shown in a ProtocolsDialog, and in both outcomes
 * the dialog is dismissed first. A failure shows the error as a short toast. A success stores the
 * current local time as the acceptance time. It then goes on either to the IndexDialog or to a
 * third-party login, depending on the dialog's type.
 */
package com.misaza.global.ui.dialog;

import android.widget.Toast;

import com.misaza.global.action.ThirdPartyLogin;
import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.login.CommonResponse;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.ProtocolStore;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings({"WeakerAccess", "NullableProblems"})
class ProtocolsCallback implements TypedResponseCallback<CommonResponse> {
    final ProtocolsDialog protocolsDialog;

	ProtocolsCallback(ProtocolsDialog dialog) {
        protocolsDialog = dialog;
    }

    @Override
	public CommonResponse newModel() {
		return new CommonResponse();
	}

    @Override
	public void onFailure(int code, String err) {
        protocolsDialog.dismiss();
        Toast.makeText(protocolsDialog.activity, err, Toast.LENGTH_SHORT).show();
    }

	@Override
	public void onSuccess(CommonResponse response, boolean fromCache) {
        protocolsDialog.dismiss();
        // The time is saved as text in year, month, day, hour, minute, second order, using Chinese
        // date separators and the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		ProtocolStore.saveProtocolTime(protocolsDialog.activity, formatter.format(date));
		// Only the exact value "ui" opens IndexDialog with the dialog's params; any other value
		// logs in with the dialog's thirdType.
		if (protocolsDialog.dialogType.equals("ui")) {
			DialogManager.showDialog(
					protocolsDialog.activity, IndexDialog.class,
                    protocolsDialog.getParams()
			);
		} else {
			ThirdPartyLogin.loginWithType(protocolsDialog.activity, protocolsDialog.thirdType);
		}
	}
}
