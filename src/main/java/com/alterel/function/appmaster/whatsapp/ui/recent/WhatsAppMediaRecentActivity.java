/*
 * Shows the media summary returned by WhatsappScanner.getExpiredSummary and lets the user select,
 * delete or share those files. onCreate fills the header from the summary and splits its items by
 * type into up to four WhatsAppRecentCardLayout cards. The cards and the select-all popup edit the
 * selected flags on the same MediaFile objects, then call onSelectionChanged, which reads the
 * checked totals back from the scanner into the bottom bar. Delete asks for confirmation and then
 * gives the checked list to the scanner with a ScanProgressCallback. Each delete or share click
 * sends an ItemReport, and so does leaving the screen without either.
 */
package com.alterel.function.appmaster.whatsapp.ui.recent;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.function.appmaster.whatsapp.scan.MediaFile;
import com.alterel.function.appmaster.whatsapp.scan.WhatsappCategory;
import com.alterel.function.appmaster.whatsapp.scan.WhatsappScanner;
import com.alterel.function.appmaster.whatsapp.stats.ItemReport;
import com.alterel.function.appmaster.base.share.MediaShareHelper;
import com.alterel.function.appmaster.whatsapp.ui.AllSelectPopup;
import com.alterel.function.appmaster.whatsapp.ui.DeleteProgressDialog;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.ui.widget.CommonTitleLayout;
import com.alterel.ui.widget.MyAlertDialog;
import com.alterel.util.SizeFormatter;
import com.alterel.util.ToastUtil;
import com.cmcm.lite.R;

import java.util.ArrayList;

public class WhatsAppMediaRecentActivity extends GATrackedBaseActivity implements View.OnClickListener, WhatsAppRecentCardLayout.CardListener {
    CommonTitleLayout titleLayout;
    TextView recentInfoText;
    LinearLayout cardContainer;
    private TextView selectFileSize;
    /**
     * Must be set in onCreate before buildCards and the selection helpers run, because they read
     * its items.
     */
    WhatsappCategory mediaData;
    AllSelectPopup selectionBar;
    /**
     * Counter shared with ScanProgressCallback: reset to 0 when a deletion with progress starts
     * and incremented on each finish.
     */
    int scanCount;

    /**
     * Progress dialog for large deletions; it stays null until CreateLoaderRunnable creates it on
     * the UI thread.
     */
    DeleteProgressDialog mediaLoader;
    /**
     * Start of the current reporting interval; reportAction sends the milliseconds elapsed since
     * it and then resets it.
     */
    private long lastActionTime;

    /**
     * Cards created by buildCards; refreshCards walks the container's children rather than this
     * list.
     */
    ArrayList<WhatsAppRecentCardLayout> cardLayouts = new ArrayList<WhatsAppRecentCardLayout>();
    /**
     * Counters sent with each ItemReport.
     */
    SelectionStats stats = new SelectionStats();
    /**
     * Set once delete or share is clicked, so onDestroy does not also send the
     * leave-without-action report.
     */
    private boolean actionDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts the interval measured by the first report.
        lastActionTime = System.currentTimeMillis();
        setContentView(R.layout.activity_whats_app_media_recent);

        titleLayout = (CommonTitleLayout) findViewById(R.id.title_layout);
        titleLayout.setRightPartVisible(true);
        titleLayout.setTitle(getString(R.string.whatsapp_recent_title));
        titleLayout.setBackgroundDrawable(R.drawable.whatsapp_detail_card_item_bg);
        titleLayout.setMenuIconResource(R.drawable.whatsapp_all_select);
        titleLayout.setOnTitleClickListener(new TitleClickListener(this));

        recentInfoText = (TextView) findViewById(R.id.recent_info_text);
        // Besides feeding the cards, the summary's file count and total size become the report
        // totals and the header text.
        mediaData = WhatsappScanner.getInstance().getExpiredSummary();
        stats.totalCount = mediaData.fileNum;
        stats.totalSize = mediaData.totalSize;
        recentInfoText.setText(getString(R.string.whatsapp_recent_top_info, mediaData.fileNum, SizeFormatter.formatSize(mediaData.totalSize)));

        // The menu part is enabled only when the summary has at least one file; with zero files it
        // keeps the state the layout gives it.
        if (mediaData.fileNum > 0)
            titleLayout.getRightPart().setEnabled(true);

        cardContainer = (LinearLayout) findViewById(R.id.recent_card_container);

        selectFileSize = (TextView) findViewById(R.id.select_file_size);
        // The bottom bar starts at 0 files and 0 bytes until updateSelectionInfo first runs.
        selectFileSize.setText(getString(R.string.whatsapp_bottom_select_info, 0, SizeFormatter.formatSize(0L)));

        findViewById(R.id.delete_click_button).setOnClickListener(this);
        findViewById(R.id.send_click_button).setOnClickListener(this);

