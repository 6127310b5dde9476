package com.alterel.function.main;

// The home screen's rating check after a feature returns: RatingCheckThread on the screen's controller
class PromptTask extends RatingCheckThread {

    PromptTask(MiniMainActivity activity, int where) {
        super(new RatingPromptController(activity), where);
    }
}
