/*
 * Click listener that closes its RelationFailedDialog through close(), the same action
 * RelationFailedCloseIconListener takes.
 */
package com.misaza.global.ui.dialog;

import android.view.View;

@SuppressWarnings("WeakerAccess")
class RelationFailedCloseListener implements View.OnClickListener {

	final RelationFailedDialog dialog;

	RelationFailedCloseListener(RelationFailedDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
		dialog.close();
	}
}
