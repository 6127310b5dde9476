/*
 * Draws one titled card of media items with a three-state checkbox and an expand button, backed by
 * a MediaChildDataAdapter over the caller's list. setCardData must run first, because the checkbox
 * and selection code reads the list it stores. It builds either a four-column grid or a plain list
 * and decides whether the expand button is shown. Selection lives in the selected flags of the
 * shared MediaFile objects. The checkbox toggles all of the card's items and reports through
 * CardListener, while updateCheckState and refresh redraw the card after changes made elsewhere.
 */
package com.alterel.function.appmaster.whatsapp.ui.recent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.function.appmaster.whatsapp.scan.MediaFile;
import com.alterel.function.appmaster.whatsapp.ui.MediaChildDataAdapter;
import com.alterel.function.appmaster.whatsapp.ui.MediaGridView;
import com.alterel.function.appmaster.whatsapp.ui.MediaListView;
import com.cmcm.lite.R;

import java.util.ArrayList;

public class WhatsAppRecentCardLayout extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private TextView titleView;
    private ViewGroup contentRoot;
    private ImageView expandButton;
    /**
     * Created by setCardData; it stays null when the list is null, and refresh, releaseAdapter and
     * the expand click then do nothing.
     */
    private MediaChildDataAdapter adapter;
    private ImageView checkBox;

    /**
     * May be null, in which case checkbox toggles are not reported.
     */
    CardListener callback;
    /**
     * Kept by reference, so flags set here are seen by every other holder of the same MediaFile
     * objects.
     */
    private ArrayList<MediaFile> items;

    public WhatsAppRecentCardLayout(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public WhatsAppRecentCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public void setCallback(CardListener callback) {
        this.callback = callback;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.whats_app_recent_card_layout, this);
        titleView = (TextView) findViewById(R.id.recent_card_title);
        checkBox = (ImageView) findViewById(R.id.recent_card_checkbox);
        // The checkbox starts unchecked until updateCheckState or a checkbox click sets it.
        checkBox.setImageResource(R.drawable.whatsapp_media_unselect_ico);
        expandButton = (ImageView) findViewById(R.id.recent_expand_more_data);
        expandButton.setOnClickListener(this);
        // The whole checkbox row is the click target, not just the icon.
        findViewById(R.id.recent_card_checkbox_layout).setOnClickListener(this);
        contentRoot = (RelativeLayout) findViewById(R.id.recent_card_content_root);
    }

    /**
     * set contentview data
     *
     * @param name       card title
     * @param list       content data list
     * @param isPhotoTab true to show the items in a grid, false to show them in a list
     */
    public void setCardData(final String name, final ArrayList<MediaFile> list, boolean isPhotoTab) {
        titleView.setText(name);
        items = list;
        // A null list leaves only the title set, with no content or adapter.
        if (items == null)
            return;
        if (isPhotoTab) {
            // Existing content is removed first, so calling setCardData again replaces the view
            // rather than stacking a second one.
            contentRoot.removeAllViews();
            MediaGridView grid = new MediaGridView(context);
            grid.setNumColumns(4);
            grid.setGravity(Gravity.CENTER);
            grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            adapter = new MediaChildDataAdapter(context, items, true, true, new CardChildCallback(this));
            grid.setAdapter(adapter);
            // Only the grid path calls loadMore here, before it checks hasMore.
            adapter.loadMore();
            // This class only ever makes the button visible. Its icon is the open one when every
            // item is shown and the close one otherwise.
            if (adapter.hasMore()) {
                expandButton.setVisibility(View.VISIBLE);
                if (adapter.isAllShown())
                    expandButton.setImageResource(R.drawable.whatsapp_recent_card_open);
                else
                    expandButton.setImageResource(R.drawable.whatsapp_recent_card_close);
            }
            contentRoot.addView(grid);
        } else {
            contentRoot.removeAllViews();
            MediaListView list2 = new MediaListView(context);
            list2.setDivider(null);
            adapter = new MediaChildDataAdapter(context, items, false, true, new CardChildCallbackDup(this));
            list2.setAdapter(adapter);
            if (adapter.hasMore()) {
                expandButton.setVisibility(View.VISIBLE);
                if (adapter.isAllShown())
                    expandButton.setImageResource(R.drawable.whatsapp_recent_card_open);
                else
                    expandButton.setImageResource(R.drawable.whatsapp_recent_card_close);
            }
            contentRoot.addView(list2);
        }
    }

    /**
     * Pauses thumbnail loading; onDetachedFromWindow also calls it when the card leaves the
     * window.
     */
    public void releaseAdapter() {
        if (adapter != null) {
            adapter.pauseThumbLoad();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseAdapter();
    }

    public void refresh() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recent_card_checkbox_layout:
                // If every valid item is selected, all are cleared; otherwise all are selected.
                // For example, 2 of 3 selected becomes 3 of 3.
                setAllSelected(!allItemsSelected());
                break;
            case R.id.recent_expand_more_data:
                if (adapter != null) {
                    // Expanding alternates between showing everything and the reset visible count.
                    // The icon is recomputed after the change, and then the adapter redraws.
                    if (adapter.isAllShown())
                        adapter.resetVisibleCount();
                    else
                        adapter.loadMore();
                    if (adapter.isAllShown())
                        expandButton.setImageResource(R.drawable.whatsapp_recent_card_open);
                    else
                        expandButton.setImageResource(R.drawable.whatsapp_recent_card_close);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
        }
    }

    public void updateCheckState() {
        // 0x10: some valid item is selected, 0x100: some valid item is not selected
        int flags = 1;
        for (MediaFile item : items) {
            if (item == null || !item.valid) {
                continue;
            }
            if (item.selected) {
                flags |= 0x10;
            } else {
                flags |= 0x100;
            }
        }
        // all is true when any valid item is selected, and none when any valid item is not. Both
        // true gives the half icon, for example with 1 selected and 2 not. A card with no valid
        // items gets the unselected icon.
        boolean all = (flags & 0x10) != 0;
        boolean none = (flags & 0x100) != 0;
        if (all && none) {
            checkBox.setImageResource(R.drawable.whatsapp_media_half_select_ico);
        } else if (all) {
            checkBox.setImageResource(R.drawable.whatsapp_media_select_ico);
        } else {
            checkBox.setImageResource(R.drawable.whatsapp_media_unselect_ico);
        }
    }

    /**
     * True when the list holds at least one non-null valid item; false for a null or empty list.
     */
    public boolean hasVisibleItems() {
        if (items == null || items.size() == 0)
            return false;

        for (MediaFile item : items) {
            if (item == null || !item.valid) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Null and invalid items are skipped, so a card whose items are all invalid counts as fully
     * selected, and a click on it clears every item.
     */
    private boolean allItemsSelected() {
        boolean allSelected = true;
        for (MediaFile item : items) {
            if (item == null || !item.valid) {
                continue;
            }
            allSelected = allSelected && item.selected;
            if(!allSelected)
                break;
        }
        return allSelected;
    }

    /**
     * Unlike the checks, this sets invalid items too and skips only nulls. It then redraws, sets
     * the icon from the requested state, and tells the callback.
     */
    private void setAllSelected(final boolean select) {
        for (MediaFile item : items) {
            if (item != null) {
                item.selected = select;
            }
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (select) {
            checkBox.setImageResource(R.drawable.whatsapp_media_select_ico);
        } else {
            checkBox.setImageResource(R.drawable.whatsapp_media_unselect_ico);
        }
        if (callback != null)
            callback.onSelectionChanged();
    }

    /**
     * Implemented by WhatsAppMediaRecentActivity: onSelectionChanged refreshes the bottom totals,
     * and onItemSelected counts toggles for reporting.
     */
    public interface CardListener {
        void onSelectionChanged();
        void onItemSelected();
    }
}
