/*
 * Carries the prepared rating text from the background check to the UI thread and hands it to
 * showRatingDialog, which schedules the delayed dialog.
 */
package com.alterel.function.main;

// Schedules the rating dialog from the UI thread
class RatingDialogTask implements Runnable {

    final RatingPromptController owner;
    final int type;
    final String title;
    final String content;

    RatingDialogTask(RatingPromptController owner, int type, String title, String content) {
        this.owner = owner;
        this.type = type;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        owner.showRatingDialog(type, title, content);
    }
}
