/*
 * Feeds a sectioned process list: an optional special section holding an abnormal-process card
 * sits above a section with one row per ProcessModel, and each section takes one header position
 * plus its rows in the flat position space. The constructor runs the abnormal check before
 * building the section layout, so hasAbnormal is current when rebuildSections picks the section
 * indices, count and view types. The process list is held by reference and changed in place by the
 * clear, set, sort, remove and toggle methods, which call notifyDataSetChanged after a change
 * (toggle only when asked). Row views come from three holder-tagged layouts (header, process row
 * and CPU-style card), and a recycled view is reused only when it carries the matching holder
 * type. ProcessComparator orders rows by abnormal memory, then checked state, then memory size.
 */
package com.alterel.function.boost;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.bitloader.BitmapLoader;
import com.alterel.boost.powerengine.depsdefaultimpl.deps.IWhiteConfig;
import com.alterel.boost.powerengine.depsdefaultimpl.whitelist.ProcessPowerHelper;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.abnormal.AbnormalResult;
import com.alterel.function.boost.callbacks.WhiteConfig;
import com.alterel.function.boost.stat.ProcessTaskState;
import com.alterel.function.boost.ui.ProcessSectionAdapter;
import com.alterel.util.SizeFormatter;
import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 进程列表适配器
 */
public class ProcessListAdapter extends ProcessSectionAdapter {
    /**
     * Used to inflate views and read resources; the constructor also checks it against
     * ProcessManagerActivity so removeItem can scroll that activity.
     */
    Context context;
    /**
     * The same list object the caller passed in, not a copy, so clear, remove, sort and
     * setProcesses change the caller's list too; it may be null, which the count and lookup
     * methods treat as empty.
     */
    private List<ProcessModel> processes;
    /**
     * Null unless the context is a ProcessManagerActivity; removeItem checks it before scrolling.
     */
    ProcessManagerActivity activity;

    /**
     * Field initializers run before this body, so abnormalChecker is still null when
     * refreshAbnormal creates it; the abnormal check has to run before init so rebuildSections
     * sees the right hasAbnormal value.
     */
    public ProcessListAdapter(Context context, List<ProcessModel> processes) {
        super();
        this.context = context;
        this.processes = processes;

        if (context != null && context instanceof ProcessManagerActivity) {
            activity = (ProcessManagerActivity) context;
        }
        // Passing false skips the rebuild inside refreshAbnormal, because init rebuilds right
        // after.
        refreshAbnormal(false);
        init();
    }

    private void init() {
        rebuildSections();
    }

    /**
     * Section number of the abnormal card section, or -1 when there is none; it doubles as that
     * section's view type.
     */
    private int specialSectionIndex = 0;
    /**
     * Section number of the process rows: 1 below an abnormal section, otherwise 0; it is also the
     * process rows' view type.
     */
    private int normalSectionIndex = 0;
    /**
     * Number of sections and of view types, kept in step with the two indices by rebuildSections.
     */
    private int sectionCount = 1;
    /**
     * When true the special section reports no rows and no header is visible; expand clears it.
     */
    private boolean collapsed = false;
    /**
     * Passed to ProcessPowerHelper.calcImportance whenever a row's checked state is toggled.
     */
    private IWhiteConfig whiteConfig = new WhiteConfig(false);
    /**
     * Adds one row to the special section count and adds type codes 2 and 3 to sectionTypes;
     * cleanableFirst decides their order.
     */
    private boolean hasCleanable = false;
    private boolean cleanableFirst = false;
    /**
     * Set from the checker's type: any type other than -1 means an abnormal card is shown.
     */
    private boolean hasAbnormal = false;
    private AbnormalResult abnormalChecker = null;
    /**
     * Type codes of the special section's rows in display order: 1 for the abnormal card, 2 and 3
     * for the cleanable entries.
     */
    private List<Integer> sectionTypes = new ArrayList<Integer>();

    /**
     * Reruns the abnormal detection with icons requested, so getIcon can supply a bitmap for the
     * card. With updateUI the section layout is rebuilt, but no notifyDataSetChanged is issued
     * here, so the caller must refresh the list.
     */
    public void refreshAbnormal(boolean updateUI) {
        if (abnormalChecker == null)
            abnormalChecker = new AbnormalResult();
        abnormalChecker.setNeedIcon(true);
        abnormalChecker.refresh();

        hasAbnormal = abnormalChecker.getType() != -1;

        if (updateUI)
            rebuildSections();

    }

