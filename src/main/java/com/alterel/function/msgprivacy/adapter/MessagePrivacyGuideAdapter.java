/*
 * Backs the guide screen's app selection list. setItems splits the given items into checked and
 * unchecked, sorts each half with GuideItemComparator and stores the checked half first. getView
 * binds each row's icon, title and check icon, reusing inflated rows through GuideViewHolder. Each
 * bind attaches a GuideItemClickListener, which toggles the item in place and reports to the
 * OnItemCheckListener given to setListener.
 */
package com.alterel.function.msgprivacy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.function.msgprivacy.helper.AppIconLoader;
import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息隐私引导页的应用选择列表
 */
public class MessagePrivacyGuideAdapter extends BaseAdapter {

    public interface OnItemCheckListener{
        void onItemChecked(boolean checked, String packageName);
    }

    class GuideViewHolder {

        public ImageView icon;
        public TextView title;
        public ImageView checkIcon;
        public View checkLayout;
        public View divider;

        private GuideViewHolder() {}
    }

    /**
     * Package-private so GuideItemClickListener can call it; it may be null, and the click handler
     * checks for that.
     */
    OnItemCheckListener listener;
    private Context context;
    //应用数据列表
    private List<ListItem> items = new ArrayList<>();
    private final Comparator<ListItem> comparator = new GuideItemComparator(this);

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public MessagePrivacyGuideAdapter(Context context) {
        this.context = context;
    }

    /**
     * The given list is not kept: sortItems clears items and refills it with the same item objects
     * in sorted order.
     */
    public void setItems(List<ListItem> items) {
        sortItems(items);
    }

    public void setListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null at or past the end, so getView can reject such positions; a negative position
     * goes straight to List.get.
     */
    public ListItem getItemAt(int position) {
        if (position >= getCount()) {
            return null;
        } else {
            return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ListItem item = getItemAt(position);
        // Rows without a component name get no view, because the icon loader and the click
        // callback both need the package name.
        if (item == null || item.getComponentName() == null)
            return null;

        GuideViewHolder holder;
        if (convertView == null) {
            convertView  = LayoutInflater.from(context).inflate(R.layout.layout_msg_privacy_guide_app_item, parent, false);
            holder = new GuideViewHolder();
            holder.icon = (ImageView) convertView .findViewById(R.id.item_app_icon);
            holder.title = (TextView) convertView .findViewById(R.id.item_app_title);
            holder.checkIcon = (ImageView) convertView .findViewById(R.id.item_app_check);
            holder.checkLayout = convertView .findViewById(R.id.item_app_check_layout);
            holder.divider = convertView .findViewById(R.id.item_app_divider);
            convertView .setTag(holder);
        } else {
            holder = (GuideViewHolder) convertView .getTag();
        }

        AppIconLoader.getInstance().loadIcon(holder.icon, item.getComponentName().getPackageName());
        holder.title.setText(item.getTitle());

        if (item.isChecked()) {
            holder.checkIcon.setBackgroundResource(R.drawable.whatsapp_media_select_ico);
        } else {
            holder.checkIcon.setBackgroundResource(R.drawable.whatsapp_media_unselect_ico);
        }

        // A new listener is made on every bind because a recycled holder may now show a different
        // item.
        holder.checkLayout.setOnClickListener(new GuideItemClickListener(this, item, holder));

        return convertView ;
    }

    //排序：已勾选的在前，未勾选的在后
    private void sortItems(List<ListItem> list) {

        ArrayList<ListItem> checkedItems = new ArrayList<> ();
        ArrayList<ListItem> uncheckedItems = new ArrayList<>();
        items.clear();
        checkedItems.clear();
        uncheckedItems.clear();

        // Example: input [A unchecked, B checked, C unchecked] ends as [B, then A and C in
        // comparator order].
        for (ListItem i : list) {
            if (i.isChecked()) {
                checkedItems.add(i);
            } else {
                uncheckedItems.add(i);
            }
        }

        // Each half is sorted on its own, so the comparator never moves an unchecked item ahead of
        // a checked one.
        Collections.sort(checkedItems, comparator);
        Collections.sort(uncheckedItems, comparator);

        items.addAll(checkedItems);
        items.addAll(uncheckedItems);
    }
}
