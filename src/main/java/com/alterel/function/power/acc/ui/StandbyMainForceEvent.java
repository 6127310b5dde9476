/*
 * Event sent from "onetap_standby" to the "power_saver" target, carrying one flag that tells the
 * receiver whether to show its result view.
 */
package com.alterel.function.power.acc.ui;

import client.core.model.Event;
import client.core.model.EventTarget;

/**
 * 根据此事件决定是否显示结果页
 */

public class StandbyMainForceEvent extends Event {
    /**
     * False unless set, so an event built without setShowResultView asks for no result view.
     */
    private boolean mShowResult = false;

    public static StandbyMainForceEvent createEvent(boolean showResultView) {
        StandbyMainForceEvent data = new StandbyMainForceEvent();
        EventTarget target = new EventTarget("power_saver");
        data.setTo(target);
        data.setFrom("onetap_standby");
        data.setShowResultView(showResultView);
        return data;
    }

    public void setShowResultView(boolean show) {
        mShowResult = show;
    }

    public boolean isShowResultView() {
        return mShowResult;
    }

}
