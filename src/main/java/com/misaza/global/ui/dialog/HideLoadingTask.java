/*
 * Runnable that hides the loading overlay of the AlreadyRelatedDialog it was built with.
 */
package com.misaza.global.ui.dialog;

class HideLoadingTask implements Runnable {
        final AlreadyRelatedDialog dialog;
        HideLoadingTask(AlreadyRelatedDialog dialog) {
            this.dialog = dialog;

        }

        @Override
        public void run() {
            dialog.hideLoading();
        }
    }
