/*
 * A Runnable that the scheduler fires periodically to make the manager resend stored orders.
 */
package com.misaza.global.feedback;

class FeedbackTask implements Runnable {
    final FeedbackManager manager;

    FeedbackTask(FeedbackManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.tryFeedback();

    }

}
