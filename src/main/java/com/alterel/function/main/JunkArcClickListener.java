package com.alterel.function.main;

import com.alterel.ui.widget.PercentArcView;
import com.cmcm.lite.R;

// A tap on the storage arc opens junk clean, as its card does
class JunkArcClickListener implements PercentArcView.ArcClickListener {

    final MiniMainActivity activity;

    JunkArcClickListener(MiniMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.onClick(activity.findViewById(R.id.vw_acc_main_junk_layout));
    }
}
