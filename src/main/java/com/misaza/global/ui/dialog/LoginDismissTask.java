/*
 * Wraps dismissing a LoginDialog in a Runnable so it can be passed wherever a task is expected.
 */
package com.misaza.global.ui.dialog;

@SuppressWarnings({"WeakerAccess", "NullableProblems"})
class LoginDismissTask implements Runnable {
	final LoginDialog dialog;

	LoginDismissTask(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void run() {
        dialog.dismiss();
    }
}
