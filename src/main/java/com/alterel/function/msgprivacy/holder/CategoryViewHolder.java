/*
 * Row holder for a notification group. It inflates the category layout, and on bind it loads the
 * app icon and app label using the item's groupKey as the package key. A null item leaves the
 * views as they were.
 */
package com.alterel.function.msgprivacy.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.function.msgprivacy.adapter.NotifyAdapter;
import com.alterel.function.msgprivacy.helper.AppIconLoader;
import com.alterel.function.msgprivacy.util.NotificationUtils;
import com.cmcm.lite.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    private ImageView icon;
    private TextView text;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.msp_category_icon);
        text = (TextView) itemView.findViewById(R.id.msp_category_text);
    }

    public static RecyclerView.ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself. The parent is
        // still passed so the inflated root gets suitable layout params.
        return new CategoryViewHolder(inflater.inflate(R.layout.msp_result_item_category_layout, parent, false));
    }

    public void bind(NotifyAdapter.NotifyItem data) {
        if (data == null) {
            return;
        }
        AppIconLoader.getInstance().loadIcon(icon, data.groupKey);
        text.setText(NotificationUtils.getAppLabel(data.groupKey));
    }
}