        WhatsappScanner.getInstance().clearUnchecked();

        selectionBar = new AllSelectPopup(this, 131.5f, 48.0f);
        selectionBar.setAllSelectListener(new SelectAllToggleListener(this));

        buildCards();
        // The result stays RESULT_CANCELED; nothing in this class sets another value.
        setResult(RESULT_CANCELED);
    }

    /**
     * True only when the list is non-null and non-empty and every item, valid or not, has selected
     * set. An empty or null list gives false, so the popup then offers select-all. This differs
     * from the card's check, which skips invalid items.
     */
    final boolean allSelected() {
        boolean allSelected;
        final ArrayList<MediaFile> itemList = mediaData.items;
        if (mediaData.items == null || mediaData.items.size() == 0)
            return false;

        allSelected = true;
        for (MediaFile item : itemList) {
            if (!item.selected) {
                allSelected = false;
                break;
            }
        }
        return allSelected;
    }

    /**
     * Sets every item in the list, including invalid ones, and does nothing when the list is null.
     * Callers must refresh the cards and the totals afterwards, as SelectAllToggleListener does.
     */
    void selectAll(final boolean select) {
        final ArrayList<MediaFile> itemList = mediaData.items;
        if (itemList == null)
            return;
        for (final MediaFile item : itemList)
            item.selected = select;
    }

    /**
     * Redraws each card's adapter and recomputes its checkbox icon from the item flags; children
     * that are not cards are skipped.
     */
    final void refreshCards() {
        int count = cardContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = cardContainer.getChildAt(i);
            if (child != null && child instanceof WhatsAppRecentCardLayout) {
                final WhatsAppRecentCardLayout cardLayout = (WhatsAppRecentCardLayout) child;
                cardLayout.refresh();
                cardLayout.updateCheckState();
            }
        }
    }

    private void buildCards() {
        // Without a summary, or when hasChecked returns false, no cards are built and the
        // container stays empty.
        if (mediaData == null || !mediaData.hasChecked())
            return;
        ArrayList<MediaFile> imageList = null;
        ArrayList<MediaFile> videoList = null;
        ArrayList<MediaFile> audioList = null;
        ArrayList<MediaFile> voiceList = null;

        // Buckets items by type code in list order: 1 goes to the photo card, 2 to video, 3 to
        // audio and 4 to voice, and any other code goes to no card. Each bucket list is created
        // only when its first item arrives, so a type with no items gets no card.
        for (MediaFile image : mediaData.items) {
            if (image.type == 1) {
                if (imageList == null)
                    imageList = new ArrayList<MediaFile>();
                imageList.add(image);
            } else if (image.type == 2) {
                if (videoList == null)
                    videoList = new ArrayList<MediaFile>();
                videoList.add(image);
            } else if (image.type == 3) {
                if (audioList == null)
                    audioList = new ArrayList<MediaFile>();
                audioList.add(image);
            } else if (image.type == 4) {
                if (voiceList == null)
                    voiceList = new ArrayList<MediaFile>();
                voiceList.add(image);
            }
        }
        // Cards are added in the fixed order photo, video, audio, voice. Each one also sends a
        // show_whatsapp_card event with its type name and item count; for example, 12 images give
        // type image and num 12.
        if (imageList != null) {
            WhatsAppRecentCardLayout cardView = new WhatsAppRecentCardLayout(this);
            cardView.setCallback(this);
            // Passing true shows photos and videos in a grid; the audio and voice cards pass false
            // and get a list.
            cardView.setCardData(getString(R.string.whatsapp_main_card_photo_title), imageList, true);

            cardContainer.addView(cardView);
            cardLayouts.add(cardView);

            Bundle extra = new Bundle();
            extra.putString("type", "image");
            extra.putInt("num", imageList.size());
            KInfocReporter.getInstance().report("show_whatsapp_card", extra);
        }
        if (videoList != null) {
            WhatsAppRecentCardLayout cardView = new WhatsAppRecentCardLayout(this);
            cardView.setCallback(this);
            cardView.setCardData(getString(R.string.whatsapp_main_card_video_title), videoList, true);
            cardContainer.addView(cardView);
            cardLayouts.add(cardView);

            Bundle extra = new Bundle();
            extra.putString("type", "video");
            extra.putInt("num", videoList.size());
            KInfocReporter.getInstance().report("show_whatsapp_card", extra);
        }
        if (audioList != null) {
            WhatsAppRecentCardLayout cardView = new WhatsAppRecentCardLayout(this);
            cardView.setCallback(this);
            cardView.setCardData(getString(R.string.whatsapp_main_card_audio_title), audioList, false);
            cardContainer.addView(cardView);
            cardLayouts.add(cardView);

            Bundle extra = new Bundle();
            extra.putString("type", "audio");
            extra.putInt("num", audioList.size());
            KInfocReporter.getInstance().report("show_whatsapp_card", extra);
        }
        if (voiceList != null) {
            WhatsAppRecentCardLayout cardView = new WhatsAppRecentCardLayout(this);
            cardView.setCallback(this);
            cardView.setCardData(getString(R.string.whatsapp_main_card_voice_title), voiceList, false);
            cardContainer.addView(cardView);
            cardLayouts.add(cardView);

            Bundle extra = new Bundle();
            extra.putString("type", "voice");
            extra.putInt("num", voiceList.size());
            KInfocReporter.getInstance().report("show_whatsapp_card", extra);
        }
    }

    final void updateSelectionInfo() {
        // The scanner returns the checked count at index 0 and the total size at index 1. Both are
        // stored in stats for reporting and shown in the bottom text; for example, {3, 2048} shows
        // 3 files and 2048 bytes formatted by SizeFormatter.
        final long[] checkInfo = WhatsappScanner.getInstance().getCheckedTotals();
        stats.selectedCount = (int) checkInfo[0];
        stats.selectedSize = checkInfo[1];
        selectFileSize.setText(this.getString(R.string.whatsapp_bottom_select_info, checkInfo[0], SizeFormatter.formatSize(checkInfo[1])));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WhatsappScanner.getInstance().clearUnchecked();
        // Only a visit that ended without a delete or share click sends action code 3.
        if (!actionDone) {
            reportAction((byte) 3);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_click_button:
                // actionDone and the code-1 report are set before the empty check, so a click with
                // nothing selected still counts as the action.
                actionDone = true;
                reportAction((byte) 1);
                final ArrayList<MediaFile> checked = WhatsappScanner
                        .getInstance().getCheckedItemList();
                // A null or empty checked list shows a toast and opens no dialog.
                if (checked == null || checked.size() <= 0) {
                    ToastUtil.show(this, getString(R.string.whatsapp_no_data_selected_toast));
                    return;
                }

                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
                builder.setTitle(R.string.whatsapp_delete_dialog_title).setMessage(R.string.whatsapp_delete_dialog_content);
                builder.setNegativeButton(getString(R.string.whatsapp_delete_dialog_btn_cancel), new DeleteCancelListener(this));
                // The checked list is captured when the dialog is built, so the positive button
                // deletes exactly these items.
                builder.setPositiveButton(getString(R.string.whatsapp_delete_dialog_btn_ok), new DeleteConfirmListener(this, checked)).show();
                break;
            case R.id.send_click_button:
                actionDone = true;
                // Share reports code 2 and, like delete, reports even when nothing is selected;
                // the checked file paths go to MediaShareHelper.
                reportAction((byte) 2);
                final ArrayList<String> checkedPathList = WhatsappScanner
                        .getInstance().getCheckedPathList();
                if (checkedPathList == null || checkedPathList.size() <= 0)
                    ToastUtil.show(this, getString(R.string.whatsapp_no_data_selected_toast));
                else
                    MediaShareHelper.share(this, checkedPathList);
                break;
        }
    }

    @Override
    public void onSelectionChanged() {
        // runOnUiThread lets card callbacks on any thread trigger the update; on the UI thread it
        // runs at once.
        runOnUiThread(new RefreshRunnable(this));
    }

    @Override
    public void onItemSelected() {
        // Counts calls for reporting; reportAction sends the count and resets it to zero.
        stats.actionCount++;
    }

    void deleteItems(final ArrayList<MediaFile> checked) {
        final int n = checked.size();
        // a progress dialog is shown only for large deletions
        boolean needLoader = n > 100;
        WhatsappScanner.getInstance().deleteItems(checked, new ScanProgressCallback(this, needLoader, n));
    }

    private void reportAction(byte action) {
        // Sends the action code (1 delete, 2 share, 3 left without action), fixed type and
        // interface codes of 1, the toggle count, the selected and total counts, sizes in whole
        // kilobytes by integer division (1536 bytes gives 1), and the elapsed milliseconds cast to
        // int.
        new ItemReport().setDealWay(action).setTType((byte) 1).setInterface((byte) 1)
                .setCheckNum(stats.actionCount).setSelectNum(stats.selectedCount).setNum(stats.totalCount)
                .setSelectSize(stats.selectedSize / 1024).setSize(stats.totalSize / 1024)
                .setSTime((int) (System.currentTimeMillis() - lastActionTime)).report();
        // Resetting both values here makes each report cover only the interval since the previous
        // one.
        stats.actionCount = 0;
        lastActionTime = System.currentTimeMillis();
    }

    /**
     * Report counters: the totals are set once in onCreate, the selected values by
     * updateSelectionInfo, and actionCount by onItemSelected.
     */
    public class SelectionStats {
        private int actionCount = 0;
        int totalCount = 0;
        private int selectedCount = 0;
        long totalSize = 0;
        private long selectedSize = 0;
    }
}
