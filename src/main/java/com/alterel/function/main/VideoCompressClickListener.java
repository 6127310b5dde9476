package com.alterel.function.main;

import android.view.View;

import com.alterel.function.compress.ui.CompressManagerActivity;

// Opens video compress from the home screen's entry (fromtype 1: home)
class VideoCompressClickListener implements View.OnClickListener {

    final MiniMainActivity activity;

    VideoCompressClickListener(MiniMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(CompressManagerActivity.createIntent(activity, 1));
    }
}
