package com.alterel.function.boost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.basecomponent.BaseActivity;
import com.alterel.boost.powerengine.depsdefaultimpl.deps.IWhiteConfig;
import com.alterel.boost.powerengine.depsdefaultimpl.whitelist.ProcessPowerHelper;
import com.alterel.boost.powerengine.process.ProcessConfig;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.boost.callbacks.BoostTaskConfigurator;
import com.alterel.function.boost.callbacks.WhiteConfig;
import com.alterel.util.ActivityUtil;
import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The boost whitelist: the apps the user keeps out of the boost. Running ones show with what the
 * scan found for them; an app can be removed, and more added through ProcessAddMoreActivity.
 */
public class ProcessWhiteListActivity extends BaseActivity {
    final IWhiteConfig whiteConfig = new WhiteConfig(false);
    ProcessWhiteListAdapter adapter;
    private TextView emptyText;

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, ProcessWhiteListActivity.class);
        intent.putExtra("from", from);
        ActivityUtil.startActivitySafely(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boost_tag_process_white_list);
        findViewById(R.id.custom_title_txt).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.white_list_add_more).setOnClickListener(new AddMoreClickListener(this, this));
        emptyText = (TextView) findViewById(R.id.white_list_empty);
        adapter = new ProcessWhiteListAdapter(this, whiteConfig);
        ((ListView) findViewById(R.id.white_list)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new BoostTaskConfigurator(0, this).execute(new ProcessConfig(), new WhiteListScanListener(this));
    }

    /** Shows the saved whitelist, taking the scan's model for each app that runs. */
    final void onWhiteListLoaded(List<ProcessModel> running) {
        List<ProcessModel> list = new ArrayList<ProcessModel>();
        for (ProcessModel saved : ProcessPowerHelper.getWhiteList(whiteConfig)) {
            ProcessModel shown = saved;
            for (ProcessModel model : running) {
                if (saved.getPackageName().equals(model.getPackageName())) {
                    model.setLabel(saved.getLabel());
                    shown = model;
                }
            }
            list.add(shown);
        }
        adapter.setItems(list);
        updateEmpty();
    }

    final void updateEmpty() {
        emptyText.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
