package com.alterel.function.main;

// RatingDialogShower for the home screen
class PromptRunnable extends RatingDialogShower {

    PromptRunnable(MiniMainActivity activity, int where, String title, String content) {
        super(new RatingPromptController(activity), where, title, content);
    }
}
