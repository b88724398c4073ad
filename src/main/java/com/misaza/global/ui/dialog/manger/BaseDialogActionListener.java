/*
 * Click listener that forwards each click on its view to the BaseDialog's performAction, so the
 * dialog decides what the action does.
 */
package com.misaza.global.ui.dialog.manger;

import android.view.View;

@SuppressWarnings({"WeakerAccess", "NullableProblems"})
class BaseDialogActionListener implements View.OnClickListener {

    final BaseDialog dialog;

    BaseDialogActionListener(BaseDialog dialog) { this.dialog = dialog; }

    @Override public void onClick(View v) { dialog.performAction(); }

}
