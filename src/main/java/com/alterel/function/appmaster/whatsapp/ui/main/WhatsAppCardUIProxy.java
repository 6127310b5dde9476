/*
 * Wires five cards on the master activity screen (a recent card plus photo, video, voice and audio
 * cards) to the scan results and to the screens opened from them. The constructor looks up and
 * labels each card and registers this object as their click handler. bindItem feeds single media
 * files into the cards, while refreshCards rewrites their subtitles and sizes from
 * WhatsappScanner's totals. resume and pause flip a shared active flag that switches every card
 * between a progress indicator and an arrow, and onClick ignores taps while that flag is set. A
 * tap starts the recent or detail activity with request code 0 and reports a byte code to the
 * CardSelectionListener.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import android.content.Intent;
import android.view.View;

import com.alterel.function.appmaster.whatsapp.scan.MediaFile;
import com.alterel.function.appmaster.whatsapp.scan.WhatsappCategory;
import com.alterel.function.appmaster.whatsapp.scan.WhatsappScanner;
import com.alterel.function.appmaster.whatsapp.ui.detail.WhatsAppMediaDetailActivity;
import com.alterel.function.appmaster.whatsapp.ui.recent.WhatsAppMediaRecentActivity;
import com.alterel.util.SizeFormatter;
import com.cmcm.lite.R;

import java.util.HashMap;

public class WhatsAppCardUIProxy implements View.OnClickListener {
    /**
     * Receives the byte chosen in onClick: 4 to 8 for the five cards, or 0 for any other view.
     * These are not the media type bytes used by bindItem and refreshCards.
     */
    public interface CardSelectionListener {
        public void onCardSelected(byte selectType);
    }

    private WhatsAppMasterActivity activity;
    /**
     * May be null, in which case onClick starts the activity without notifying anyone.
     */
    private CardSelectionListener listener = null;
    private WhatsAppCardLayout recentLayout;
    private WhatsAppCardLayout photoLayout;
    private WhatsAppCardLayout videoLayout;
    private WhatsAppCardLayout voiceLayout;
    private WhatsAppCardLayout audioLayout;
    /**
     * True between resume and pause; while it is true every card shows progress and taps are
     * dropped.
     */
    private boolean active = false;

    public WhatsAppCardUIProxy(WhatsAppMasterActivity activity, CardSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
        initViews();
    }

    /**
     * Each card is looked up by id in the activity's layout, so the activity's content view must
     * already be set when this proxy is constructed. Otherwise findViewById returns null and the
     * following setter call throws.
     */
    private void initViews() {
        recentLayout = (WhatsAppCardLayout) activity.findViewById(R.id.recent_item_layout);
        // Only the recent card is switched into recent mode before it is labelled.
        recentLayout.setRecentMode();
        recentLayout.setCard(activity.getString(R.string.whatsapp_main_card_recent_title), R.drawable.whatsapp_recent_icon);
        recentLayout.setOnClickListener(this);

        photoLayout = (WhatsAppCardLayout) activity.findViewById(R.id.photo_item_layout);
        photoLayout.setCard(activity.getString(R.string.whatsapp_main_card_photo_title), R.drawable.whatsapp_photo_icon);
        photoLayout.setOnClickListener(this);

        videoLayout = (WhatsAppCardLayout) activity.findViewById(R.id.video_item_layout);
        videoLayout.setCard(activity.getString(R.string.whatsapp_main_card_video_title), R.drawable.whatsapp_video_icon);
        videoLayout.setOnClickListener(this);

        voiceLayout = (WhatsAppCardLayout) activity.findViewById(R.id.voice_item_layout);
        voiceLayout.setCard(activity.getString(R.string.whatsapp_main_card_voice_title), R.drawable.whatsapp_voice_icon);
        voiceLayout.setOnClickListener(this);

        audioLayout = (WhatsAppCardLayout) activity.findViewById(R.id.audio_item_layout);
        audioLayout.setCard(activity.getString(R.string.whatsapp_main_card_audio_title), R.drawable.whatsapp_audio_icon);
        audioLayout.setOnClickListener(this);
    }

    public void refreshCards() {
        // The recent card takes its count and size from the expired summary rather than from the
        // per-type map.
        WhatsappCategory category = WhatsappScanner.getInstance().getExpiredSummary();
        recentLayout.setCardData(activity.getString(R.string.whatsapp_main_card_recent_sub_title, category.fileNum), category.totalSize);

        // The map is keyed by media type byte. A type with no entry falls back to a fresh
        // WhatsappCategory, so its card is still rewritten instead of keeping stale numbers.
        HashMap<Byte, WhatsappCategory> summary = WhatsappScanner.getInstance().getSummaryByType();

        // type 1: photo
        if (summary.containsKey((byte) 1)) {
            category = summary.get((byte) 1);
        } else {
            category = new WhatsappCategory();
        }
        photoLayout.setCardData(activity.getString(R.string.whatsapp_main_card_size, category.fileNum, SizeFormatter.formatSize(category.totalSize)), category.totalSize);

        // type 2: video
        if (summary.containsKey((byte) 2)) {
            category = summary.get((byte) 2);
        } else {
            category = new WhatsappCategory();
        }
        videoLayout.setCardData(activity.getString(R.string.whatsapp_main_card_size, category.fileNum, SizeFormatter.formatSize(category.totalSize)), category.totalSize);

        // type 4: voice
        if (summary.containsKey((byte) 4)) {
            category = summary.get((byte) 4);
        } else {
            category = new WhatsappCategory();
        }
        voiceLayout.setCardData(activity.getString(R.string.whatsapp_main_card_size, category.fileNum, SizeFormatter.formatSize(category.totalSize)), category.totalSize);

        // type 3: audio
        if (summary.containsKey((byte) 3)) {
            category = summary.get((byte) 3);
        } else {
            category = new WhatsappCategory();
        }
        audioLayout.setCardData(activity.getString(R.string.whatsapp_main_card_size, category.fileNum, SizeFormatter.formatSize(category.totalSize)), category.totalSize);
    }

    /**
     * Returns early when already active, so repeated calls do not restart the progress display.
     * Each card is null-checked before use.
     */
    public void resume() {
        if (active) {
            return;
        }
        active = true;
        if (recentLayout != null) {
            recentLayout.showProgress();
        }
        if (photoLayout != null) {
            photoLayout.showProgress();
        }
        if (videoLayout != null) {
            videoLayout.showProgress();
        }
        if (voiceLayout != null) {
            voiceLayout.showProgress();
        }
        if (audioLayout != null) {
            audioLayout.showProgress();
        }
    }

    /**
     * Mirror of resume: it acts only on the active-to-inactive transition, and it restores arrows,
     * which re-enables taps in onClick.
     */
    public void pause() {
        if (!active) {
            return;
        }
        active = false;
        if (recentLayout != null) {
            recentLayout.showArrow();
        }
        if (photoLayout != null) {
            photoLayout.showArrow();
        }
        if (videoLayout != null) {
            videoLayout.showArrow();
        }
        if (voiceLayout != null) {
            voiceLayout.showArrow();
        }
        if (audioLayout != null) {
            audioLayout.showArrow();
        }
    }

    /**
     * Null or invalid files are ignored. A file can be added to two cards: first to the recent
     * card if it is new enough, then to the card for its type.
     */
    public void bindItem(MediaFile item) {
        if (item == null || !item.valid)
            return;

        // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms. For example, a file modified two days ago
        // gives a difference of 172,800,000, which is below the limit, so it goes to the recent
        // card; with type 2 it is then added to the video card too.
        final long threeDays = 3 * 24 * 60 * 60 * 1000L;
        WhatsAppCardLayout view = null;
        if ((System.currentTimeMillis() - item.modifiedTime) < threeDays) {
            view = recentLayout;
            view.addItem(item);
        }

        // Type 3 maps to the audio card and type 4 to the voice card, the same pairing used in
        // refreshCards and in the extras set by onClick.
        switch (item.type) {
        case 1:
            view = photoLayout;
            break;
        case 2:
            view = videoLayout;
            break;
        case 3:
            view = audioLayout;
            break;
        case 4:
            view = voiceLayout;
            break;
        default:
            break;
        }
        // view is null only when the file was neither recent nor one of the four known types.
        if (view == null) {
            return;
        }
        view.addItem(item);
    }

    @Override
    public void onClick(View v) {
        if (active) {
            return;
        }

        // 4 is reported for the recent card
        byte type = 4;
        switch (v.getId()) {
            case R.id.recent_item_layout: {
                {
                    Intent intent = new Intent(activity, WhatsAppMediaRecentActivity.class);
                    // Every card uses request code 0, so the activity cannot tell from the request
                    // code which card was opened.
                    activity.startActivityForResult(intent, 0);
                }
                break;
            }
            case R.id.photo_item_layout: {
                type = 5;
                {
                    Intent intent = new Intent(activity, WhatsAppMediaDetailActivity.class);
                    // The "WhatsAppMediaDetailType" extra carries the same media type byte that
                    // bindItem uses for this card.
                    intent.putExtra("WhatsAppMediaDetailType", (byte) 1);
                    activity.startActivityForResult(intent, 0);
                }
                break;
            }
            case R.id.video_item_layout: {
                type = 6;
                {
                    Intent intent = new Intent(activity, WhatsAppMediaDetailActivity.class);
                    intent.putExtra("WhatsAppMediaDetailType", (byte) 2);
                    activity.startActivityForResult(intent, 0);
                }
                break;
            }
            case R.id.voice_item_layout: {
                {
                    Intent intent = new Intent(activity, WhatsAppMediaDetailActivity.class);
                    intent.putExtra("WhatsAppMediaDetailType", (byte) 4);
                    activity.startActivityForResult(intent, 0);
                }
                type = 7;
                break;
            }
            case R.id.audio_item_layout: {
                type = 8;
                {
                    Intent intent = new Intent(activity, WhatsAppMediaDetailActivity.class);
                    intent.putExtra("WhatsAppMediaDetailType", (byte) 3);
                    activity.startActivityForResult(intent, 0);
                }
                break;
            }
            default:
                // Any view other than the five cards starts nothing and reports 0.
                type = 0;
                break;
        }
        // The listener is notified after the activity has been started.
        if (listener != null) {
            listener.onCardSelected(type);
        }
    }
}
