/*
 * Backs the message privacy settings list. setItems copies the given rows into allItems and
 * rebuilds visibleItems in this order: a newly made lock-all switch row, a message category
 * header, any other non-app rows, then checked and unchecked app rows, each group sorted by
 * ListItemComparator. getView picks a layout by row type. The switch row and each app row's lock
 * icon read the master switch from CmConfigPrefs, and a click on the switch row goes to
 * SwitchClickListener, which uses this adapter's context and OnSwitchChangedListener.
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
import com.alterel.function.msgprivacy.util.ThemeCache;
import com.alterel.prefs.CmConfigPrefs;
import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MessagePrivacyListAdapter extends BaseAdapter {

    public interface OnSwitchChangedListener {
        void onSwitchChanged(boolean checked);
    }

    /**
     * Package-private so SwitchClickListener can read and write preferences through it.
     */
    Context context;
    private final LayoutInflater inflater;
    private final ThemeCache privacyPrefs;
    //全部数据
    private final ArrayList<ListItem> allItems = new ArrayList<>();
    //排序后用于显示的数据
    private final ArrayList<ListItem> visibleItems = new ArrayList<>();
    private boolean enabled = true;
    /**
     * Package-private so SwitchClickListener can report switch changes; null means no one is told.
     */
    OnSwitchChangedListener listener = null;
    private final Comparator<ListItem> comparator = new ListItemComparator(this);

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public MessagePrivacyListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        privacyPrefs = new ThemeCache(context);
    }

    //设置通知应用列表数据
    public void setItems(ArrayList<ListItem> items) {
        // allItems keeps every row passed in; visibleItems holds the same objects in display order
        // plus the two rows that sortItems makes.
        allItems.clear();
        allItems.addAll(items);
        sortItems(allItems);
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }
    //设置Switch监听
    public void setListener(OnSwitchChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    /**
     * Unlike the guide adapter, this has no bounds check, so an out-of-range position throws.
     */
    public ListItem getItemAt(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every getItemViewType result to be below this count; the types used here
        // are 0, 1, 4 and 9.
        return 11;
    }

    @Override
    public int getItemViewType(int position) {
        ListItem i = visibleItems.get(position);
        return i.getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any type not listed below yields null.
        int type = getItemViewType(position);
        switch (type) {
            //分类标题
            case ListItem.TYPE_CATEGORY:
            case ListItem.TYPE_MSG_CATEGORY:
                return getCategoryView(position, convertView, parent);
            //总开关
            case ListItem.TYPE_ALL_LOCK:
                return getSwitchView(position, convertView, parent);
            //应用项
            case ListItem.TYPE_APP:
                return getAppView(position, convertView, parent);
        }
        return null;
    }
    //总开关
    private View getSwitchView(int postition, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView  = inflater.inflate(R.layout.applock_layout_setting_locker_switch, parent, false);
        }

        // The on/off state comes from preferences on each bind, not from the row item.
        boolean checked = CmConfigPrefs.getInstance(context).isAlMessagePrivacyOn();
        TextView tv = (TextView) convertView.findViewById(R.id.tv_switch);
        tv.setText(checked ? R.string.al_promote_cm_locker_switch_on : R.string.al_promote_cm_locker_switch_off);
        ImageView switchButton = (ImageView) convertView.findViewById(R.id.setting_intruder_selfie_btn);
        applySwitchIcon(switchButton, checked);

        // The listener captures the state read at bind time and writes its inverse when clicked.
        switchButton.setOnClickListener(new SwitchClickListener(this, checked));
        return convertView;
    }

    private void applySwitchIcon(ImageView switchButton, boolean enabled) {
        if (enabled) {
            switchButton.setImageResource(R.drawable.cm_settings_switch_on);
        } else {
            switchButton.setImageResource(R.drawable.cm_settings_switch_off);
        }
    }

    //按key设置应用项的勾选状态
    public void setItemChecked(String key, boolean checked) {
        // The type check runs first, so lock-all and category rows, whose keys are null, are never
        // dereferenced. Only allItems is scanned, but visibleItems shares these objects, so a
        // redraw shows the new state; the order is not recomputed until setItems is called again.
        for (ListItem i : allItems) {
            if (i.getType() == ListItem.TYPE_APP && i.getKey().equals(key)) {
                i.setChecked(checked);
            }
        }
    }

    //取消所有应用项的勾选
    public void uncheckAll() {
        for (ListItem i : allItems) {
            if (i.getType() == ListItem.TYPE_APP) {
                i.setChecked(false);
            }
        }
    }

    //排序：开关、分类标题、其他项、已勾选应用、未勾选应用
    private void sortItems(ArrayList<ListItem> list) {
        // Example: input [category X, app A checked, app B unchecked] gives [lock-all, message
        // category, X, A, B]. Other non-app rows keep their input order and are not sorted.
        ArrayList<ListItem> checkedItems = new ArrayList<>();
        ArrayList<ListItem> uncheckedItems = new ArrayList<>();
        visibleItems.clear();
        checkedItems.clear();
        uncheckedItems.clear();
        // Created only when the first non-app row shows up.
        ArrayList<ListItem> otherItems = null;

        for (ListItem i : list) {
            if (i.getType() == ListItem.TYPE_APP) {
                if (i.isChecked()) {
                    checkedItems.add(i);
                } else {
                    uncheckedItems.add(i);
                }
            } else {
                if (otherItems == null) {
                    otherItems = new ArrayList<>();
                }
                otherItems.add(i);
            }
        }

        Collections.sort(checkedItems, comparator);
        Collections.sort(uncheckedItems, comparator);

        // These two rows are made fresh on every rebuild and placed first directly, so their sort
        // orders 11 and 10 play no part in their position.
        visibleItems.add(LockAllItem.createLockAll(context.getString(R.string.lock_all), 11));
        visibleItems.add(MessageCategoryItem.createMessageCategory(context.getString(R.string.al_category_message_privacy), 10));
        if (otherItems != null) {
            visibleItems.addAll(otherItems);
        }
        visibleItems.addAll(checkedItems);
        visibleItems.addAll(uncheckedItems);
    }

    private View getAppView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.applock_layout_list_select_app_item_msg, parent, false);
        }

        ListItem item = getItemAt(position);
        ((TextView) convertView.findViewById(R.id.applock_item_name)).setText(item.getTitle());
        ImageView icon = (ImageView) convertView.findViewById(R.id.applock_item_icon);
        AppIconLoader.getInstance().loadIcon(icon, item.getComponentName().getPackageName());
        boolean switchOn = CmConfigPrefs.getInstance(context).isAlMessagePrivacyOn();
        // The lock icon shows as on only when the item is checked and the master switch is on.
        applyLockIcon((ImageView) convertView.findViewById(R.id.applock_item_switch), item.isChecked() && switchOn);
        return convertView;
    }

    private View getCategoryView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.applock_layout_list_select_app_category, parent, false);
        }

        ListItem item = getItemAt(position);
        ((TextView) convertView.findViewById(R.id.applock_item_name)).setText(item.getTitle());
        return convertView;
    }

    private void applyLockIcon(ImageView lockIcon, boolean selected) {
        lockIcon.setSelected(selected);
        // The selected state is set first and then read back to pick the matching background.
        if (lockIcon.isSelected()) {
            lockIcon.setBackgroundResource(R.drawable.cm_msg_security_icon_on);
        } else {
            lockIcon.setBackgroundResource(R.drawable.cm_msg_security_icon_off);
        }
    }
}
