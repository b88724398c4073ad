package com.misaza.global.ui.dialog;

import android.view.View;

@SuppressWarnings("WeakerAccess")
class RelationFailedRetryListener implements View.OnClickListener {
	
	final RelationFailedDialog dialog;

    RelationFailedRetryListener(RelationFailedDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        dialog.close();
    }
}
