/*
 * Backs a pinned-header expandable list of apps flagged for frequent autostart or abnormal CPU
 * use, holding at most one group per type. Callers pick or create the target group with
 * selectGroup, fill it through addFreqStartItems or addCpuItems, and the list then renders rows
 * through getGroupView and getChildView. Those methods reuse recycled layouts and bind each row by
 * item type. Row checkboxes write each item's enabled flag. getSelectedPackages snapshots the
 * enabled items and returns their package names, and removeSelectedItems later removes that
 * snapshot from the groups. Row, menu and force-stop taps are forwarded to the ItemActionListener.
 */
package com.alterel.function.abnormal.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.bitloader.BitmapLoader;
import com.alterel.boost.autostarts.core.FreqStartApp;
import com.alterel.function.abnormal.cpu.data.CpuOptionItem;
import com.alterel.function.abnormal.ui.AbnormalDetectionUtils.DetectionTextHelper;
import com.alterel.function.watcher.AbnormalCpuApp;
import com.alterel.ui.widget.PinnedHeaderExpandableListView;
import com.alterel.util.UrlUtil;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the pinned header adapter: bindHeader draws the sticky group title, and
 * notifyDataSetChanged rebinds it.
 */
final class AbnormalDetectionAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.PinnedHeaderAdapter {

    /**
     * Groups in display order, so a group position equals its index. Entries are added only by
     * selectGroup and leave through clearGroups or when a removal empties them.
     */
    private final List<AbnormalBaseGroup> groups;
    /**
     * Sum of item counts across non-null groups, recomputed only when updateChildCount is called.
     */
    private int childCount;
    /**
     * Group shown in the pinned header as of the last bindHeader call; -1 until then, which keeps
     * notifyDataSetChanged from rebinding.
     */
    private int anchorPosition = -1;
    /**
     * Snapshot of the enabled autostart items taken by getSelectedPackages, then consumed and
     * cleared by removeSelectedItems.
     */
    private List<FreqStartItem> selectedFreqStartItems;
    /**
     * The same kind of snapshot for CPU items.
     */
    private List<AbnormalItem> selectedCpuItems;
    /**
     * Group that the add and remove calls act on. It is set by selectGroup and reset to null by
     * clearGroups or when its last item is removed.
     */
    private AbnormalBaseGroup currentGroup;
    /**
     * Header view that notifyDataSetChanged rebinds, supplied through setAnchorView.
     */
    private View anchorView;

    private Context context;
    private LayoutInflater inflater;

    /**
     * When either selectMode or batchMode is true, a row that is not in its progress state shows a
     * checkbox in place of the menu icon.
     */
    private boolean selectMode;
    private boolean batchMode;
    private boolean loading;
    private boolean locked;
    private final String faqUrl;
    /**
     * Passed to bindCpuItemViews whenever a CPU row is bound.
     */
    private short timeRange;

    /**
     * Package-private so the listener classes can read it when a tap arrives; while it is null the
     * tap is dropped.
     */
    ItemActionListener listener;

    /**
     * Cached title view for group rows and the pinned header; the group icon is drawn as the
     * title's left compound drawable.
     */
    private final class GroupViewHolder {
        TextView titleView;
    }

