package com.alterel.function.boost.onetap;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.alterel.boost.powerengine.process.ProcessCollection;
import com.alterel.boost.powerengine.process.ProcessConfig;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.boost.powerengine.scan.PowerScanner;
import com.alterel.function.boost.boostengine.clean.CleanEngine;
import com.alterel.function.boost.boostengine.clean.CleanRequest;
import com.alterel.function.boost.boostengine.process.CleanTask;
import com.alterel.function.boost.callbacks.BoostTaskConfigurator;
import com.alterel.util.SizeFormatter;
import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-tap boost of the home-screen shortcut: scans the running apps, stops the ones the boost
 * would check, says how much memory that freed, and closes.
 */
public class OneTapCleanerActivity extends Activity {
    long freedBytes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProcessConfig config = new ProcessConfig();
        if (!new BoostTaskConfigurator(0, this).execute(config, new ScanListener())) {
            finish();
        }
    }

    final void boost(ProcessCollection collection) {
        final List<ProcessModel> models = new ArrayList<ProcessModel>();
        for (ProcessModel model : collection.getProcessList()) {
            if (!model.selected && model.isChecked()) {
                models.add(model);
            }
        }
        CleanRequest request = new CleanRequest();
        request.key = collection.getType();
        CleanTask task = new CleanTask();
        task.key = request.key;
        task.clearAll = true;
        task.models = models;
        request.tasks.put(request.key, task);
        new CleanEngine(this, request).run(new CleanEngine.CleanListener() {
            @Override
            public void onCleanStart(int flag) {
            }

            @Override
            public void onCleanProgress(int flag, Object object) {
                freedBytes += ((ProcessModel) object).getMemorySize();
            }

            @Override
            public void onCleanFinish(int flag, Object object) {
                Toast.makeText(getApplicationContext(), getString(R.string.boost_tag_onetap_result,
                        SizeFormatter.formatSize(freedBytes)), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private class ScanListener implements PowerScanner.ScanCallback {
        @Override
        public void onScanStart(int flag) {
        }

        @Override
        public void onScanProgress(int flag, Object object) {
        }

        @Override
        public void onScanPreFinish(int flag, Object object) {
        }

        @Override
        public void onScanFinish(int flag, Object object) {
            if (object instanceof ProcessCollection) {
                boost((ProcessCollection) object);
            } else {
                finish();
            }
        }
    }
}
