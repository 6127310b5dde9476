/*
 * Adapter that shows MediaFile entries either as a thumbnail grid or as a text list, counting only
 * entries whose valid flag is set. Positions are mapped onto that filtered subset by a linear
 * walk, and getCount is capped by visibleCount, which starts at four and is multiplied by four on
 * each loadMore. MediaGridView and MediaListView call startThumbLoad and resumeThumbLoad from
 * their scroll callbacks, so grid thumbnails are requested only when not flinging, with default
 * icons shown meanwhile. View tags carry the MediaFile, or an ItemTag wrapper, to the shared click
 * listeners.
 */
package com.alterel.function.appmaster.whatsapp.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.function.appmaster.base.engineer.AsyncThumbExtractor;
import com.alterel.function.appmaster.whatsapp.scan.MediaFile;
import com.alterel.util.SizeFormatter;
import com.cmcm.lite.R;

import java.util.ArrayList;

public class MediaChildDataAdapter extends BaseAdapter {
	private boolean isGrid = false;
	private boolean showSize = false;
	private ArrayList<MediaFile> items;
	private AsyncThumbExtractor thumbExtractor;
	private final int initialCount = 4;
	/**
	 * Cap on the rows getCount reports; resetVisibleCount returns it to initialCount.
	 */
	private int visibleCount = initialCount;
	private boolean isScrolling;
	AdapterCallback callback;

	Context context;

	View.OnClickListener checkClickListener = new MediaCheckBoxClickListener(this);
	View.OnClickListener itemClickListener = new MediaItemOpenClickListener(this);
	View.OnLongClickListener longClickListener = new MediaItemLongClickListener(this);

    public MediaChildDataAdapter(Context context, ArrayList<MediaFile> items,
    		boolean isGrid, boolean showSize, AdapterCallback callback) {
        this.context = context;
        this.items = items;
        this.isGrid = isGrid;
        this.showSize = showSize;
        this.callback = callback;
        thumbExtractor = new AsyncThumbExtractor(context);
    }

    // 重置显示数量
    public void resetVisibleCount() {
        visibleCount = initialCount;
    }

    public void loadMore() {
        // Grows geometrically, 4, 16, 64 and so on, rather than by four rows each time.
        visibleCount *= initialCount;
    }

    // 是否显示全部子项(未选中的不算)
    public boolean isAllShown() {
    	// Compares the cap with the number of valid entries; for example, a cap of 16 with 10
    	// valid entries returns true.
    	return this.visibleCount >= countChecked();
    }

    // 是否有更多子项未显示(未选中的不算)
    public boolean hasMore() {
    	// Depends only on the valid count against the initial four, not on how many rows are
    	// currently shown, so 5 valid entries return true even after loadMore.
    	return countChecked() > initialCount;
    }

    @Override
    public int getCount() {
        int count = countChecked();
        // For example, 10 valid entries with a cap of 4 give 4 rows; after loadMore the cap is 16
        // and all 10 rows show.
        return this.visibleCount < count ? this.visibleCount : count;
    }
    
    @Override
    public Object getItem(int position) {
        return getDataItem(position);
    }

