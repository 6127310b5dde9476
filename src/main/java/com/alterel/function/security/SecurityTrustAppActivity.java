/*
 * Lists trusted items and lets the user remove them. onCreate requires the extra_from extra,
 * builds the title bar and list, then binds the scan engine through EngineBinderHelper with a
 * TrustAppServiceCallback. refreshList reads the items from scanEngine, fills in app names and
 * appends them to the adapter; TrustAppHandler calls it when it receives message 1. onItemRemoved
 * calls removeTrust and, if that succeeds, updates the empty view and shows a toast; the binder is
 * released in onDestroy.
 */
package com.alterel.function.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.function.security.data.TrustItem;
import com.alterel.function.security.db.TrustListManager;
import com.alterel.function.security.scan.RemoteSecurityClient;
import com.alterel.function.security.scan.engine.ISecurityScanEngine;
import com.alterel.sync.binder.EngineBinderHelper;
import com.alterel.util.AppUtils;
import com.cmcm.lite.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class SecurityTrustAppActivity extends GATrackedBaseActivity implements View.OnClickListener {

    private int fromSource = 1;
    
    /**
     * The extra is required: readExtra finishes the activity when it is missing.
     */
    public static Intent createIntent(Context context, int fromWhere) {
        Intent intent = new Intent(context, SecurityTrustAppActivity.class);
        intent.putExtra("extra_from", fromWhere);
        return intent;
    }

    
    private ListView listView;
    private SecurityTrustAppListAdapter adapter;
    private TextView emptyText;
    
    // UI 绑定
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_security_trust_app);
        
        // Without the extra the activity finishes before any view or binder is set up, so
        // onDestroy finds binderHelper null and skips unbinding.
        if (!readExtra()) {
            this.finish();
            return;
        }
        
        initTitleBar();
        initList();
        bindEngine();
    }
    
    private boolean readExtra() {
        Intent intent = this.getIntent();
        if (intent == null) {
            return false;
        }
        if (!intent.hasExtra("extra_from")) {
            return false;
        }
        // The default 1 applies only when the extra exists but is not an int.
        fromSource = intent.getIntExtra("extra_from", 1);
        return true;
    }
    
    private void initTitleBar() {
        View titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setBackgroundResource(R.drawable.task_title_repeat);
        
        ImageButton btnMain = (ImageButton)findViewById(R.id.btn_rotate_main);
        btnMain.setVisibility(View.INVISIBLE);
        btnMain.setEnabled(false);
        
        TextView btnName = (TextView)findViewById(R.id.custom_title_txt);
        btnName.setText(R.string.settings_security_trustapp_list);
        // Tapping the title text finishes the activity through onClick.
        btnName.setOnClickListener(this);
    }
    
    private void initList() {
        emptyText = (TextView) findViewById(R.id.security_trust_app_empty_tv);
        emptyText.setText(getString(R.string.settings_security_no_trustapp));
        listView = (ListView) findViewById(R.id.security_trust_app_list_view);
        adapter = new SecurityTrustAppListAdapter(this, new TrustAppClickListener(this));
        listView.setAdapter(adapter);
    }
    
    // 回调控制

    static class TrustAppHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a destroyed activity alive; messages
         * are dropped once it is gone or finishing, and only what 1 is handled.
         */
        private WeakReference<SecurityTrustAppActivity> activityRef = null;
        
        public TrustAppHandler(SecurityTrustAppActivity activity) {
            activityRef = new WeakReference<SecurityTrustAppActivity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg) {
            SecurityTrustAppActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing())
                return;
            
            if (msg.what == 1) {
                activity.refreshList();
            }
        }
    }
    
    private RemoteSecurityClient trustStore = new RemoteSecurityClient();
    TrustAppHandler handler = new TrustAppHandler(this);

    private void bindEngine() {
        binderHelper = new EngineBinderHelper(new TrustAppServiceCallback(this));
        binderHelper.bind(this);
    }

    EngineBinderHelper binderHelper;
    ISecurityScanEngine scanEngine;
    
    /**
     * A null engine or a RemoteException counts as no items and shows the empty text. Items are
     * appended through addItems, not swapped in, so a second refresh adds the same items again.
     */
    private void refreshList() { // 刷新列表
        boolean hasItem = false;
        List<TrustItem> list = null;
        if (scanEngine != null) {
            try {
                list = scanEngine.getTrustItems();
                hasItem = list != null && list.size() > 0;
            } catch (RemoteException e) {
                hasItem = false;
                e.printStackTrace();
            }
        }
        emptyText.setVisibility(hasItem ? View.GONE : View.VISIBLE);
        listView.setVisibility(hasItem ? View.VISIBLE : View.GONE);
        
        if (!hasItem || list == null) {
            if (!hasItem) return;
        }
        
        if (hasItem) {
            for (TrustItem item: list) {
                // For type 1 items the display name is looked up from the package name before the
                // rows are drawn.
                if (item.getType() == 1)
                    item.appName = AppUtils.getAppName(item.getPackageName());
            }
        }
        
        if (adapter != null) {
            adapter.addItems(list);
        }
    }
    
    /**
     * Empty view and toast change only when removal succeeded; the count is checked after
     * removeAt, so removing the last row shows the empty text.
     */
    final void onItemRemoved(int position) {
        boolean success = removeTrust(position);
        if (success) {
            if (adapter.getCount() == 0) {
                emptyText.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            Toast.makeText(this, R.string.settings_whitelist_remove_list, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * An out-of-range position gives a null item from the adapter and returns false. Type 1 items
     * go through trustStore and TrustListManager; every other type goes through
     * scanEngine.addTrustItem with arguments 2 and 0 and fails when no engine is bound. The row is
     * removed only on success.
     */
    private boolean removeTrust(int position) {
        TrustItem item = (TrustItem) adapter.getItem(position);
        if (item == null)
            return false;
        
        boolean success = false;
        // 移除信任项
        if (item.getType() == 1) {
            success = trustStore.isBlacklisted(item.getPackageName());
            if (success) {
                TrustListManager.getInstance().remove(item.getPackageName());
            }
        } else {
            if (scanEngine != null) {
                try {
                    success = scanEngine.addTrustItem(item.getPackageName(), 2, 0);
                } catch (RemoteException e) {
                    success = false;
                    e.printStackTrace();
                }
            }
        }
        
        if (success) {
            adapter.removeAt(position);
        }
        
        return success;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binderHelper != null) {
            binderHelper.unbind();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.custom_title_txt){
            this.finish();
        }
    }
    
}
