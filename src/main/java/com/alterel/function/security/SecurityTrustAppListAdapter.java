/*
 * Adapter for the trusted-item list: it holds TrustItems appended by addItems and removed by
 * removeAt, and each row shows the app name, an icon loaded by package name and a remove button.
 * The button's AdapterItemClickListener is built with this adapter and the row position, and
 * OnRemoveClickListener is the callback type the activity passes in to receive position-based
 * remove clicks.
 */
package com.alterel.function.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.bitloader.BitmapLoader;
import com.alterel.function.security.data.TrustItem;
import com.alterel.util.DeviceInfo;
import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.List;

public class SecurityTrustAppListAdapter extends BaseAdapter {

    private Context context;
    private List<TrustItem> items;
    private PackageManager packageManager;
    OnRemoveClickListener listener;
    
    public SecurityTrustAppListAdapter(Context context, OnRemoveClickListener l) {
        this.context = context;
        this.items = new ArrayList<TrustItem>();
        this.packageManager = context.getPackageManager();
        this.listener = l;
    }
    
    /**
     * Appends to the current items without replacing them; a null list throws
     * NullPointerException.
     */
    public void addItems(List<TrustItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    
    /**
     * Accepts positions up to size-1: with 3 items 0..2 are removed and 3 is ignored, while a
     * negative position passes the check and makes ArrayList.remove throw.
     */
    public void removeAt(int position) {
        if (items != null && items.size() - 1 >= position) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }
    
    @Override
    public int getCount() {
        if (items == null)
            return 0;
        else
            return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null)
            return null;
        // Positions past the end give null, which removeTrust treats as a failed removal.
        if (position > items.size() - 1)
            return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrustItemViewHolder holder;
        View itemView;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            itemView = inflater.inflate(R.layout.security_trust_app_list_item, null);
            holder = new TrustItemViewHolder();
            holder.icon = (ImageView) itemView.findViewById(R.id.imageview_icon);
            holder.title = (TextView) itemView.findViewById(R.id.textview_title);
            holder.removeButton = (Button) itemView.findViewById(R.id.removeBtn);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (TrustItemViewHolder) convertView.getTag();
        }

        // A null entry gives a null row view instead of a bound one.
        TrustItem item = items.get(position);
        if (item == null)
            return null;
        
        holder.title.setText(item.getAppName());
        BitmapLoader.getInstance().load(holder.icon, item.getPackageName(), BitmapLoader.TaskType.INSTALLED_APK, null);
        // The black text is set only when this check is true and is not reset on other binds, so
        // the layout's colour is used otherwise.
        if (DeviceInfo.isMeizuSmartBar()) {
            holder.removeButton.setTextColor(context.getResources().getColor(R.color.black));
        }
        // A new listener per bind carries the current position, so a recycled button reports the
        // row it now shows.
        holder.removeButton.setOnClickListener(new AdapterItemClickListener(this, position));
        
        return itemView;
    }
    
    /**
     * Kept in the row's tag so recycled rows skip the findViewById lookups.
     */
    static class TrustItemViewHolder {
        ImageView icon;
        TextView title;
        Button removeButton;
    }
    
    public interface OnRemoveClickListener {
        void onClick(View view, int position);
    }

}