    public MediaFile getDataItem(int position) {
        MediaFile item = findVisibleItem(position);
        if (item == null) {
        	// Positions beyond the valid entries get a new empty MediaFile instead of null, so
        	// getView never has to handle null.
        	item = new MediaFile();
        }

        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = null;

        if (isGrid) {
            GridHolder holder = null;
            // Holder pattern: a new view has its children looked up once and cached in its tag,
            // and a recycled view reuses that holder; every field and listener is rebound below
            // because the recycled view still carries the previous item's.
            if (convertView == null) {
                holder = new GridHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                ret = inflater.inflate(R.layout.whatsapp_media_grid_item_layout, null);
                holder.thumb = (ImageView) ret.findViewById(R.id.item_image);
                holder.checkBox = (CheckBox) ret.findViewById(R.id.item_check);
                holder.playIcon = (ImageView) ret.findViewById(R.id.item_play_icon);
                ret.setTag(holder);
            } else {
                ret = convertView;
                holder = (GridHolder) ret.getTag();
            }

            MediaFile item = getDataItem(position);
            // type 2: 视频
            if (item.type == 2) {
            	holder.playIcon.setVisibility(View.VISIBLE);
            } else {
            	holder.playIcon.setVisibility(View.GONE);
            }
            // load thumbnail
            if (!isScrolling) {
            	thumbExtractor.display(holder.thumb, item.path, (item.type == 2 ? "video" : "image"));
                holder.thumb.setTag(new ItemTag(item, true));
            } else {
                // Here type 1 gets the photo icon and any other type the video icon, while the
                // play icon above depends only on type 2.
                holder.thumb.setImageResource(item.type == 1 ? R.drawable.whatsapp_photo_icon_default : R.drawable.whatsapp_video_icon_default);
                holder.thumb.setTag(new ItemTag(item, false));
            }
            holder.thumb.setOnClickListener(itemClickListener);
            holder.thumb.setOnLongClickListener(longClickListener);
            
            holder.checkBox.setChecked(item.selected);
            holder.checkBox.setTag(item);

            holder.checkBox.setOnClickListener(checkClickListener);
        } else {
            ListHolder holder = null;
            if (convertView == null) {
                holder = new ListHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                ret = inflater.inflate(R.layout.whatsapp_media_list_item_layout, null);
                holder.thumb = (ImageView) ret.findViewById(R.id.item_image);
                holder.title = (TextView) ret.findViewById(R.id.item_title);
                holder.size = (TextView) ret.findViewById(R.id.item_size);
                holder.checkBox = (CheckBox) ret.findViewById(R.id.item_check);
                holder.divider = (TextView) ret.findViewById(R.id.item_divider);
                ret.setTag(holder);
            } else {
                ret = convertView;
                holder = (ListHolder) ret.getTag();
            }

            MediaFile item = getDataItem(position);
            // Type 3 gets the audio icon and any other type the voice icon.
            holder.thumb.setImageResource(item.type == 3 ? R.drawable.whatsapp_detail_audio_icon : R.drawable.whatsapp_detail_voice_icon);
            holder.title.setTag(item);
            holder.title.setOnClickListener(itemClickListener);
            holder.title.setOnLongClickListener(longClickListener);
            holder.title.setText(item.summary);
            // The size text is set and shown only when showSize is false; otherwise its visibility
            // is left as the layout, or the recycled row, had it.
            if (!showSize) { 
                holder.size.setVisibility(View.VISIBLE);
                holder.size.setText(SizeFormatter.formatSize(item.size));
            }
            // Hides the divider under the last valid entry; this compares with the valid count,
            // not getCount, so when the list is capped the last shown row keeps its divider.
            if (isLastItem(position)) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            
            holder.checkBox.setChecked(item.selected);
            holder.checkBox.setTag(item);
            holder.checkBox.setOnClickListener(checkClickListener);
        }

        return ret;
    }

    /**
     * Counts entries with valid set; a null or empty list gives 0. Each call walks the whole list,
     * and getCount, isLastItem, isAllShown and hasMore all call it.
     */
    private int countChecked() {
        if (items == null || items.size() == 0) {
            return 0;
        }
        int count = 0;
        for (MediaFile item : items) {
            if (item.valid) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the entry at the given position among those with valid set; for example, valid flags
     * true, false, true and position 1 return the third entry.
     */
    private MediaFile findVisibleItem(int position) {
        if (items == null || items.size() == 0) {
            return null;
        }
        int m = 0; // 计数
        for (MediaFile item : items) {
            if (item.valid) {
                if (m == position) {
                    return item;
                }
                m++;
            }
        }

        return null;
    }

    private boolean isLastItem(int position) {
        return position == countChecked() - 1;
    }

    public void startThumbLoad() {
        // Called when a fling starts: the extractor is paused and getView switches to default
        // icons.
        thumbExtractor.pause();
    	isScrolling = true;
    }

    public void pauseThumbLoad() {
    	// Shuts the extractor down rather than pausing it, and leaves isScrolling unchanged.
    	thumbExtractor.shutdown();
    }

    public void resumeThumbLoad() {
    	// Resumes extraction and lets getView request thumbnails again; rows already bound with
    	// default icons keep them until they are rebound.
    	thumbExtractor.resume();
    	isScrolling = false;
    }

    /**
     * Tag set on grid thumbnails: the item, plus whether a real thumbnail load was requested for
     * it.
     */
    public class ItemTag {
        public MediaFile item;
        public boolean hasThumb;

        public ItemTag(MediaFile item, boolean hasThumb) {
            this.item = item;
            this.hasThumb = hasThumb;
        }
    }
    
    private class ListHolder {
        ImageView thumb;
        TextView title;
        TextView size;
        CheckBox checkBox;
        TextView divider;
    }
    
    private class GridHolder {
        ImageView thumb;
        CheckBox checkBox;
        ImageView playIcon;
    }

    public interface AdapterCallback {
        void onExpand();
        void onCollapse();
    }
}