    /**
     * Recomputes the special section's type codes and the section indices from hasAbnormal and
     * hasCleanable; call it after either changes and before the list asks for counts.
     */
    public void rebuildSections() {
        sectionTypes.clear();

        if (hasAbnormal)
            sectionTypes.add(1);

        if (hasCleanable) {

            if (cleanableFirst) {
                sectionTypes.add(2);
                sectionTypes.add(3);
            } else {
                sectionTypes.add(3);
                sectionTypes.add(2);
            }
        }

        // Example: with an abnormal result, section 0 is the card and section 1 the processes,
        // giving 2 sections and view types 0 and 1. Without one, -1 matches no real section, so
        // the processes alone form section 0 with a single view type.
        if (hasAbnormal) {
            specialSectionIndex = 0;
            normalSectionIndex = 1;
            sectionCount = 2;
        } else {
            specialSectionIndex = -1;
            normalSectionIndex = 0;
            sectionCount = 1;
        }
    }

    /**
     * True when there are no special rows to show, including after a rebuild with neither abnormal
     * nor cleanable entries.
     */
    public boolean isSectionTypesEmpty() {
        if (sectionTypes == null || sectionTypes.size() <= 0)
            return true;
        return false;
    }

    /**
     * 获取显示的进程列表(用于更新数据)
     * 
     * @return
     */
    public List<ProcessModel> getProcesses() {
        // Returns the live list, so changes the caller makes appear after the next
        // notifyDataSetChanged.
        return processes;
    }

