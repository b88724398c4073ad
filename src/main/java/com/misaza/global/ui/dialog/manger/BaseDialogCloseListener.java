/*
 * Click listener that forwards a click on its view to the BaseDialog's close method, the
 * counterpart of BaseDialogActionListener, which calls performAction instead.
 */
package com.misaza.global.ui.dialog.manger;

import android.view.View;

/**
 * {@link BaseDialog}的点击处理。
 */
@SuppressWarnings({"WeakerAccess", "NullableProblems"})
class BaseDialogCloseListener implements View.OnClickListener {

	final BaseDialog dialog;

	BaseDialogCloseListener(BaseDialog dialog) { this.dialog = dialog; }

	@Override public void onClick(View v) { dialog.close(); }

}
