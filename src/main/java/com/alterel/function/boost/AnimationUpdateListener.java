package com.alterel.function.boost;

import android.view.View;

import com.alterel.boost.powerengine.depsdefaultimpl.whitelist.ProcessPowerHelper;
import com.alterel.boost.powerengine.process.ProcessModel;

/** The add button of a row: puts the app on the whitelist and shows it as added. */
class AnimationUpdateListener implements View.OnClickListener {
    final ProcessAddMoreAdapter adapter;
    final ProcessAddMoreAdapter.AppItem item;

    AnimationUpdateListener(ProcessAddMoreAdapter adapter, ProcessAddMoreAdapter.AppItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ProcessModel model = new ProcessModel();
        model.setPackageName(item.packageName);
        model.setLabel(item.appName);
        if (ProcessPowerHelper.addToWhiteList(model, adapter.whiteConfig)) {
            item.canAdd = false;
            adapter.notifyDataSetChanged();
            adapter.sendWhiteListReport();
        }
    }
}
