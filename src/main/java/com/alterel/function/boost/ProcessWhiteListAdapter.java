package com.alterel.function.boost;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alterel.boost.powerengine.depsdefaultimpl.deps.IWhiteConfig;
import com.alterel.boost.powerengine.depsdefaultimpl.whitelist.ProcessPowerHelper;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.List;

/** The whitelisted apps; a row's remove button takes the app off the whitelist (message 1). */
public class ProcessWhiteListAdapter extends BaseAdapter {
    private final ProcessWhiteListActivity activity;
    private final IWhiteConfig whiteConfig;
    private List<ProcessModel> items = new ArrayList<ProcessModel>();

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && msg.arg1 < items.size()) {
                ProcessPowerHelper.removeFromWhiteList(items.remove(msg.arg1), whiteConfig);
                notifyDataSetChanged();
                activity.updateEmpty();
            }
        }
    };

    ProcessWhiteListAdapter(ProcessWhiteListActivity activity, IWhiteConfig whiteConfig) {
        this.activity = activity;
        this.whiteConfig = whiteConfig;
    }

    void setItems(List<ProcessModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.boost_tag_white_list_item, parent, false);
        }
        ProcessModel model = items.get(position);
        ((TextView) convertView.findViewById(R.id.appTitle)).setText(
                model.getLabel() != null ? model.getLabel() : model.getPackageName());
        convertView.findViewById(R.id.white_list_remove).setOnClickListener(new ItemRemoveListener(this, position, 0));
        return convertView;
    }
}
