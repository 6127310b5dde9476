/*
 * Tracks a selected flag per list position in a map, and offers resolveValue, which substitutes a
 * fixed value once one above zero is set.
 */
package com.alterel.ncmanager.ui.notifycleaner.state;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.alterel.entity.NotifyEntry;
import com.alterel.ncmanager.ui.base.listener.ItemActionListener;

import java.util.Map;

/**
 * 选择状态
 */
public class SelectionState {

    /**
     * 上下文
     */
    private Context context;
    /**
     * 固定值, 大于 0 时替代传入的值
     */
    private int fixedValue ;

    /**
     * 选择集合
     */
    private Map<Integer,Boolean> selectionMap = new ArrayMap<>();

    /**
     * 点击事件监听
     */
    private ItemActionListener<NotifyEntry> itemClickListener;

    public SelectionState(Context context) {
        this.context = context;
    }

    /**
     * 设置选中项目
     * @param position
     * @param isSelected
     */
    public void setSelected(int position, boolean isSelected) {
        // Keys are positions, so when the list changes the flags stay with positions, not with
        // entries.
        selectionMap.put(position, isSelected);
    }

    /**
     * 修正 value 值
     * @param value 原始值
     * @return 原始值, 或者修正后的值
     */
    public int resolveValue(int value) {
        // Example: with fixedValue 0 or -2, resolveValue(5) gives 5; with fixedValue 3 it gives 3.
        return fixedValue > 0 ? fixedValue : value;
    }

    public void setFixedValue(int value) {
        this.fixedValue = value;
    }

    /**
     * 清除选择状态
     */
    public void clearSelected(int position) {
        // Stores false instead of removing the key, so the map keeps an entry for each position
        // ever set.
        selectionMap.put(position, false);
    }

    /**
     * 是否选中
     * @return
     */
    public boolean isSelected(int position) {
        Boolean result = selectionMap.get(position);
        // Positions never set read as unselected.
        return result == null ? false : result.booleanValue();
    }

    /**
     * 点击事件监听
     * @param itemClickListener
     */
    public void setOnItemClickListener(ItemActionListener<NotifyEntry> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
