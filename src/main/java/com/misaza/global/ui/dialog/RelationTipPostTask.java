/*
 * Runs through the tip dialog's handler after RelationTipDelayTask's wait, and closes all dialogs
 * for that dialog's activity, reaching the dialog through the delay task.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.ui.dialog.manger.DialogManager;

@SuppressWarnings("WeakerAccess")
class RelationTipPostTask implements Runnable {
	
	final RelationTipDelayTask task;

    RelationTipPostTask(RelationTipDelayTask task) {
        this.task = task;
    }

    @Override public void run() {
		DialogManager.closeAllDialogs(task.tipDialog.activity);
	}
}
