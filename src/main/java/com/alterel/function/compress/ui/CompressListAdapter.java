package com.alterel.function.compress.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.function.compress.data.CompressFileItem;
import com.alterel.function.compress.utils.BitmapWorkerTask;
import com.alterel.ui.widget.PinnedHeaderExpandableListView;
import com.alterel.util.SizeFormatter;
import com.cmcm.lite.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The video list: one row per video (thumbnail, name, size, check box); a tap on a row checks or
 * unchecks it. No pinned header.
 */
class CompressListAdapter extends BaseExpandableListAdapter implements
        PinnedHeaderExpandableListView.PinnedHeaderAdapter {
    final CompressStandardFragment fragment;
    private List<CompressFileItem> items = new ArrayList<CompressFileItem>();

    CompressListAdapter(CompressStandardFragment fragment) {
        this.fragment = fragment;
    }

    void setData(List<CompressFileItem> items) {
        this.items = items;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition >= 0 && groupPosition < items.size() ? items.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.compress_list_item, parent, false);
        }
        final CompressFileItem item = items.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.compress_item_name)).setText(new File(item.getPath()).getName());
        ((TextView) convertView.findViewById(R.id.compress_item_size)).setText(SizeFormatter.formatSize(item.getSize(), "#0.00"));
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.compress_item_check);
        check.setChecked(item.isChecked());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setChecked(!item.isChecked());
                check.setChecked(item.isChecked());
            }
        });
        ImageView thumb = (ImageView) convertView.findViewById(R.id.compress_item_thumb);
        Bitmap bitmap = fragment.thumbnailCache == null ? null : fragment.thumbnailCache.get("thumbnail" + item.getId());
        if (bitmap != null) {
            thumb.setTag(item.getId());
            thumb.setImageBitmap(bitmap);
        } else {
            new BitmapWorkerTask(thumb, item.getId(), item.getPath()).execute(new Integer[0]);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void bindHeader(View header, int groupPosition) {
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public void onHeaderClick(View header, float x, float y) {
    }
}
