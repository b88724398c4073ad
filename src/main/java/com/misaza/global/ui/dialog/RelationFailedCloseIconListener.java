/*
 * Click listener for the close icon of a RelationFailedDialog, which calls the dialog's close
 * method; RelationFailedCloseListener takes the same action.
 */
package com.misaza.global.ui.dialog;

import android.view.View;

@SuppressWarnings("WeakerAccess")
class RelationFailedCloseIconListener implements View.OnClickListener {
	
	final RelationFailedDialog dialog;

    RelationFailedCloseIconListener(RelationFailedDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        dialog.close();
    }
}