    /**
     * 清除所有数据
     */
    public void clearProcesses() {
        // Empties the shared list in place; when it is null nothing happens and no refresh is
        // issued.
        if (processes != null) {
            processes.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 更新进程列表
     * 
     * @param processes
     *            进程列表
     */
    public void setProcesses(List<ProcessModel> processes) {
        // When no list is held yet, a new list is built from the argument. Otherwise the existing
        // list object is kept and refilled, so anyone holding it sees the new contents. Passing
        // the held list itself, or null, leaves the contents as they are but still refreshes.
        if (this.processes == null) {
            this.processes = new ArrayList<ProcessModel>();
            this.processes.addAll(processes);
        } else if (processes != null && processes != this.processes) {
            this.processes.clear();
            this.processes.addAll(processes);
        }
        notifyDataSetChanged();
    }

    /**
     * 重新排序进程列表
     */
    public void sortProcesses() {
        if (this.processes == null)
            return;
        // Sorts the shared list in place, so the caller's list changes order too.
        Collections.sort(this.processes, new ProcessComparator());
        notifyDataSetChanged();
    }

    /**
     * 按位置获取ProcessModel
     * @param position
     * @return ProcessModel
     */
    public ProcessModel getProcess(int position) {
        // Maps a flat position to a section and row. A header position gives row -1 and a position
        // past the end gives section -1, and getSectionItem answers both with null.
        Object obj = getSectionItem(
                getSectionIndex(position), getChildIndex(position));
        if(obj != null && obj instanceof ProcessModel){
            return (ProcessModel)obj;
        }
        return null;
    }

    /**
     * Walks the sections, each taking one header position plus its rows. Example: counts 1 and 5
     * cover positions 0..1 and 2..7, so position 7 falls in section 1, and any larger position
     * returns -1.
     */
    private int getSectionIndex(int position) {
        int count = getSectionCount();
        int start = 0;
        for (int i = 0; i < count; i++) {
            int section = getCountForSection(i);
            if (start + section >= position)
                return i;
            start += section + 1;
        }
        return -1;
    }

    /**
     * Subtracts the positions of all earlier sections plus this section's own header. Example:
     * with counts 1 and 5, position 7 gives start 1 + 2 = 3 and row 4, while the header at
     * position 2 gives -1.
     */
    private int getChildIndex(int position) {
        int section = getSectionIndex(position);
        if (section == -1)
            return -1;
        int start = 1;
        for (int i = 0; i < section; i++) {
            int child = getCountForSection(i);
            start += child + 1;
        }

        return position - start;
    }

    /**
     * Only rows of the process section are removed. The row index is used directly as an index
     * into processes, which matches because getSectionItem serves that section straight from the
     * list. After removal the activity is asked to scroll to the new process count, and then the
     * list is refreshed.
     */
    public void removeItem(int position) {
        int section = getSectionIndex(position);
        int child = getChildIndex(position);
        if (isSpecialSection(section))
            return;
        if (child >= 0 && processes != null && processes.size() > child) {
            processes.remove(child);
            if (activity != null) {
                activity.scrollToPosition(processes != null ? processes
                        .size() : 0);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * @param position
     * @return true if processes model is checked
     */
    public boolean toggleSelected(int position, boolean updateImmediately) {
        // Flips a process row's checked state; special-section rows, headers and out-of-range rows
        // return false and change nothing.
        int section = getSectionIndex(position);
        int child = getChildIndex(position);
        if (isSpecialSection(section))
            return false;
        if (processes == null || child < 0 || child >= processes.size()) {
            return false;
        }

        ProcessModel process = processes.get(child);
        if (process == null) {
            return false;
        }
        boolean checked = process.isChecked();
        // Importance is computed for the state being switched to, using the adapter's whiteConfig,
        // and is stored together with the flipped enabled and filter flags.
        int importance = ProcessPowerHelper.calcImportance(process, !checked,
                this.whiteConfig);
        process.setEnabled(!checked);
        process.setFilterFlag(!checked);
        process.setImportance(importance);

        // With updateImmediately false the list is not refreshed here, so the caller must call
        // notifyDataSetChanged later for the row to redraw.
        if (updateImmediately)
            notifyDataSetChanged();
        // The result is whatever isChecked reports after the flags above were set.
        return process.isChecked();
    }

    /**
     * Returns the checked processes in list order and skips null entries; processes must be
     * non-null because the loop iterates it directly.
     */
    public List<ProcessModel> collectSelected(ProcessTaskState boostState) {
        List<ProcessModel> selectedProcesses = new ArrayList<ProcessModel>();

        for (ProcessModel model : processes) {
            if (model != null) {
                if (model.isChecked()) {
                    selectedProcesses.add(model);
                } else {
                    if (boostState != null) {
                        // 该进程不加速，记录
                        model.setScore(1, 1);
                        boostState.addProcess(model);
                    }
                }
            }
        }
        return selectedProcesses;
    }

    /**
     * True for any position inside the special section, its header included. When there is no
     * abnormal section, positions past the end give section -1, which also counts as special.
     */
    public boolean isSpecialPosition(int position) {
        int section = getSectionIndex(position);
        return isSpecialSection(section);
    }

    public void expand() {
        collapsed = false;
    }

    /**
     * Compares against specialSectionIndex, so when that is -1 only the out-of-range section -1
     * matches.
     */
    private boolean isSpecialSection(int section) {
        return section == specialSectionIndex;
    }

    final int getNormalSectionIndex() {
        return normalSectionIndex;
    }

    /**
     * Inverse of getSectionIndex and getChildIndex: one, plus the header and rows of every earlier
     * section, plus the row index. Example: with counts 1 and 5, section 1, row 4 gives 1 + 2 + 4
     * = 7.
     */
    final int getFlatPosition(int section, int index) {
        int pos = 1;
        for (int i = 0; i < section; i++) {
            pos += getCountForSection(i) + 1;
        }

        return pos + index;
    }

    /*************************** override methods ************************/

    @Override
    public int getItemViewTypeCount() {
        // View types are the section indices themselves, so the count equals sectionCount and
        // every type lies in 0..sectionCount-1.
        return sectionCount;
    }

    @Override
    public int getSectionItemViewType(int section, int index) {
        // Rows take their section's index as their view type, so card rows and process rows always
        // report different types.
        if (isSpecialSection(section))
            return specialSectionIndex;
        else
            return normalSectionIndex;
    }

    @Override
    public int getSectionHeaderViewTypeCount() {
        return sectionCount;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        if (isSpecialSection(section))
            return specialSectionIndex;
        else
            return normalSectionIndex;
    }

    @Override
    public int getSectionCount() {
        return sectionCount;
    }

    @Override
    public int getCountForSection(int section) {
        // The special section's size comes from the flags, not from sectionTypes, so with both
        // abnormal and cleanable entries only two of its three type codes are shown.
        if (isSpecialSection(section))
            return collapsed ? 0 : getSpecialItemCount();
        else
            return processes != null ? processes.size() : 0;
    }

    @Override
    public Object getSectionItem(int section, int index) {
        if (isSpecialSection(section)) {
            // Special rows resolve to Integer type codes, bounded both by the flag-based count and
            // by the length of sectionTypes.
            if (index < 0 || index >= getSpecialItemCount())
                return null;
            if (index >= sectionTypes.size())
                return null;
            return sectionTypes.get(index);
        }

        if (this.processes == null || index < 0
                || index >= this.processes.size())
            return null;

        return processes.get(index);
    }

    public int getSpecialItemCount() {
        // One row for a cleanable entry and one for an abnormal result, so the count is 0 to 2.
        int c = hasCleanable ? 1 : 0;
        if (hasAbnormal)
            c += 1;

        return c;
    }

    @Override
    public boolean isSectionHeaderVisible(int section) {
        // Depends only on collapsed and the section number: sections 0 to 2 show headers and
        // higher sections never do.
        if (!collapsed && (section == 0 || section == 1 || section == 2))
            return true;
        return false;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

        HeaderViewHolder holder = null;

        // A recycled view is reused only when its tag is a HeaderViewHolder; otherwise a new
        // header layout is inflated and its holder is attached as the tag.
        if (convertView == null || !isTagOfType(convertView, HeaderViewHolder.class)) {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.boost_tag_activity_process_running_header, null);

            holder = new HeaderViewHolder();
            holder.infoText = (TextView) convertView.findViewById(R.id.running_process_info);
            holder.countText = (TextView) convertView.findViewById(R.id.running_process_count);
            holder.container = convertView.findViewById(R.id.infomation_container);
            convertView.setTag(holder);
        } else {

            holder = (HeaderViewHolder) convertView.getTag();
        }

        if (this.isSpecialSection(section)) {
            // The text depends on whether the special section has rows; while collapsed it reports
            // 0 rows and gets the CPU header text.
            if (getCountForSection(section) >= 1) {
                holder.infoText.setText(context.getResources().getString(
                        R.string.boost_tag_pm_boost_header));
            } else {
                holder.infoText.setText(context.getResources().getString(
                        R.string.boost_tag_pm_cpu_header));
            }
            holder.countText.setVisibility(View.GONE);
            
            // When the card section comes first the header container is white; any other value
            // paints the whole header view grey.
            if (this.specialSectionIndex == 0) {
                holder.container.setBackgroundColor(Color.WHITE);
            } else {
                convertView.setBackgroundColor(context.getResources()
                        .getColor(R.color.gray_list_bg));
            }
            
        } else {
            
            // An empty process list hides the header container. Otherwise the header shows the
            // process count, and a grey background marks the process section when it sits below
            // the card section.
            if (this.processes == null || this.processes.size() <= 0) {
                holder.container.setVisibility(View.GONE);
            } else {
                holder.container.setVisibility(View.VISIBLE);
                holder.infoText.setText(context.getResources().getString(
                        R.string.boost_tag_pm_in_safe));
                
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setText(String.valueOf(
                        processes != null? processes.size():0));
                int currSection = getNormalSectionIndex();
                if (currSection == 0) {
                    holder.container.setBackgroundColor(Color.WHITE);
                } else {
                    holder.container.setBackgroundColor(context
                            .getResources().getColor(R.color.gray_list_bg));
                }
            }

        }

        return convertView;
    }

    @Override
    public View getSectionItemView(int section, int index, View convertView, ViewGroup parent) {
        // Special rows are built from their type code: only code 1 produces a view, through
        // getAbnormalView, and other codes or missing items return convertView as passed, which
        // may be null.
        if (isSpecialSection(section)) {
            Object obj = getSectionItem(section, index);
            View v = null;
            if (obj == null || !(obj instanceof Integer))
                v = null;
            else {
                int type = (Integer) obj;

                if (type == 1) {
                    v = getAbnormalView(index, convertView, parent);
                } else {
                    v = null;
                }
            }
            return v == null ? convertView : v;
        }
        return getProcessItemView(index, convertView, parent);
    }

    /**
     * Binds one process row; index is the row within the process section, not the flat position.
     */
    public View getProcessItemView(int index, View convertView, ViewGroup parent) {

        ProcessViewHolder holder = null;

        if (convertView != null && isTagOfType(convertView, ProcessViewHolder.class)) {

            holder = (ProcessViewHolder) convertView.getTag();
        } else {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.boost_tag_adapter_process_list_item, null, false);

            holder = new ProcessViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.process_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.process_name);
            holder.ramText = (TextView) convertView.findViewById(R.id.ram_size);
            holder.sizeText = (TextView) convertView.findViewById(R.id.process_size);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.image_memclean_check);

            holder.processLayout = convertView.findViewById(R.id.processLayout);
            holder.sizeLayout = convertView.findViewById(R.id.sizeLayout);

            convertView.setTag(holder);
        }

        // Reads through getSectionItem, so an out-of-range index returns the view unbound instead
        // of failing.
        Object obj = getSectionItem(this.getNormalSectionIndex(), index);
        ProcessModel processModel = null;
        if (obj != null && obj instanceof ProcessModel) {
            processModel = (ProcessModel) obj;
        }

        if (processModel == null) {
            return convertView;
        }

        // This colour is always replaced by the checked-state colours at the end of the method.
        holder.nameText.setTextColor(context.getResources().getColor(
                R.color.item_unclick_color));

        // 图标异步加载
        if (!TextUtils.isEmpty(processModel.getPackageName())) {
            // Rows without a package name skip the load and keep whatever image the recycled view
            // already showed.
            BitmapLoader.getInstance().loadWithCallback(holder.icon,
                    processModel.getPackageName(), BitmapLoader.TaskType.INSTALLED_APK, null);
        }
        holder.processLayout.setVisibility(View.VISIBLE);
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.sizeLayout.setVisibility(View.VISIBLE);
        holder.nameText.setText(processModel.getLabel());

        holder.sizeText.setText("" + SizeFormatter.format(processModel.getMemorySize(), 1));
        holder.ramText.setVisibility(View.VISIBLE);

        // The hint line follows a fixed order: abnormal memory first, then a nonzero social type,
        // then the keep advice, which may hide the line.
        if (processModel.isAbnormalMem()) {
            holder.ramText.setVisibility(View.VISIBLE);
            holder.ramText.setText(R.string.boost_tag_pm_item_mc);
        } else if (processModel.getSocialType() != 0) {
            holder.ramText.setVisibility(View.VISIBLE);
            holder.ramText.setText(R.string.boost_tag_kill_social_proc_tips);
        } else {
            setKeepAdvice(holder.ramText, processModel);
        }

        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setChecked(processModel.isChecked());
        // A new listener is made on every bind, so it carries this row's current index rather than
        // one from an earlier use of the recycled view.
        holder.checkBox.setOnClickListener(new ProcessCheckClickListener(this, index));

        // Unchecked rows use the title colour for all three texts; checked rows use grey for the
        // size and hint and the normal colour for the name.
        if (!processModel.isChecked()) {
            holder.ramText.setTextColor(context.getResources().getColor(R.color.storage_size_info_title));
            holder.sizeText.setTextColor(context.getResources().getColor(R.color.storage_size_info_title));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.storage_size_info_title));
        } else {
            holder.ramText.setTextColor(context.getResources().getColor(R.color.boost_detail_text_grey));
            holder.sizeText.setTextColor(context.getResources().getColor(R.color.boost_detail_text_grey));
            holder.nameText
                    .setTextColor(context.getResources().getColor(R.color.storage_size_info_normal));
        }

