package com.alterel.function.main;

import com.alterel.ui.widget.PercentArcView;
import com.cmcm.lite.R;

// A tap on the memory arc opens memory boost, as its card does
class ProcessArcClickListener implements PercentArcView.ArcClickListener {

    final MiniMainActivity activity;

    ProcessArcClickListener(MiniMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.onClick(activity.findViewById(R.id.vw_acc_main_menory_layout));
    }
}