    /**
     * Cached views of one child row layout, stored as the row's tag so a recycled row skips
     * findViewById.
     */
    private final class ChildViewHolder {
        ImageView icon;
        TextView title;
        TextView subtitle;
        ImageView menu;
        CheckBox checkBox;
        View progress;
        TextView line1;
        TextView line2;
        View descLayout;
        View forceLayout;
        TextView forceStopDesc;
        Button forceStopButton;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupAt(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Strings, drawables and the inflater all come from MoSecurityApplication.getInstance().
     * faqUrl joins a fixed base address with query parameters built by UrlUtil.buildQueryParams.
     */
    public AbnormalDetectionAdapter(Context context) {
        this.context = MoSecurityApplication.getInstance();
        this.inflater = LayoutInflater.from(this.context);
        this.groups = new ArrayList<>(5);
        String key = "lagg";
        this.faqUrl = "http://faq.example/help/faq.php" + UrlUtil.buildQueryParams(key, true);
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebinds the pinned header first, so its title count matches the updated groups before
        // the list itself redraws.
        if (anchorPosition != -1 && anchorView != null) {
            bindHeader(anchorView, anchorPosition);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for an out-of-range group or a null group entry; the child index is passed
        // to the group without a range check here.
        if (!isValidIndex(this.groups, groupPosition)) {
            return null;
        }
        AbnormalBaseGroup group = this.groups.get(groupPosition);
        if (group == null) {
            return null;
        }
        return group.getItem(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Both item types share one layout and one binder that branches on the type. A null child
        // or any other object yields no view.
        Object item = getChild(groupPosition, childPosition);
        if (item == null) {
            return null;
        }
        if (item instanceof AbnormalItem) {
            return getChildItemView(item, convertView, childPosition);
        }
        if (item instanceof FreqStartItem) {
            return getChildItemView(item, convertView, childPosition);
        }
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report that they are not selectable; taps reach the code only through the
        // listeners attached in getChildItemView and the binders.
        return false;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (!isValidIndex(this.groups, groupPosition)) {
            return 0;
        }
        return this.groups.get(groupPosition).size();
    }

    public AbnormalBaseGroup getGroupAt(int groupPosition) {
        if (!isValidIndex(this.groups, groupPosition)) {
            return null;
        }
        return this.groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int iconResId, childCount;
        String title;
        AbnormalBaseGroup group = getGroupAt(groupPosition);
        if (group == null) {
            return null;
        }
        GroupViewHolder holder;
        // Inflated without a parent, and the holder is cached in the tag so a recycled group view
        // is rebound without lookups.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.boost_tag_abnormal_detection_list_group_layout, null);
            holder = new GroupViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.titleTv);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The title embeds the group's current item count; for example, a CPU group with 3 items
        // formats the CPU string with 3.
        childCount = getChildrenCount(groupPosition);
        switch (group.type) {
            case FREQSTART:
                title = this.context.getString(R.string.boost_tag_abnormal_detection_list_group_desc_freqstart, Integer.valueOf(childCount));
                iconResId = R.drawable.boost_tag_autostart_header_icon;
                break;
            case CPU:
                title = this.context.getString(R.string.boost_tag_abnormal_detection_list_group_desc_cpu, Integer.valueOf(childCount));
                iconResId = R.drawable.ico_title_cpu;
                break;
            default:
                // Types other than FREQSTART and CPU get no view.
                return null;
        }
        if (!TextUtils.isEmpty(title)) {
            holder.titleView.setText(title);
        } else {
            holder.titleView.setText("");
        }
        if (iconResId != -1) {
            Drawable img = this.context.getResources().getDrawable(iconResId);
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        }
        // Clears any click listener left on a reused view.
        convertView.setOnClickListener(null);
        return convertView;
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Drops the inflater and the listener, after which taps are ignored. Any call that then has to
     * inflate a new row or group view would fail on the null inflater, so this belongs after the
     * list stops asking for views.
     */
    public void release() {
        this.inflater = null;
        this.listener = null;
    }

    /**
     * Also forgets currentGroup, so add and remove calls do nothing until selectGroup is called
     * again.
     */
    public void clearGroups() {
        this.groups.clear();
        this.currentGroup = null;
    }

    /**
     * Removes the items captured by the last getSelectedPackages call and returns their app
     * objects, not strings: FreqStartApp for autostart items and the getAbnormalApp result for CPU
     * items. Groups left empty are dropped. Without a prior getSelectedPackages call, or on a
     * second call, nothing is removed and the returned list is empty.
     */
    public List<Object> removeSelectedItems() {
        int i;
        FreqStartGroup freqStartGroup;
        AbnormalBaseGroup group;
        List<Object> pkgNames = new ArrayList();
        // Walks backwards, so index-based removal of null entries and removal of emptied groups
        // never shift a group not yet visited.
        for (i = this.groups.size() - 1; i >= 0; i--) {
            group = this.groups.get(i);
            if (group == null) {
                this.groups.remove(i);
            } else {
                switch (group.type) {
                    case FREQSTART:
                        if (this.selectedFreqStartItems != null && !this.selectedFreqStartItems.isEmpty()) {
                            freqStartGroup = (FreqStartGroup) group;
                            for (FreqStartItem freqStartItem : this.selectedFreqStartItems) {
                                pkgNames.add(freqStartItem.app);
                                freqStartGroup.items.remove(freqStartItem);
                            }
                            this.selectedFreqStartItems.clear();
                            // A group emptied here is removed by identity after its snapshot is
                            // cleared.
                            if (freqStartGroup.items.isEmpty()) {
                                this.groups.remove(freqStartGroup);
                                break;
                            }
                        }
                        break;
                    case CPU:
                        if (this.selectedCpuItems != null && !this.selectedCpuItems.isEmpty()) {
                            CpuAppGroup cpuAppGroup = (CpuAppGroup) group;
                            for (AbnormalItem abnormalItem : this.selectedCpuItems) {
                                pkgNames.add(abnormalItem.data.getAbnormalApp());
                                cpuAppGroup.items.remove(abnormalItem);
                            }
                            this.selectedCpuItems.clear();
                            if (cpuAppGroup.items.isEmpty()) {
                                this.groups.remove(cpuAppGroup);
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return pkgNames;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setBatchMode(boolean batchMode) {
        this.batchMode = batchMode;
    }

    public void refreshSelectMode(boolean forceRefresh) {
        // Intentionally left empty.
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setTimeRange(short timeRange) {
        this.timeRange = timeRange;
    }

    /**
     * Sets on every item the field that the binders read to show the progress view in place of the
     * menu and checkbox: flagged for autostart items, expanded for CPU items. The list is not
     * notified here.
     */
    public void setAllSelected(boolean selected) {
        if (this.groups.isEmpty()) {
            return;
        }
        for (AbnormalBaseGroup group : this.groups) {
            switch (group.type) {
                case FREQSTART:
                    for (FreqStartItem freqStartItem : ((FreqStartGroup) group).items) {
                        freqStartItem.flagged = selected;
                    }
                    break;
                case CPU:
                    for (AbnormalItem abnormalItem : ((CpuAppGroup) group).items) {
                        abnormalItem.expanded = selected;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Makes the group of the given type current. It reuses an existing group or appends a new
     * empty one, so each type appears once in groups. A null type leaves no current group.
     */
    public void selectGroup(AbnormalBaseGroup.Type type) {
        this.currentGroup = null;
        if (type == null) {
            return;
        }
        for (AbnormalBaseGroup group : this.groups) {
            if (type == group.type) {
                this.currentGroup = group;
                break;
            }
        }
        if (this.currentGroup == null) {
            switch (type) {
                case FREQSTART:
                    this.currentGroup = new FreqStartGroup();
                    break;
                case CPU:
                    this.currentGroup = new CpuAppGroup();
                    break;
                default:
                    break;
            }
            this.groups.add(this.currentGroup);
        }
    }

    /**
     * Appends only when the current group is an autostart group. With no current group, a group of
     * the other type, or a null or empty list, nothing happens. Duplicates are not filtered.
     */
    public void addFreqStartItems(List<FreqStartItem> items) {
        if (this.currentGroup == null) {
            return;
        }
        if (this.currentGroup instanceof FreqStartGroup) {
            if (items == null || items.isEmpty()) {
                return;
            }
            FreqStartGroup group = (FreqStartGroup) this.currentGroup;
            for (FreqStartItem item : items) {
                group.items.add(item);
            }
        }
    }

    /**
     * Same rules for CPU items; this requires a current CpuAppGroup.
     */
    public void addCpuItems(List<AbnormalItem> items) {
        if (this.currentGroup == null) {
            return;
        }
        if (this.currentGroup instanceof CpuAppGroup) {
            if (items == null || items.isEmpty()) {
                return;
            }
            CpuAppGroup group = (CpuAppGroup) this.currentGroup;
            for (AbnormalItem item : items) {
                group.items.add(item);
            }
        }
    }

    /**
     * Removes one item from the current autostart group and returns the group's remove result. If
     * that leaves the group empty, the group is dropped and currentGroup is cleared, so later adds
     * need a new selectGroup call.
     */
    public boolean removeFreqStartItem(FreqStartItem item) {
        if (this.currentGroup == null) {
            return false;
        }
        if (this.currentGroup instanceof FreqStartGroup) {
            if (item == null) {
                return false;
            }
            boolean result = this.currentGroup.remove(item);
            if (this.currentGroup.size() <= 0) {
                this.groups.remove(this.currentGroup);
                this.currentGroup = null;
            }
            return result;
        }
        return false;
    }

    /**
     * CPU counterpart of removeFreqStartItem, with the same drop-when-empty rule.
     */
    public boolean removeCpuItem(AbnormalItem item) {
        if (this.currentGroup == null) {
            return false;
        }
        if (this.currentGroup instanceof CpuAppGroup) {
            if (item == null) {
                return false;
            }
            boolean result = this.currentGroup.remove(item);
            if (this.currentGroup.size() <= 0) {
                this.groups.remove(this.currentGroup);
                this.currentGroup = null;
            }
            return result;
        }
        return false;
    }

    /**
     * Uses the first non-null group of the type, rebuilds that type's snapshot from the group's
     * enabled items, and returns their package names in group order. It returns null for a null
     * type, for no groups, or when no group has that type. It returns an empty list when nothing
     * is enabled. Example: A enabled, B disabled and C enabled with a null app give A's package
     * and a snapshot holding only A.
     */
    public List<String> getSelectedPackages(AbnormalBaseGroup.Type type) {
        if (type == null) {
            return null;
        }
        if (this.groups.isEmpty()) {
            return null;
        }
        for (AbnormalBaseGroup group : this.groups) {
            if (group != null) {
                if (type == group.type) {
                    List<String> pkgNames = new ArrayList();
                    CpuOptionItem cpuOptionItem;
                    FreqStartApp freqStartApp;
                    switch (type) {
                        case FREQSTART:
                            FreqStartGroup freqStartGroup = (FreqStartGroup) group;
                            // The snapshot list is reused and cleared, so removeSelectedItems sees
                            // only this call's selection.
                            if (this.selectedFreqStartItems == null) {
                                this.selectedFreqStartItems = new ArrayList(freqStartGroup.items.size());
                            } else {
                                this.selectedFreqStartItems.clear();
                            }
                            for (FreqStartItem freqStartItem : freqStartGroup.items) {
                                // Skips null items, unchecked items and items without an app.
                                if (!(freqStartItem == null || !freqStartItem.enabled || freqStartItem.app == null)) {
                                    freqStartApp = freqStartItem.app;
                                    pkgNames.add(freqStartApp.pkgName);
                                    this.selectedFreqStartItems.add(freqStartItem);
                                }
                            }
                            break;
                        case CPU:
                            CpuAppGroup cpuAppGroup = (CpuAppGroup) group;
                            if (this.selectedCpuItems == null) {
                                this.selectedCpuItems = new ArrayList(cpuAppGroup.items.size());
                            } else {
                                this.selectedCpuItems.clear();
                            }
                            for (AbnormalItem abnormalItem2 : cpuAppGroup.items) {
                                if (!(abnormalItem2 == null || !abnormalItem2.enabled || abnormalItem2.data == null)) {
                                    cpuOptionItem = abnormalItem2.data;
                                    AbnormalCpuApp app = cpuOptionItem.getAbnormalApp();
                                    // A CPU item counts only when its option item yields an app.
                                    if (app != null) {
                                        pkgNames.add(app.packageName);
                                        this.selectedCpuItems.add(abnormalItem2);
                                    }
                                }
                            }
                            break;
                        default:
                            return null;
                    }
                    return pkgNames;
                }
            }
        }
        return null;
    }

    /**
     * Null groups are skipped; the sum is stored in the field, not returned.
     */
    public void updateChildCount() {
        int count = 0;
        for (AbnormalBaseGroup group : this.groups) {
            if (group != null) {
                count += group.size();
                if (!(group instanceof FreqStartGroup)) {
                    boolean z = group instanceof CpuAppGroup;
                }
            }
        }
        this.childCount = count;
    }

    /**
     * Expands each group by index; a null list view is ignored.
     */
    public void expandAll(ExpandableListView listView) {
        if (listView == null) {
            return;
        }
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public boolean isEmpty() {
        return this.groups.isEmpty();
    }

    private View getChildItemView(Object data, View convertView, int childPosition) {
        if (!(data instanceof AbnormalItem) && !(data instanceof FreqStartItem)) {
            return null;
        }

        // A recycled view whose tag is not a ChildViewHolder, such as a group row, is discarded
        // and a fresh child layout is inflated.
        if (convertView != null) {
            Object obj = convertView.getTag();
            if (obj == null || !(obj instanceof ChildViewHolder)) {
                convertView = null;
            }
        }

        ChildViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.boost_tag_abnormal_detection_list_child_ex_layout, null);
            holder = new ChildViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iconIv);
            holder.title = (TextView) convertView.findViewById(R.id.titleTv);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitleTv);
            holder.menu = (ImageView) convertView.findViewById(R.id.menuIv);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.rightCb);
            holder.progress = convertView.findViewById(R.id.progressIv);
            holder.line1 = (TextView) convertView.findViewById(R.id.line1Tv);
            holder.line2 = (TextView) convertView.findViewById(R.id.line2Tv);
            holder.descLayout = convertView.findViewById(R.id.descLayout);
            holder.forceLayout = convertView.findViewById(R.id.force_layout);
            holder.forceStopDesc = (TextView) convertView.findViewById(R.id.forcestop_desc_tv);
            holder.forceStopButton = (Button) convertView.findViewById(R.id.forcestop_btn);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // expandedContainer is the flag that puts a row into its progress state: expanded for CPU
        // items, flagged for autostart items.
        boolean expandedContainer;
        if (data instanceof AbnormalItem) {
            AbnormalItem item = (AbnormalItem) data;
            bindCpuItem(item, holder);
            expandedContainer = item.expanded;
        } else if (data instanceof FreqStartItem) {
            FreqStartItem item = (FreqStartItem) data;
            bindFreqStartItem(item, holder, childPosition);
            expandedContainer = item.flagged;
        } else {
            return null;
        }

        // A row in its progress state gets no click listener. Any other row forwards a tap, with
        // its item, to onItemClick.
        if (expandedContainer) {
            convertView.setOnClickListener(null);
        } else {
            convertView.setOnClickListener(new ChildClickListener(this, data));
        }

        return convertView;
    }

    /**
     * Fills an autostart row from its FreqStartApp: icon, label, a start-count subtitle, one
     * detail line, and the progress, checkbox, menu and force-stop controls chosen by the item's
     * flags.
     */
    private void bindFreqStartItem(FreqStartItem item, ChildViewHolder holder, int childPosition) {
        if (item == null || holder == null) {
            return;
        }
        FreqStartApp app = item.app;
        if (app == null) {
            return;
        }

        // 8 is View.GONE. The force-stop area is hidden first and shown again only for unflagged
        // items with a positive lastStartTime, so a recycled row does not keep a stale one.
        holder.forceLayout.setVisibility(8);

        String pkgName = app.pkgName;
        BitmapLoader.getInstance().load(holder.icon, pkgName, BitmapLoader.TaskType.INSTALLED_APK);
        holder.title.setText(item.label);
        // The subtitle shows the total start count and the span lastTime minus firstTime; for
        // example, firstTime 1000 and lastTime 5000 give 4000.
        holder.subtitle.setText(DetectionTextHelper.buildFreqStartDesc(
                this.context, app.totalCount, app.lastTime - app.firstTime));

        // line1 has four variants. Expanded items use the stubborn descriptions and the others use
        // the plain ones, each with a default string when getActionLabel returns an empty label.
        // In the labeled plain case the action label is colored blue and the item label follows
        // it.
        String actionText = DetectionTextHelper.getActionLabel(this.context, app.envId);
        CharSequence line1Text;
        if (item.expanded) {
            if (TextUtils.isEmpty(actionText)) {
                String desc = this.context.getString(R.string.boost_tag_abnormal_detection_list_child_freqstart_ex_detail_stubborn_desc_default);
                line1Text = Html.fromHtml(desc);
            } else {
                line1Text = Html.fromHtml(context.getString(R.string.boost_tag_abnormal_detection_list_child_freqstart_ex_detail_stubborn_desc, actionText));
            }
        } else {
            if (TextUtils.isEmpty(actionText)) {
                line1Text = this.context.getString(R.string.boost_tag_abnormal_detection_list_child_freqstart_ex_detail_desc_default);
            } else {
                line1Text = Html.fromHtml(this.context.getString(R.string.boost_tag_abnormal_detection_list_child_freqstart_ex_detail_desc_r1,
                        DetectionTextHelper.blue(actionText), item.label));
            }
        }
        // line1 is hidden when the chosen text is empty.
        if (TextUtils.isEmpty(line1Text)) {
            holder.line1.setVisibility(View.GONE);
        } else {
            holder.line1.setVisibility(View.VISIBLE);
            holder.line1.setText(line1Text);
        }

        // Autostart rows never use the second line.
        holder.line2.setVisibility(View.GONE);

        // A flagged row shows only the progress view, with no menu, checkbox or force-stop button.
        if (item.flagged) {
            holder.progress.setVisibility(View.VISIBLE);
            holder.menu.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.progress.setVisibility(View.GONE);
            if (selectMode || batchMode) {
                holder.menu.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(item.enabled);
                // A new listener is set on every bind, so a recycled checkbox writes to the item
                // now shown. The previous listener is cleared before setChecked, so it is not
                // reached.
                holder.checkBox.setOnCheckedChangeListener(new FreqStartCheckListener(this, item));
            } else {
                holder.menu.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                holder.menu.setOnClickListener(new FreqStartMenuListener(this, holder.menu, item));
            }

            // The force-stop button text is upper-cased with the default locale.
            if (item.lastStartTime > 0) {
                holder.forceLayout.setVisibility(View.VISIBLE);
                holder.forceStopDesc.setText(R.string.boost_tag_abnormal_detection_forcestop_desc);
                holder.forceStopButton.setText(this.context.getString(R.string.boost_tag_abnormal_detection_forcestop_stop_btn).toUpperCase());
                holder.forceStopButton.setOnClickListener(new FreqStartStopListener(this, item));
            } else {
                holder.forceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills a CPU row from its option item's app: icon, name, a colored usage subtitle, the CPU
     * time and time-range lines, and the progress, checkbox or menu controls.
     */
    private void bindCpuItem(AbnormalItem item, ChildViewHolder holder) {
        if (item == null || holder == null) {
            return;
        }
        CpuOptionItem optionItem = item.data;
        if (optionItem == null) {
            return;
        }
        AbnormalCpuApp app = optionItem.getAbnormalApp();
        if (app == null) {
            return;
        }

        String pkgName = app.packageName;
        BitmapLoader.getInstance().load(holder.icon, pkgName, BitmapLoader.TaskType.INSTALLED_APK);
        holder.title.setText(item.name);
        // cpuUsage is colored inside the formatted string, then the whole string is wrapped again
        // in the same color and parsed as HTML.
        holder.subtitle.setText(Html.fromHtml(DetectionTextHelper.wrapWithColor("#ff7c7c",
                context.getString(R.string.boost_tag_abnormal_detection_list_child_cpu_desc, DetectionTextHelper.wrapWithColor("#ff7c7c", String.valueOf(app.cpuUsage))))));

        holder.line1.setVisibility(View.VISIBLE);
        // line1 is shown by default and hidden when bindCpuTime returns false.
        if (!DetectionTextHelper.bindCpuTime(this.context, holder.line1, app)) {
            holder.line1.setVisibility(View.GONE);
        }

        // The helper fills line2 for the current timeRange; null is passed for its first view
        // argument.
        DetectionTextHelper.bindCpuItemViews(this.context, null, holder.line2, optionItem, this.timeRange);

        // An expanded CPU row shows the progress view. Otherwise the same checkbox-or-menu choice
        // as for autostart rows applies, with the checkbox listener cleared before setChecked.
        if (item.expanded) {
            holder.progress.setVisibility(View.VISIBLE);
            holder.menu.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.progress.setVisibility(View.GONE);
            if (this.selectMode || this.batchMode) {
                holder.menu.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(item.enabled);
                holder.checkBox.setOnCheckedChangeListener(new CpuCheckListener(this, item));
            } else {
                holder.menu.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                holder.menu.setOnClickListener(new CpuMenuListener(this, holder.menu, item));
            }
        }
    }

    /**
     * True only for a non-null list and an index from 0 to size minus 1.
     */
    private boolean isValidIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    @Override
    public void bindHeader(View headerView, int groupPosition) {
        // The position is stored before the lookup, so notifyDataSetChanged rebinds it even if no
        // group exists there yet.
        this.anchorPosition = groupPosition;
        AbnormalBaseGroup group = getGroupAt(groupPosition);
        if (group == null) {
            return;
        }
        // A header view may arrive without a holder, so one is built and stored on first use.
        GroupViewHolder holder = (GroupViewHolder) headerView.getTag();
        if (holder == null) {
            holder = new GroupViewHolder();
            holder.titleView = (TextView) headerView.findViewById(R.id.titleTv);
            headerView.setTag(holder);
        }
        // Title and icon follow the same rules as getGroupView.
        int childCount = getChildrenCount(groupPosition);
        String title = null;
        int iconResId = -1;
        switch (group.type) {
            case FREQSTART:
                title = this.context.getString(R.string.boost_tag_abnormal_detection_list_group_desc_freqstart, Integer.valueOf(childCount));
                iconResId = R.drawable.boost_tag_autostart_header_icon;
                break;
            case CPU:
                title = this.context.getString(R.string.boost_tag_abnormal_detection_list_group_desc_cpu, Integer.valueOf(childCount));
                iconResId = R.drawable.ico_title_cpu;
                break;
            default:
                return;
        }
        if (!TextUtils.isEmpty(title)) {
            holder.titleView.setText(title);
        } else {
            holder.titleView.setText("");
        }
        if (iconResId != -1) {
            Drawable icon = this.context.getResources().getDrawable(iconResId);
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // Maps a negative position to 0, the first group to 1 and any later group to 2; the child
        // position is not used.
        if (groupPosition < 0) {
            return 0;
        }
        if (groupPosition <= 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onHeaderClick(View headerView, float x, float y) {
    }

    /**
     * Receives row taps from ChildClickListener, menu taps with the menu icon view from the two
     * menu listeners, and force-stop taps from FreqStartStopListener.
     */
    public interface ItemActionListener {
        void onItemClick(Object obj);

        void onMenuClick(View view, Object obj);

        void onForceStop(Object obj);
    }

}
