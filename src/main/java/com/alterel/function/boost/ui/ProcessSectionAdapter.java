package com.alterel.function.boost.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter of sections: each section is one header row followed by its items. Subclasses
 * give the sections; this class maps list positions to them.
 */
public abstract class ProcessSectionAdapter extends BaseAdapter {

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract Object getSectionItem(int section, int index);

    public abstract boolean isSectionHeaderVisible(int section);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    public abstract View getSectionItemView(int section, int index, View convertView, ViewGroup parent);

    public abstract int getItemViewTypeCount();

    public abstract int getSectionItemViewType(int section, int index);

    public abstract int getSectionHeaderViewTypeCount();

    public abstract int getSectionHeaderViewType(int section);

    /** {section, index}; index -1 for the header row. */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int count = getCountForSection(i);
            if (position <= start + count) {
                return new int[] {i, position - start - 1};
            }
            start += count + 1;
        }
        return new int[] {-1, -1};
    }

    public boolean isHeaderItem(int position) {
        return locate(position)[1] < 0;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        if (at[0] < 0) {
            return null;
        }
        return at[1] < 0 ? Integer.valueOf(getSectionHeaderViewType(at[0])) : getSectionItem(at[0], at[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return getSectionHeaderViewTypeCount() + getItemViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? getSectionHeaderViewType(at[0])
                : getSectionHeaderViewTypeCount() + getSectionItemViewType(at[0], at[1]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        if (at[1] < 0) {
            View header = getSectionHeaderView(at[0], convertView, parent);
            header.setVisibility(isSectionHeaderVisible(at[0]) ? View.VISIBLE : View.GONE);
            return header;
        }
        return getSectionItemView(at[0], at[1], convertView, parent);
    }
}
