package com.alterel.function.setting.feedback;

import android.view.View;

// Opens the contact-type choice; the pick is shown and kept for the report
class ConnectTypeLayoutClickListener implements View.OnClickListener {
    final FeedbackFragment fragment;

    ConnectTypeLayoutClickListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.feedBackData.showConnectTypeDialog(fragment.connectTypeIndex, new FeedBackData.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(int index) {
                if (index >= 0 && index < fragment.connectTypes.length) {
                    fragment.connectTypeIndex = index;
                    fragment.connectTypeText.setText(fragment.connectTypes[index]);
                }
            }
        });
    }
}
