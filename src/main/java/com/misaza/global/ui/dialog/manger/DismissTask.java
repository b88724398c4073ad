/*
 * Runnable that dismisses one given ManagedDialog through DialogManager.dismissDialog when it
 * runs.
 */
package com.misaza.global.ui.dialog.manger;

/**
 * 延迟执行destroy
 */
final class DismissTask implements Runnable {

	final ManagedDialog dialog;

	DismissTask(ManagedDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		DialogManager.dismissDialog(dialog);
	}

}
