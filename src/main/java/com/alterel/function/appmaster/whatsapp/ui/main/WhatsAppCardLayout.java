/*
 * Card view that inflates its own layout and shows a title, icon, subtitle and optional size, plus
 * a progress image that can be swapped for an arrow. In normal mode the subtitle reads an item
 * count with a formatted total size. In recent mode the subtitle shows only a count and the size
 * goes in its own view. addItem adds each media file to a running count and size total and
 * rewrites the subtitle after every call.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.function.appmaster.whatsapp.scan.MediaFile;
import com.alterel.ui.widget.AnimImageView;
import com.alterel.util.SizeFormatter;
import com.cmcm.lite.R;

public class WhatsAppCardLayout extends RelativeLayout {

    private TextView      titleView;
    private TextView      subtitleView;
    private ImageView     iconView;
    private TextView      sizeView;
    private ImageView     arrowView;
    private AnimImageView progressView;
    private Context       context;
    /**
     * Only setRecentMode sets this, and nothing clears it. setCard, setCardData and addItem read
     * it, so setRecentMode must be called before them to take effect.
     */
    private boolean       recentMode = false;
    /**
     * Running totals that only addItem changes. Nothing here resets them, so repeated calls keep
     * adding.
     */
    private int           itemCount  = 0;
    private long          totalSize  = 0;

    public WhatsAppCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflates into this layout itself, so the child views can be looked up by id right after.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.whats_app_master_card_layout, this);
        titleView = (TextView) findViewById(R.id.item_title);
        subtitleView = (TextView) findViewById(R.id.item_subtitle);
        iconView = (ImageView) findViewById(R.id.item_icon);
        sizeView = (TextView) findViewById(R.id.item_size);
        arrowView = (ImageView) findViewById(R.id.item_arrow);
        progressView = (AnimImageView) findViewById(R.id.item_progress);
    }

    /**
     * Resets the subtitle text to zero items but leaves itemCount and totalSize as they are.
     */
    public void setCard(String title, int iconRes) {
        titleView.setText(title);
        iconView.setImageResource(iconRes);
        if (recentMode) {
            subtitleView.setText(context.getString(R.string.whatsapp_main_card_recent_sub_title, 0));
        } else {
            subtitleView.setText(context.getString(R.string.whatsapp_main_card_size, 0, SizeFormatter.formatSize(0L)));
        }
    }

    public void setCardData(String subtitle, long size) {
        subtitleView.setText(subtitle);
        // The size view is shown only in recent mode with a positive size. A size of 0, or any
        // size in normal mode, hides it.
        if (size > 0 && recentMode) {
            sizeView.setVisibility(View.VISIBLE);
            sizeView.setText(SizeFormatter.formatSize(size));
        } else {
            sizeView.setVisibility(View.GONE);
        }
    }

    public void setRecentMode() {
        recentMode = true;
        // Recent mode also hides the card divider and recolours the title.
        findViewById(R.id.divider_card).setVisibility(View.GONE);
        titleView.setTextColor(context
                .getResources()
                .getColor(R.color.whatsapp_main_recent_title));
    }

    public void showProgress() {
        // The null checks guard against a layout missing these ids, since findViewById then
        // returns null.
        if (arrowView != null) arrowView.setVisibility(View.GONE);
        if (progressView != null) progressView.setVisibility(View.VISIBLE);
    }

    public void showArrow() {
        if (arrowView != null) arrowView.setVisibility(View.VISIBLE);
        if (progressView != null) progressView.setVisibility(View.GONE);
    }

    public void addItem(MediaFile file) {
        itemCount++;
        // For example, files of 2 MB and 3 MB give a subtitle with 2 items and the formatted 5 MB
        // in normal mode.
        totalSize += file.size;
        if (subtitleView != null) {
            if (recentMode) {
                subtitleView.setText(context.getString(R.string.whatsapp_main_card_recent_sub_title,
                        itemCount));
            } else {
                subtitleView.setText(context.getString(R.string.whatsapp_main_card_size,
                        itemCount, SizeFormatter.formatSize(totalSize)));
            }
        }
    }

}
