/*
 * Drives an expandable list in which each group is a WhatsappCategory header and its single child
 * is one grid or list view showing all of that category's media files. Visibility is computed on
 * every call: only entries whose category reports hasChecked() true get a position, so group
 * positions are indexes into that filtered, sorted sequence. getChildView creates child adapters
 * lazily and caches them by category hashCode, while getGroupView caches header holders by
 * position. Selection data is changed by setGroupChecked and summarised by getGroupSelectionState.
 * refreshGroupIcon repaints one group's cached child adapter and header icon without rebinding the
 * whole list.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.function.appmaster.whatsapp.scan.MediaFile;
import com.alterel.function.appmaster.whatsapp.scan.WhatsappCategory;
import com.alterel.function.appmaster.whatsapp.ui.MediaChildDataAdapter;
import com.alterel.function.appmaster.whatsapp.ui.MediaGridView;
import com.alterel.function.appmaster.whatsapp.ui.MediaListView;
import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaGroupListViewAdapter extends BaseExpandableListAdapter {

    Context context;
    /**
     * Holds every category, hidden ones included, and is re-sorted after the constructor fills it
     * and after each addGroups call.
     */
    private List<Map.Entry<String, WhatsappCategory>> entries; // 类别实体列表
    /**
     * Set only in the constructor, so every child view built by this adapter uses the same layout
     * and holder type.
     */
    private boolean gridMode; // 是否为宫格模式
    /**
     * Keyed by category hashCode rather than position, so a category keeps its adapter and expand
     * state when visible positions shift. Categories with equal hashCode share one adapter.
     */
    private HashMap<Integer, MediaChildDataAdapter> childAdapters = new HashMap<>();
    /**
     * Holds the header holder last bound at each position. Recycled header views can leave one
     * holder stored under several positions.
     */
    private HashMap<Integer, GroupHeaderHolder> groupHolders = new HashMap<>();
    GroupCallback callback;

    /**
     * 构造函数
     */
    public MediaGroupListViewAdapter(Context context,
                                     HashMap<String, WhatsappCategory> categories,
                                     boolean isGridMode,
                                     final GroupCallback callback) {
        // 设置上下文
        this.context = context;
        // Copies the entries into a list so they can be sorted. Categories put into the caller's
        // map later are seen only if passed to addGroups.
        this.entries = new ArrayList<>(categories.entrySet());
        this.gridMode = isGridMode;
        this.callback = callback;
        // 对列表进行排序
        sortGroups();
    }

    /**
     * 添加新组
     */
    public void addGroups(HashMap<String, WhatsappCategory> newEntries) {
        synchronized (entries) {
            // Keys are not merged, so adding a category name that already exists gives two entries
            // with that name.
            entries.addAll(newEntries.entrySet());
            sortGroups(); // 重新排序
        }
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions in the filtered list, so they change whenever a category's visibility
        // or the sort order changes.
        return false;
    }

    @Override
    public int getGroupCount() {
        // Each call rescans all entries, so the count follows hasChecked() changes without any
        // notification step inside this class.
        return getVisibleGroupCount();
    }

    @Override
    public Object getGroup(int i) {
        return getGroupEntry(i);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public int getChildrenCount(int i) {
        // Every group has exactly one child, the whole grid or list, which is why getChild returns
        // null and getChildId returns 0.
        return 1;
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    // ===================================== 类别相关 =====================================

    /**
     * 获取可见的组条目，不存在时返回一个占位条目
     */
    public Map.Entry<String, WhatsappCategory> getGroupEntry(int pos) {
        Map.Entry<String, WhatsappCategory> entry = getVisibleGroupEntry(pos);
        // A position beyond the visible groups gets a fresh MediaGroupEntry instead of null, so
        // callers can call getKey and getValue without a null check.
        if (entry == null) {
            entry = new MediaGroupEntry(this);
        }
        return entry;
    }

    @Override
    public View getGroupView(int groupPos, boolean isExpanded, final View headerView, ViewGroup viewGroup) {
        View view;
        GroupHeaderHolder holder;
        // A recycled view without the header holder tag is treated as missing and replaced by a
        // freshly inflated layout.
        if (headerView == null || headerView.getTag(R.id.junk_group_header_id) == null) { // 为空或者没有持有类，重新加载布局
            holder = new GroupHeaderHolder();
            view = LayoutInflater.from(context).inflate(R.layout.whatsapp_detail_category_layout, null);
            // 设置布局
            holder.title = (TextView) view.findViewById(R.id.whatsapp_detail_category);
            holder.arrow = (ImageView) view.findViewById(R.id.whatsapp_detail_arrow);
            holder.checkIcon = (ImageView) view.findViewById(R.id.whatsapp_detail_header_check_icon);
            holder.checkLayout = (FrameLayout) view.findViewById(R.id.whatsapp_detail_header_check_layout);
            view.setTag(R.id.junk_group_header_id, holder);
        } else { // 已经存在，重用
            view = headerView;
            holder = (GroupHeaderHolder) headerView.getTag(R.id.junk_group_header_id);
        }
        // Recorded on every bind so refreshGroupIcon later reaches the holder now showing this
        // position.
        groupHolders.put(groupPos, holder);
        // 设置 icon
        if (isExpanded) {
            // The arrow follows the isExpanded flag given by the list on each bind; nothing here
            // stores it.
            holder.arrow.setImageResource(R.drawable.whatsapp_detail_list_open_ico);
        } else {
            holder.arrow.setImageResource(R.drawable.whatsapp_detail_list_close_ico);
        }
        // 设置左侧文本
        holder.title.setText(getGroupEntry(groupPos).getKey());
        // 设置勾选状态
        int checkState = getGroupSelectionState(groupPos);
        switch (checkState) {
            case 0: // 全部勾选
                holder.checkIcon.setImageResource(R.drawable.whatsapp_media_select_ico);
                break;
            case 1: // 半勾选
                holder.checkIcon.setImageResource(R.drawable.whatsapp_media_half_select_ico);
                break;
            case 2: // 未勾选
                holder.checkIcon.setImageResource(R.drawable.whatsapp_media_unselect_ico);
                break;
        }
        // A new listener is attached on every bind, so it carries this position rather than the
        // one the recycled view had before.
        holder.checkLayout.setOnClickListener(new GroupSelectListener(this, groupPos));
        return view;
    }

    private int getVisibleGroupCount() {
        if (entries == null || entries.size() == 0) {
            return 0;
        }
        int visibleCount = 0;
        // A category whose hasChecked() is false takes no position at all.
        for (Map.Entry<String, WhatsappCategory> entry : entries) {
            if (entry.getValue().hasChecked()) { // 若存在可见项
                visibleCount++;
            }
        }
        return visibleCount;
    }

    /**
     * 获取指定位置的可见组条目
     */
    private Map.Entry<String, WhatsappCategory> getVisibleGroupEntry(int position) {
        if (entries == null || entries.size() == 0) {
            return null;
        }
        int visibleCount = 0;
        // Example: with entries A shown, B hidden and C shown, position 1 is looked up. A is index
        // 0 and the count becomes 1, B is skipped, and C matches 1 and is returned. A position at
        // or past the visible count returns null.
        for (Map.Entry<String, WhatsappCategory> entry : entries) {
            if (entry.getValue().hasChecked()) {
                if (visibleCount == position) {
                    return entry; // 找到就返回
                }
                visibleCount++;
            }
        }
        return null;
    }

    // ================================ 类别 Header 相关 ============================

    /**
     * 对类别进行排序
     */
    private void sortGroups() {
        // Sorts the shared list in place; addGroups calls this while holding the list's lock.
        Collections.sort(entries, new GroupKeyComparator(this));
    }

    /**
     * 组头视图持有类
     */
    class GroupHeaderHolder {
        TextView title;
        ImageView arrow;
        ImageView checkIcon;
        FrameLayout checkLayout;
    }

    // ============================= 类别 Body 相关 ============================

    @Override
    public View getChildView(int groupPos, int childPos, boolean isLastChild, View view, ViewGroup viewGroup) {
        ListChildHolder listHolder; // ListView 子项布局
        GridChildHolder gridHolder; // GridView 子项布局
        if (gridMode) { // 当前模式为宫格模式
            // Because gridMode never changes after construction, a recycled child's tag here is a
            // GridChildHolder.
            if (view == null || view.getTag() == null) {
                gridHolder = new GridChildHolder();
                // 设置布局
                view = LayoutInflater.from(context).inflate(R.layout.whatsapp_detail_gridview_layout, null);
                gridHolder.gridView = (MediaGridView) view.findViewById(R.id.whatsapp_detail_gridview);
                gridHolder.expandButton = (ImageView) view.findViewById(R.id.detail_expand_more_data);
                view.setTag(gridHolder);
            } else {
                gridHolder = (GridChildHolder) view.getTag();
            }
            // 设置适配器
            MediaChildDataAdapter uiAdapter;
            WhatsappCategory category = getGroupEntry(groupPos).getValue();
            // Reusing the cached adapter keeps its shown-or-hidden state across recycling. A new
            // adapter gets a GroupChildListener bound to this group position.
            if (childAdapters.containsKey(category.hashCode())) { // 如果已经存在
                uiAdapter = childAdapters.get(category.hashCode());
            } else {
                uiAdapter = new MediaChildDataAdapter(context, category.items, true, false, new GroupChildListener(this, groupPos));
                childAdapters.put(category.hashCode(), uiAdapter);
            }
            gridHolder.gridView.setAdapter(uiAdapter);
            // The expand button shows only when the adapter reports more items than it displays,
            // and its icon tells whether all of them are shown now.
            if (uiAdapter.hasMore()) {
                gridHolder.expandButton.setVisibility(View.VISIBLE);
                if (uiAdapter.isAllShown()) {
                    gridHolder.expandButton.setImageResource(R.drawable.whatsapp_recent_card_open);
                } else {
                    gridHolder.expandButton.setImageResource(R.drawable.whatsapp_recent_card_close);
                }
            } else {
                gridHolder.expandButton.setVisibility(View.GONE);
            }
            // Grid mode wires the button to GroupHeaderToggleListener, while list mode below uses
            // GroupFooterToggleListener.
            gridHolder.expandButton.setOnClickListener(new GroupHeaderToggleListener(this, uiAdapter, gridHolder));
        } else { // 列表模式
            if (view == null || view.getTag() == null) {
                listHolder = new ListChildHolder();
                view = LayoutInflater.from(context).inflate(R.layout.whatsapp_detail_listview_layout, null);
                listHolder.listView = (MediaListView) view.findViewById(R.id.whatsapp_detail_listview);
                listHolder.expandButton = (ImageView) view.findViewById(R.id.detail_expand_more_data);
                view.setTag(listHolder);
            } else {
                listHolder = (ListChildHolder) view.getTag();
            }
            // 设置适配器
            MediaChildDataAdapter uiAdapter;
            WhatsappCategory category = getGroupEntry(groupPos).getValue();
            if (childAdapters.containsKey(category.hashCode())) {
                uiAdapter = childAdapters.get(category.hashCode());
            } else {
                // Apart from the listener types, this branch differs from the grid one only in
                // passing false instead of true as the third constructor argument.
                uiAdapter = new MediaChildDataAdapter(context, category.items, false, false, new ChildListener(this, groupPos));
                childAdapters.put(category.hashCode(), uiAdapter);
            }
            listHolder.listView.setAdapter(uiAdapter);
            if (uiAdapter.hasMore()) {
                listHolder.expandButton.setVisibility(View.VISIBLE);
                if (uiAdapter.isAllShown()) {
                    listHolder.expandButton.setImageResource(R.drawable.whatsapp_recent_card_open);
                } else {
                    listHolder.expandButton.setImageResource(R.drawable.whatsapp_recent_card_close);
                }
            } else {
                listHolder.expandButton.setVisibility(View.GONE);
            }
            listHolder.expandButton.setOnClickListener(new GroupFooterToggleListener(this, uiAdapter, listHolder));
        }
        return view;
    }

    /**
     * 视图持有类
     */
    class ListChildHolder {
        MediaListView listView;
        ImageView expandButton;

        ListChildHolder() {

        }
    }

    class GridChildHolder {
        MediaGridView gridView;
        ImageView expandButton;

        GridChildHolder() {

        }
    }

    // ============================= 核心功能 =========================

    /**
     * 获取组选中状态
     */
    final int getGroupSelectionState(int groupPos) {
        WhatsappCategory category = getGroupEntry(groupPos).getValue();
        ArrayList<MediaFile> items = category.items;
        // The value starts at 1, and bit 0x10 marks a valid selected item while 0x100 marks a
        // valid unselected one; null and invalid items are skipped. Example: two items selected
        // and one not gives 0x111, so 1 is returned. All selected gives 0x11 and returns 0. An
        // empty or all-invalid list stays at 1 and returns 2, the same as nothing selected.
        int status = 1;
        if (items != null) {
            for (MediaFile item : items) {
                if (item == null || !item.valid) {
                    continue;
                }
                if (item.selected) {
                    status |= 0x10;
                } else {
                    status |= 0x100;
                }
            }
        }
        if ((status & 0x10) != 0 && (status & 0x100) != 0) { // 横杠状态
            return 1;
        } else if ((status & 0x10) != 0) { // 打勾状态
            return 0;
        } else { // 什么也没选
            return 2;
        }
    }

    /**
     * 刷新组图标
     */
    final void refreshGroupIcon(int groupPos) {
        // 刷新适配器
        WhatsappCategory category = getGroupEntry(groupPos).getValue();
        final int hashCode = category.hashCode();
        // Only a group whose child view has been built has an adapter to refresh. Otherwise
        // getChildView picks up the new data when it creates one.
        if (childAdapters.containsKey(hashCode)) { // 有效性判断
            final MediaChildDataAdapter uiAdapter = childAdapters.get(hashCode);
            uiAdapter.notifyDataSetChanged(); // 刷新 Adapter 数据
        }
        // 刷新当前组图标状态
        if (groupHolders.containsKey(groupPos)) { // 包含组
            GroupHeaderHolder holder = groupHolders.get(groupPos);
            // 设置勾选状态
            int checkState = getGroupSelectionState(groupPos);
            switch (checkState) {
                case 0: // 全部选中
                    holder.checkIcon.setImageResource(R.drawable.whatsapp_media_select_ico);
                    break;
                case 1: // 半选中
                    holder.checkIcon.setImageResource(R.drawable.whatsapp_media_half_select_ico);
                    break;
                case 2: // 未选中
                    holder.checkIcon.setImageResource(R.drawable.whatsapp_media_unselect_ico);
                    break;
            }
        }
    }

    /**
     * 设置组内所有子项的勾选状态
     */
    final void setGroupChecked(int groupPos, boolean checked) {
        WhatsappCategory category = getGroupEntry(groupPos).getValue();
        ArrayList<MediaFile> items = category.items;
        // A category with no item list leaves the group unchanged.
        if (items == null) {
            return;
        }
        // This also writes items whose valid is false, which getGroupSelectionState ignores.
        // Nothing is redrawn here, so the change shows only after refreshGroupIcon or a rebind.
        for (MediaFile item : items) {
            item.selected = checked;
        }
    }

    public void stopAll() {
        // Calls startThumbLoad on every cached child adapter. It reaches only adapters that
        // getChildView has already created.
        for (MediaChildDataAdapter adapter : childAdapters.values()) {
            adapter.startThumbLoad();
        }
    }

    public void resumeAll() {
        // Reaches the same cached adapters as stopAll and calls resumeThumbLoad on each.
        for (MediaChildDataAdapter adapter : childAdapters.values()) {
            adapter.resumeThumbLoad();
        }
    }

    /**
     * Stored in the package-visible callback field; this class calls neither method itself.
     */
    public interface GroupCallback {
        void onSelectionChanged();

        void onFilesCleared();
    }
}
