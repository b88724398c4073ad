package com.misaza.global.ui.dialog;

/**
 * Delayed task that hides AlreadyRelatedDialog's loading indicator.
 */
class ReloadRunnable implements Runnable {
        final AlreadyRelatedDialog dialog;
        ReloadRunnable(AlreadyRelatedDialog dialog) {
            this.dialog = dialog;

        }

        @Override
        public void run() {
            dialog.hideLoading();
        }
    }
