package com.alterel.function.main;

// Runs the rating check off the main thread
class RatingCheckThread extends Thread {

    final RatingPromptController owner;
    final int type;

    RatingCheckThread(RatingPromptController owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void run() {
        // The boolean result is ignored; the controller itself queues the dialog.
        owner.tryShowRatingDialog(type);
    }
}
