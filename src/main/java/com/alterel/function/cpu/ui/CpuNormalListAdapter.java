/*
 * Backs a flat list of scanned apps; each row shows the app icon, a label and, outside compact
 * mode, a CPU usage line. addItems appends the items. The display flags compactMode and
 * showCpuUsage are read in getView when each row is bound, so changing them affects only rows
 * bound afterwards. sortItems sorts a list supplied by the caller with CpuNormalListComparator,
 * unless compact mode is on.
 */
package com.alterel.function.cpu.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.bitloader.BitmapLoader;
import com.alterel.function.cpu.CpuScan;
import com.alterel.function.cpu.temperature.CpuIconLoader;
import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CpuNormalListAdapter extends BaseAdapter
{

    /**
     * A scanned app entry plus a selection flag.
     */
    public static class ItemData extends CpuScan.ScannedApp
    {
        public boolean selected;// 当前项是否被选中，True为选中，默认为未选中
    }

    static class RowViewHolder
    {
        ImageView icon;
        TextView name;
        TextView cpuUsage;
        View childLayout;
    }
    
    private Context context;

    private List<ItemData> items = null;
    private boolean compactMode = false;
    private boolean showCpuUsage = false;

    String pinnedHeaderText = null;

    boolean pinnedHeaderVisible = false;

    public CpuNormalListAdapter(Context context)
    {
        this.context = context;

        items = new ArrayList<ItemData>();
    }

    public void setPinnedHeader(boolean visible, String title)
    {
        pinnedHeaderVisible = visible;
        pinnedHeaderText = title;
    }
    
    /**
     * Appends after the existing items without sorting or de-duplicating; null or empty input
     * leaves the list and the views unchanged.
     */
    public void addItems(List<ItemData> list)
    {
        if (list == null || list.isEmpty())
        {
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Sorts the list passed in, in place, not the adapter's own items; compact mode disables the
     * sort entirely.
     */
    public void sortItems(List<ItemData> items)
    {
        if (items == null || items.isEmpty())
        {
            return;
        }
        if(compactMode){
            return;
        }

        Collections.sort(items, new CpuNormalListComparator(this));

    }

    public void setCompactMode(boolean mode){
        compactMode = mode;
    }
    public void setShowCpuUsage(boolean show){
        showCpuUsage = show;
    }

    @Override
    public int getCount()
    {

        return items.size();
    }


    @Override
    public Object getItem(int position)
    {
        return getItemAt(position);
    }

    public ItemData getItemAt(int position)
    {
        // Out-of-range positions, negatives included, give null, which getView answers by
        // returning the row unfilled.
        if (position >= 0 && position < items.size())
        {
            return items.get(position);
        }
        return null;
    }

    /**
     * Ids are plain list positions.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        RowViewHolder holder = null;
        if (convertView == null)
        {
            holder = new RowViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.boost_tag_cpu_normal_list_row_item, null);
            holder.childLayout = convertView.findViewById(R.id.childLayout);
            holder.icon = (ImageView) convertView.findViewById(R.id.cpu_normal_row_icon_img);
            holder.name = (TextView) convertView.findViewById(R.id.cpu_normal_row_name_tv);
            holder.cpuUsage = (TextView) convertView.findViewById(R.id.cpu_normal_row_cpuusage_tv);
            convertView.setTag(holder);
        } else
        {
            holder = (RowViewHolder) convertView.getTag();
        }
        
        ItemData item = getItemAt(position);
        if (item == null)
        {
            return convertView;
        }
        if (item != null)
        {
            String pkg = null;
            // Three display cases: compact mode hides the usage text and sets the group
            // background; otherwise showCpuUsage chooses cpuUsage, and its absence chooses
            // abnormalCpuUsage. The chosen value gets a percent sign (12 becomes "12%"), is put
            // into the format string, and the result is parsed as HTML.
            if(compactMode){
                pkg = item.packageName;
                holder.cpuUsage.setVisibility(View.GONE);
                holder.childLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_group_bg));
            } else {
                if(showCpuUsage){
                    pkg = item.packageName;
                    String val = item.cpuUsage + "%";
                    String content = String.format(context.getString(R.string.boost_tag_cpu_normal_detail_cpuusage_desc), val);
                    holder.cpuUsage.setText(Html.fromHtml(content));
                } else {
                    pkg = item.packageName;
                    String val = item.abnormalCpuUsage + "%";
                    String content = String.format(context.getString(R.string.boost_tag_cpu_normal_item_detail_abnormal_desc), val);
                    holder.cpuUsage.setText(Html.fromHtml(content));
                }
            }

            // An empty package name skips icon loading, so a recycled row keeps its previous icon.
            if (!TextUtils.isEmpty(pkg))
            {
                BitmapLoader.getInstance().loadIcon(holder.icon, pkg,
                        BitmapLoader.TaskType.INSTALLED_APK);
            }

            // One fixed package name gets its label from a string resource; all others take the
            // label from CpuIconLoader.
            if (!TextUtils.isEmpty(pkg) && pkg.equals("com.xiaomi.gamecenter"))
            {
                holder.name.setText(R.string.boost_tag_cpu_xiaomi_game_center);
            }else
            {
                holder.name.setText(CpuIconLoader.getInstance().getLabel(pkg, null));
            }
            
        }
        
        return convertView;
    }

}
