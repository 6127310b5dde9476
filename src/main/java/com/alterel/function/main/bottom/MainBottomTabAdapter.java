/*
 * Supplies the cells of the bottom grid from a static list of icon and text pairs that is fixed
 * when the class loads. MainBottomTabGridLayout calls createItemView and then bindView for each
 * position. bindView sets the label and the top icon, shows a CPU temperature badge on the CPU
 * cell, and attaches a TabClickListener that calls the listener stored here. Each item's iconRes
 * also serves as its identity, both for the badge check and for click dispatch.
 */
package com.alterel.function.main.bottom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.function.cpu.CpuHelper;
import com.alterel.function.cpu.temperature.WeatherUrls;
import com.alterel.util.DensityUtils;
import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.List;

public class MainBottomTabAdapter extends BaseAdapter {

    static class TabItem {
        int iconRes;
        int textRes;

        TabItem(int iconRes, int textRes) {
            this.iconRes = iconRes;
            this.textRes = textRes;
        }
    }

    /**
     * Shared by all instances and filled once. Its order is the cell order in the grid, and
     * MainBottomTabLayout.refreshTemperature relies on that order to find the CPU cell.
     */
    private static List<TabItem> items = new ArrayList<>();

    static {
        items.add(new TabItem(R.drawable.main_tab_security, R.string.security_scan_title_international));
        items.add(new TabItem(R.drawable.main_tab_boost, R.string.public_result_view_tag_reconmed_title_text_boost));
        items.add(new TabItem(R.drawable.main_tab_power, R.string.result_batterysaver_normal_title));
        // Below KitKat only the first three tabs exist; newer systems get all six.
        if (!MainBottomTabLayout.isLegacyDevice()) {
            items.add(new TabItem(R.drawable.cm_lite_icon_notification, R.string.main_bottom_tab_notification_clean));
            items.add(new TabItem(R.drawable.cm_lite_icon_cpu, R.string.main_bottom_tab_cpu));
            items.add(new TabItem(R.drawable.cm_lite_icon_message, R.string.tools_safe_notification_name_a));
        }
    }

    private Context context;


    public MainBottomTabAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return getTabItem(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public TabItem getTabItem(int position) {
        return items.get(position);
    }

    public View createItemView(int position) {
        return getView(position, null, null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * TabClickListener reads this when a click happens, so a listener set after binding still
     * takes effect. While it is null, clicks do nothing.
     */
    ProcessSizeMatcher listener;

    public void setListener(ProcessSizeMatcher listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Ignores convertView and parent. Every call inflates a new, unbound cell, which bindView
        // must fill before it shows text, an icon or click handling.
        return LayoutInflater.from(context).inflate(R.layout.main_bottom_tab_item, null);
    }

    public void bindView(View v, int position) {
        TabItem item = getTabItem(position);
        if (item == null) {
            return;
        }
        TextView tv = (TextView) v.findViewById(R.id.new_main_bottom_power_tab);
        String text = context.getResources().getString(item.textRes);
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }
        //温度
        TextView cpu_tmp = (TextView) v.findViewById(R.id.cpu_tmp);
        if (item.iconRes == R.drawable.cm_lite_icon_cpu) {
            cpu_tmp.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cpu_tmp.getLayoutParams();
            // Offsets the badge by a sixth of the screen width plus 8 dp. A sixth is half of the
            // grid's one-third column, so a 1080 px screen gives 180 px plus 8 dp in pixels.
            lp.leftMargin = DensityUtils.getScreenWidth() / 6 + DensityUtils.dpToPx(8.0F);
            cpu_tmp.setLayoutParams(lp);
            updateTemperature(cpu_tmp);
        } else {
            cpu_tmp.setVisibility(View.GONE);
        }
        //图标
        Drawable drawable = context.getResources().getDrawable(item.iconRes);
        if (drawable != null) {
            // setCompoundDrawables draws nothing without bounds, so the icon's minimum size is
            // applied first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, drawable, null, null);
        }
        v.setOnClickListener(new TabClickListener(this, item));
    }

    /**
     * Hides the badge unless CpuHelper flags the readings as abnormal. When they are abnormal it
     * shows element 1 truncated to an int, so 45.7 becomes 45. If that array has fewer than two
     * entries, the badge becomes visible but keeps its previous text.
     */
    public static void updateTemperature(TextView tv) {
        float[] cpuTmp = CpuHelper.readCpuTemperatures(true);
        if (!CpuHelper.isTemperatureAbnormal(cpuTmp)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            if(cpuTmp != null && cpuTmp.length > 1){
                int tmp = (int) cpuTmp[1];
                String value;
                String postfix;
                // If isChinaNetwork() is true, the reading is converted with toFahrenheit and ℉ is
                // appended. Otherwise the reading is shown as is with ℃.
                if (WeatherUrls.isChinaNetwork()) {
                    value = String.valueOf(WeatherUrls.toFahrenheit(tmp));
                    postfix = "℉";
                } else {
                    value = String.valueOf(tmp);
                    postfix = "℃";
                }
                tv.setText(value + postfix);
            }
        }
    }
}
