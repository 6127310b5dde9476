package com.alterel.function.main;

// RatingDialogTask for the home screen
class PromptDialogTask extends RatingDialogTask {

    PromptDialogTask(MiniMainActivity activity, int where, String title, String content) {
        super(new RatingPromptController(activity), where, title, content);
    }
}
