/*
 * Click listener that asks DialogManager to close all dialogs for the held MoreTouristDialog's
 * activity, rather than dismissing only that one dialog.
 */
package com.misaza.global.ui.dialog;

import android.view.View;

import com.misaza.global.ui.dialog.manger.DialogManager;

@SuppressWarnings("WeakerAccess")
class MoreTouristClickListener implements View.OnClickListener {
	final MoreTouristDialog dialog;

	MoreTouristClickListener(MoreTouristDialog dialog) {
        this.dialog = dialog;
    }

    @Override
	public void onClick(View v) {
		DialogManager.closeAllDialogs(dialog.activity);
	}
}
