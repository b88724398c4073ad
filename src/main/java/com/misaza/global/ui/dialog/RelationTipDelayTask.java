/*
 * Sleeps three seconds on whatever thread runs it, then posts a RelationTipPostTask to the tip
 * dialog's handler. An interrupt during the sleep skips the post.
 */
package com.misaza.global.ui.dialog;

class RelationTipDelayTask implements Runnable {
	
	final RelationTipDialog tipDialog;

    RelationTipDelayTask(RelationTipDialog dialog) {
        tipDialog = dialog;
    }

    @Override public void run() {
		try {
			Thread.sleep(3000);
			tipDialog.handler.post(new RelationTipPostTask(this));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
