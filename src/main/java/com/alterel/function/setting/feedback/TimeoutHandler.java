package com.alterel.function.setting.feedback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.cmcm.lite.R;

// No answer from the upload within the time: the form stops waiting and says it failed
class TimeoutHandler extends Handler {
    final FeedbackFragment fragment;

    TimeoutHandler(FeedbackFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0 || !fragment.isAdded()) {
            return;
        }
        fragment.progressBar.setVisibility(View.GONE);
        Toast.makeText(fragment.n(), fragment.a(R.string.feedback_tag_feedback_fail), Toast.LENGTH_SHORT).show();
    }
}
