package com.alterel.function.setting.feedback;

import android.content.Intent;

// A screenshot slot: adding picks an image (request code = the slot), deleting empties the slot
class AddViewOperListener implements FeedbackAddView.OnFeedbackOperListener {
    final FeedbackFragment fragment;

    AddViewOperListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdd(FeedbackAddView view) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        fragment.startActivityForResult(pick, view.getId());
    }

    @Override
    public void onDelete(FeedbackAddView view) {
        FeedbackFragment.deleteTempImage(fragment.m(), view.getId());
        view.showEmpty();
    }
}
