/*
 * Runnable that, when run, calls dismissAll on the FloatGuideList passed to its constructor.
 */
package com.alterel.function.power.acc.ui.widget;

class FloatGuideTask implements Runnable{
    final FloatGuideList guideList;

    FloatGuideTask(FloatGuideList guideList){
        this.guideList = guideList;
    }

    @Override
    public void run() {
        guideList.dismissAll();
    }
}
