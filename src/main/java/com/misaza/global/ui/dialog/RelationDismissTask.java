/*
 * Runnable that dismisses the RelationDialog it was built with, so closing that dialog can be
 * passed on as a task.
 */
package com.misaza.global.ui.dialog;

@SuppressWarnings({"WeakerAccess", "NullableProblems"})
class RelationDismissTask implements Runnable {

    final RelationDialog relationDialog;

    RelationDismissTask(RelationDialog relationDialog) {
        this.relationDialog = relationDialog;
    }

    @Override public void run() {
        relationDialog.dismiss();
    }

}