        return convertView;
    }

    /**
     * Builds or reuses the card layout behind abnormal rows. Each bind first hides the separator
     * and the detail area, so a recycled view does not keep them shown.
     */
    private View getCpuItemView(int index, View convertView, ViewGroup parent) {
        CpuViewHolder holder = null;

        if (convertView == null || !isTagOfType(convertView, CpuViewHolder.class)) {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.boost_tag_adapter_process_cpu_item, null, false);

            holder = new CpuViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.process_cpu_icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.cpu_center_title);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.cpu_center_subtitle);
            holder.actionButton = (Button) convertView.findViewById(R.id.process_right_btn);

            holder.tempContainer = convertView.findViewById(R.id.process_temp_container);
            holder.warnIcon = (ImageView) convertView.findViewById(R.id.process_warn_icon);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.process_right_arrow);

            holder.tempLayout = (RelativeLayout) convertView.findViewById(R.id.tempIconLayout);
            holder.tempText = (TextView) convertView.findViewById(R.id.tempIconView);
            holder.tempUnitText = (TextView) convertView.findViewById(R.id.tempUnitView);
            // Degree sign shown after the temperature value.
            holder.tempUnitText.setText("\u00B0");

            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.detail_layout);
            holder.moreSeparator = (TextView) convertView.findViewById(R.id.more_info_seperate);
            holder.moreInfoText = (TextView) convertView.findViewById(R.id.more_info);
            holder.moreAppText = (TextView) convertView.findViewById(R.id.appMore4);

            // The three app icons are kept in layout order so showMoreDetail can hide them by
            // position.
            List<ImageView> appIcons = new ArrayList<ImageView>();
            appIcons.add((ImageView) convertView.findViewById(R.id.appIcon1));
            appIcons.add((ImageView) convertView.findViewById(R.id.appIcon2));
            appIcons.add((ImageView) convertView.findViewById(R.id.appIcon3));
            holder.appIcons = appIcons;

            convertView.setTag(holder);
        } else {

            holder = (CpuViewHolder) convertView.getTag();
        }

        holder.moreSeparator.setVisibility(View.GONE);
        holder.detailLayout.setVisibility(View.GONE);
        // The first card row shows the action button; later rows show an arrow instead.
        if (index == 0) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.arrowIcon.setVisibility(View.GONE);
        } else {
            holder.actionButton.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Fills the card from abnormalChecker and relies on getCpuItemView having tagged the view with
     * a CpuViewHolder. The fixed texts, the warning icon and the button listener are always set;
     * the title, icon and detail text are set only when the checker lists at least one package.
     */
    private View getAbnormalView(int index, View convertView, ViewGroup parent) {
        View v = getCpuItemView(index, convertView, parent);
        CpuViewHolder holder = (CpuViewHolder) v.getTag();

        holder.subtitleText.setTextColor(context.getResources().getColor(
                R.color.storage_size_info_normal));

        holder.tempContainer.setVisibility(View.VISIBLE);
        holder.tempLayout.setVisibility(View.GONE);
        holder.actionButton.setText(context.getString(R.string.boost_tag_pm_abnormal_btn));
        holder.subtitleText
                .setText(context.getString(R.string.boost_tag_pm_abnormal_subtitle));
        holder.warnIcon.setVisibility(View.VISIBLE);

        int count = abnormalChecker.getPkgNames().size();
        if (count > 0) {
            // Only the first package name is used, for the icon.
            String pkgName = (String) abnormalChecker.getPkgNames().get(0);

            Spanned main_title = null;
            Spanned main_content = null;

            // 2: CPU占用异常, 1: 频繁启动异常
            if (abnormalChecker.getType() == 2) {
                main_title = Html.fromHtml(context
                        .getString(R.string.boost_tag_pm_abnormal_cpu_main_title));
                // The CPU text receives maxCount with a percent sign appended, while the
                // frequent-start text receives totalCount unchanged.
                main_content = Html.fromHtml(String.format(context
                        .getString(R.string.boost_tag_pm_abnormal_cpu_main_content),
                        abnormalChecker.getMaxCount() + "%"));
            } else if (abnormalChecker.getType() == 1) {
                main_title = Html.fromHtml(context
                        .getString(R.string.boost_tag_pm_abnormal_freq_main_title));
                main_content = Html.fromHtml(String.format(context
                        .getString(R.string.boost_tag_pm_abnormal_freq_main_content),
                        abnormalChecker.getTotalCount()));
            }

            Bitmap bmp = abnormalChecker.getIcon();
            // The checker's own bitmap is used only when more than one package is listed and the
            // bitmap is not recycled; with a single package, or a missing or recycled bitmap, the
            // first package's icon is loaded instead.
            if (count > 1 && bmp != null && !bmp.isRecycled()) {
                holder.icon.setImageBitmap(bmp);
            } else if (!TextUtils.isEmpty(pkgName)) {
                BitmapLoader.getInstance().load(
                        holder.icon, pkgName, BitmapLoader.TaskType.INSTALLED_APK);
            }

            if (main_title != null)
                holder.titleText.setText(main_title);

            // Only the first row swaps the subtitle for the detail area and its content text.
            if (index == 0) {
                holder.subtitleText.setVisibility(View.GONE);
                showMoreDetail(holder);

                if (main_content != null)
                    holder.moreInfoText.setText(main_content);
            }
        }

        holder.actionButton.setClickable(true);
        holder.actionButton.setOnClickListener(new AbnormalButtonClickListener(this));

        return v;
    }

    /**
     * True only when the view's tag is an instance of type; a null view, type or tag gives false,
     * so such views are inflated afresh.
     */
    private boolean isTagOfType(View view, Class<?> type) {
        if (view == null || type == null)
            return false;
        Object holder = view.getTag();
        if (holder == null || !type.isInstance(holder))
            return false;
        return true;
    }

    /**
     * Shows the detail area and hides the more label and all three app icons, from last to first.
     */
    private void showMoreDetail(CpuViewHolder holder) {
        holder.moreSeparator.setVisibility(View.VISIBLE);
        holder.detailLayout.setVisibility(View.VISIBLE);
        holder.moreAppText.setVisibility(View.GONE);
        int c = 3;
        for (int i = 0; i < c; i++) {
            holder.appIcons.get(c - 1 - i).setVisibility(View.GONE);
        }
    }

    /**
     * Maps the process's advice level to a hint string; levels of 0 or below hide the hint.
     */
    private void setKeepAdvice(TextView view, ProcessModel pm) {
        if (view == null || pm == null) {
            return;
        }

        if (view == null) {
            return;
        }

        int keepType = pm.getAdviceLevel();
        if (keepType < 0 || keepType == 0) {
            view.setVisibility(View.GONE);
            return;
        }

        int strResId = R.string.boost_tag_cache_keep_advice;

        // Level 1 chooses among three strings by account state and then by the kept flag; levels
        // 2, 3 and 4 have their own strings, and any other positive level keeps the generic advice
        // string set above.
        if (1 == keepType) {
            if (1 == pm.getAccountState()) {
                // 登陆类
                strResId = R.string.boost_tag_cache_keep_advice_login;
            } else if (pm.isKept()) {
                // 进程白名单
                strResId = R.string.boost_tag_cache_keep_advice_process_white;
            } else {
                // 基础库类
                strResId = R.string.boost_tag_cache_keep_advice_lib;
            }
        } else if (2 == keepType) {
            // 通讯录
            strResId = R.string.boost_tag_cache_keep_advice_contact;
        } else if (4 == keepType) {
            // 天气
            strResId = R.string.boost_tag_cache_keep_advice_weather;
        } else if (3 == keepType) {
            // 闹钟
            strResId = R.string.boost_tag_cache_keep_advice_clock;
        }

        if (-1 != strResId) {
            view.setVisibility(View.VISIBLE);
            view.setText(strResId);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Views of the card layout, found once at inflation and stored as the view's tag.
     */
    private static class CpuViewHolder {
        ImageView icon;
        TextView titleText;
        TextView subtitleText;
        Button actionButton;

        View tempContainer;

        ImageView warnIcon;
        ImageView arrowIcon;

        RelativeLayout tempLayout;
        TextView tempText;
        TextView tempUnitText;

        LinearLayout detailLayout;
        TextView moreSeparator;
        TextView moreInfoText;
        TextView moreAppText;
        List<ImageView> appIcons;
    }

    /**
     * Views of one process row, stored as its tag for reuse.
     */
    private static class ProcessViewHolder {
        ImageView icon;
        TextView nameText;
        TextView ramText;
        TextView sizeText;
        CheckBox checkBox;
        View processLayout;
        View sizeLayout;
    }

    private static class HeaderViewHolder {
        TextView infoText;
        TextView countText;
        View container;
    }

    /**
     * Raw Comparator whose compare casts both arguments to ProcessModel, so it works only on lists
     * of process models.
     */
    public static class ProcessComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareProcesses((ProcessModel) lhs, (ProcessModel) rhs);
        }

        /**
         * Three keys are checked in turn: abnormal memory first, then checked first, then memory
         * size descending. Example: for two checked rows with normal memory of 200 and 100, r is
         * compared against l, so the 200 row sorts first.
         */
        public int compareProcesses(ProcessModel l, ProcessModel r) {
            if (l.isAbnormalMem() != r.isAbnormalMem()) {
                if (l.isAbnormalMem())
                    return -1;
                if (r.isAbnormalMem())
                    return 1;
            }

            // 选中状态排序
            if (l.isChecked() != r.isChecked()) {
                if (l.isChecked()) {
                    return -1;
                }

                if (r.isChecked()) {
                    return 1;
                }
            }

            // 进程按照内存从大到小排序
            return Long.valueOf(r.getMemorySize()).compareTo(Long.valueOf(l.getMemorySize()));
        }
    }

}
