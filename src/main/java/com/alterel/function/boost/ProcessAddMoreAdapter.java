/*
 * Binds AppItem rows for ProcessAddMoreActivity's list, each showing the app's icon and name plus
 * either an add button or an added label chosen by canAdd. The adapter keeps the list reference it
 * is given rather than a copy, so the activity's edits show after notifyDataSetChanged. A click on
 * the add button goes to an AnimationUpdateListener built with this adapter and that row's item.
 * sendWhiteListReport sends a routed event from WhiteList to the ui target.
 */
package com.alterel.function.boost;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import client.core.EventManager;
import client.core.model.EventTarget;
import com.alterel.bitloader.BitmapLoader;
import com.alterel.boost.powerengine.depsdefaultimpl.deps.IWhiteConfig;
import com.cmcm.lite.R;
import event.RoutedEvent;

import java.util.List;

public class ProcessAddMoreAdapter extends BaseAdapter {

    private List<AppItem> items; // 所有列表对象

    ProcessAddMoreActivity activity;

    IWhiteConfig whiteConfig = null;

    public ProcessAddMoreAdapter(ProcessAddMoreActivity activity, List<AppItem> items, IWhiteConfig config) {
        super();
        this.activity = activity;
        this.items = items;
        this.whiteConfig = config;
    }

    @Override
    public int getCount() {
    	// A null list yields zero rows.
    	if(items != null) { return items.size(); }
        return 0;
    }

    /**
     * Replaces the list reference and redraws the attached ListView.
     */
    public void setItems (List<AppItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
    
    @Override
    public Object getItem(int position) {
        if (items != null && position < items.size())
            return items.get(position);

        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // New rows are inflated once and their child views cached in a ViewHolder tag; recycled
        // rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.kn_game_add_list_item, null);

            holder = new ViewHolder();

            holder.icon = (ImageView) convertView
                    .findViewById(R.id.imageview_icon);

            holder.title = (TextView) convertView.findViewById(R.id.appTitle);
            holder.size = (TextView) convertView.findViewById(R.id.appRameSize);

            holder.addButton = (Button) convertView.findViewById(R.id.addBtn);
            holder.addedText = (TextView) convertView.findViewById(R.id.addedTv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (items != null && position < items.size()) {
            AppItem item = items.get(position);
            if (item == null) 
            	return null;
        	
            if (TextUtils.isEmpty(item.packageName)) {
				return null;
			}
            
            // The icon is loaded by package name into the holder's ImageView, which may be a
            // recycled one.
            BitmapLoader.getInstance().load(holder.icon, item.packageName,
                    BitmapLoader.TaskType.INSTALLED_APK,
                    null);

            holder.title.setText(item.appName);
            holder.size.setVisibility(View.GONE);
            // Each branch sets both views' visibility because a recycled row may still show the
            // other state.
            if (item.canAdd) {
                holder.addButton.setVisibility(View.VISIBLE);
                // A fresh listener per bind ties the button to the item this row shows now, not
                // the one it showed before recycling.
                holder.addButton.setOnClickListener(new AnimationUpdateListener(this, item));
                holder.addedText.setVisibility(View.GONE);
            } else {
                holder.addButton.setVisibility(View.GONE);
                holder.addedText.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    // 发送一条来自WhiteList、目标为ui的消息
    final void sendWhiteListReport() {
		RoutedEvent pm = RoutedEvent.obtain(1);
		pm.setFrom("WhiteList");
		pm.setTo(new EventTarget("ui"));
		EventManager.getInstance().sendEvent(pm);
	}

    class ViewHolder {
        ImageView icon;
        TextView title;
        TextView size;
        Button addButton;
        TextView addedText;
    }

    /**
     * canAdd defaults to true, so new items show the add button; the activity sets isSystem from
     * FLAG_SYSTEM.
     */
    static class AppItem {
        public String packageName;
        public String appName;
        public boolean canAdd = true;
        public boolean isSystem = false;
    }
}
