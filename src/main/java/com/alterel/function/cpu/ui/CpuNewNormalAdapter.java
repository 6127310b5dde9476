/*
 * Feeds an expandable list in which each added batch of scanned apps becomes one group. The group
 * row shows a combined icon and the batch size, and each child row shows one app's icon and label.
 * addGroup sorts the batch (only when the pinned header is set visible), builds the icon from up
 * to four package names, stores the list and notifies the view. getGroupView and getChildView
 * recycle rows through view holders and tag each returned JunkWrapLayout with an item name and its
 * group/child position. The pinned-header callbacks return a constant state and do nothing.
 */
package com.alterel.function.cpu.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.bitloader.BitmapLoader;
import com.alterel.function.cpu.CpuHelper;
import com.alterel.function.cpu.temperature.CpuIconLoader;
import com.alterel.function.cpu.ui.CpuNormalListAdapter.ItemData;
import com.alterel.function.junk.ui.widget.JunkWrapLayout;
import com.alterel.ui.widget.PinnedHeaderExpandableListView;
import com.alterel.util.HtmlUtil;
import com.alterel.util.ScreenUtils;
import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CpuNewNormalAdapter extends BaseExpandableListAdapter implements
        PinnedHeaderExpandableListView.PinnedHeaderAdapter {

    /**
     * One group: the app list exactly as passed to addGroup (the reference is stored, not copied)
     * and the composite icon built from its first packages.
     */
    static class GroupData{
        List<ItemData> children;
        Bitmap icon;
    }

    private Context context;

    private List<GroupData> groups;

    /**
     * Set together with pinnedHeaderVisible by setPinnedHeader. sortItems reads
     * pinnedHeaderVisible, so it must be set before addGroup for that batch to be sorted.
     */
    String pinnedHeaderText = null;

    boolean pinnedHeaderVisible = false;


    public CpuNewNormalAdapter(Context context)
    {
        this.context = context;

        groups = new ArrayList<GroupData>();
    }

    public void setPinnedHeader(boolean visible, String title)
    {
        pinnedHeaderVisible = visible;
        pinnedHeaderText = title;
    }


    public void addGroup(List<ItemData> data)
    {
        if(data == null || data.isEmpty()){
            return;
        }
        sortItems(data);
        GroupData group = new GroupData();
        group.children = data;
        // Collects at most four package names in list order, so the icon reflects the first four
        // items after sorting; with six items only items 0 to 3 are used.
        List<String> packages = new ArrayList<String>();
        for (ItemData item : data)
        {
            if(packages.size() >= 4){
                break;
            }
            packages.add(item.packageName);
        }
        group.icon = CpuHelper.buildIconBitmap(packages);
        packages.clear();

        groups.add(group);
        notifyDataSetChanged();
    }
    /**
     * Sorts the caller's list in place with CpuNewNormalComparator; when the header is not visible
     * the list keeps its incoming order.
     */
    private void sortItems(List<ItemData> items)
    {
        if (items == null || items.isEmpty())
        {
            return;
        }

        if (pinnedHeaderVisible)
        {
            Collections.sort(items, new CpuNewNormalComparator(this));
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Only the upper bound is checked; positions at or past the end yield null, which
        // getGroupView tolerates by skipping the data binding.
        if(groupPosition < groups.size()){
            return groups.get(groupPosition);
        }
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if(groupPosition < groups.size()){
            return groups.get(groupPosition).children.size();
        }
        return 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if(groupPosition < groups.size()){
            GroupData d = groups.get(groupPosition);
            if(d != null){
                if(d.children.size() > childPosition){
                    return d.children.get(childPosition);
                }
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Every child shares id 0 and group ids are just positions, which is consistent with
     * hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    static class GroupViewHolder{
        ImageView icon;
        TextView title;
        TextView desc1;
        TextView desc2;
        View content;
        View arrow;
        View line;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // Inflates the row and caches its views in a holder only for a new row; recycled rows
        // reuse the holder stored as the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.boost_tag_cpu_normal_list_item_group, null);
            holder = new GroupViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.cpu_normal_group_icon);
            holder.title = (TextView)convertView.findViewById(R.id.cpu_normal_group_title);
            holder.desc1 = (TextView)convertView.findViewById(R.id.cpu_normal_group_desc1);
            holder.desc2 = (TextView)convertView.findViewById(R.id.cpu_normal_group_desc2);
            holder.content = convertView.findViewById(R.id.cpu_normal_group_content);
            holder.arrow = convertView.findViewById(R.id.cpu_normal_group_arrow);
            holder.line = convertView.findViewById(R.id.cpu_normal_group_line);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder)convertView.getTag();
        }
        // Both branches set the background, arrow and line, so a recycled row never keeps the
        // expansion state of the group it showed before.
        if(!isExpanded){
            holder.content.setBackgroundResource(R.drawable.list_group_selector);
            holder.arrow.setVisibility(View.INVISIBLE);
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.content.setBackgroundResource(R.drawable.list_expand_group_selector);
            holder.arrow.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
        }

        GroupData data = (GroupData)getGroup(groupPosition);
        if(data != null){
            // A null or recycled icon is skipped, leaving whatever image the recycled row already
            // held.
            if(data.icon != null && !data.icon.isRecycled()){
                holder.icon.setImageBitmap(data.icon);
            }
            CharSequence title = context.getResources().getString(R.string.boost_tag_cpu_normal_process_title);
            holder.desc1.setText(Html.fromHtml(HtmlUtil.toHtml(title)));
            // The description format receives the child count as a string, for example "5" for a
            // five-app group.
            holder.desc2.setText(String.format(context.getResources().getString(R.string.boost_tag_cpu_normal_process_desc1), String.valueOf(data.children.size())));
        }

        // The inflated row's root must be a JunkWrapLayout or this cast fails; child position -1
        // marks the row as a group header.
        JunkWrapLayout layout = (JunkWrapLayout)convertView;
        layout.setItemName(String.valueOf(holder.desc1.getText()));
        layout.setGroupPosition(groupPosition);
        layout.setChildPosition(-1);
        return layout;
    }

    static class ChildViewHolder{
        ImageView icon;
        TextView label;
        ImageView divider;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.boost_tag_cpu_normal_list_item_child, null);
            holder = new ChildViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.cpu_normal_child_icon);
            holder.label = (TextView) convertView.findViewById(R.id.cpu_normal_child_label);
            holder.divider = (ImageView) convertView.findViewById(R.id.cpu_normal_child_divider);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Visibility is reset first because a recycled row may come from a first child, where the
        // divider was hidden.
        holder.divider.setVisibility(View.VISIBLE);
        if (childPosition == 0) { // 第一个子项目下面分割线不显示
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            // Non-first children get the divider drawable, and ScreenUtils.fixBackgroundRepeat is
            // applied to it each time the row is bound.
            holder.divider.setBackgroundResource(R.drawable.junk_item_child_divider);
            ImageView v_divider = holder.divider;
            ScreenUtils.fixBackgroundRepeat(v_divider);
        }
        ItemData data = (ItemData)getChild(groupPosition, childPosition);
        if(data != null){
            // The icon is loaded through the shared BitmapLoader keyed by package name; the label
            // comes from CpuIconLoader with null as the second argument.
            BitmapLoader.getInstance().loadIcon(holder.icon, data.packageName,
                    BitmapLoader.TaskType.INSTALLED_APK);
            holder.label.setText(CpuIconLoader.getInstance().getLabel(data.packageName, null));
        }

        // Same cast rule as the group row. The item name is the label text just set; when data is
        // null, the text left on the recycled row is used.
        JunkWrapLayout layout = (JunkWrapLayout)convertView;
        layout.setItemName(String.valueOf(holder.label.getText()));
        layout.setGroupPosition(groupPosition);
        layout.setChildPosition(childPosition);
        return layout;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Always reports state 0, and the header click and bind callbacks below are empty, so this
     * adapter drives no header content.
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public void onHeaderClick(View paramView, float paramFloat1,
                              float paramFloat2) {

    }

    @Override
    public void bindHeader(View paramView, int position) {

    }

}
