/*
 * Shows the files of one WhatsApp media type in two tabs, inbox and outbox, each an
 * ExpandableListView of groups fed by a MediaGroupListViewAdapter. An intent extra picks the media
 * type, which sets the title, the report category and every WhatsappScanner query, while another
 * extra picks the starting tab, whose data loads at creation. Pages come from the scanner
 * singleton: loadPage starts loadGroups with a ScanResultListener, and showMediaGroups moves
 * results onto the UI thread. Selection lives in the scanner, so delete, send and the bottom
 * summary all query it per tab. Usage stats are reported through ItemReport.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.function.appmaster.base.engineer.AsyncThumbExtractor;
import com.alterel.function.appmaster.base.share.MediaShareHelper;
import com.alterel.function.appmaster.whatsapp.scan.MediaFile;
import com.alterel.function.appmaster.whatsapp.scan.WhatsappCategory;
import com.alterel.function.appmaster.whatsapp.scan.WhatsappScanner;
import com.alterel.function.appmaster.whatsapp.stats.ItemReport;
import com.alterel.function.appmaster.whatsapp.ui.AllSelectPopup;
import com.alterel.function.appmaster.whatsapp.ui.DeleteProgressDialog;
import com.alterel.function.appmaster.whatsapp.ui.MediaChildDataAdapter;
import com.alterel.function.appmaster.whatsapp.ui.MediaGridView;
import com.alterel.ui.widget.CommonTitleLayout;
import com.alterel.ui.widget.MyAlertDialog;
import com.alterel.util.DensityUtils;
import com.alterel.util.SizeFormatter;
import com.alterel.util.ToastUtil;
import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 二级界面主activity
 */

public class WhatsAppMediaDetailActivity extends GATrackedBaseActivity implements View.OnClickListener {

    /**
     * Its right part holds the select-all menu, which is shown only while the current tab has
     * items.
     */
    CommonTitleLayout titleLayout;

    ExpandableListView inboxList;
    ExpandableListView outboxList;
    MediaGroupListViewAdapter inboxAdapter;
    MediaGroupListViewAdapter outboxAdapter;
    TextView inboxHeader;
    TextView outboxHeader;
    /**
     * Read from the intent in onCreate with a default of 0, and passed to every scanner query.
     */
    byte mediaType;

    private TabHost tabHost;
    /**
     * Empty until initTabs stores one of the two tab tags. Every inbox/outbox decision compares
     * against these literal tags, so they must match the tab specs.
     */
    String currentTab = "";

    int[] scratchCounts = new int[2];
    /**
     * Each flag is set when that tab's list is built, and a second load request for the tab
     * returns early.
     */
    boolean inboxLoading = false;
    boolean outboxLoading = false;
    /**
     * Set when loadPage starts a scan; onScroll checks it so it does not start another load on top
     * of a running one.
     */
    boolean loadingMore = false;
    /**
     * Index 0 holds the inbox total and index 1 the outbox total; updateTabIndicators uses them to
     * show or hide the title menu.
     */
    int[] pageCounts = new int[2];
    /**
     * Set by the delete or send button. If it is still false at onDestroy, a report with deal way
     * 3 is sent.
     */
    private boolean actionTaken = false;

    int reservedCount;

    DeleteProgressDialog selectionHelper;

    AllSelectPopup popupMenu;

    /**
     * Bottom label with the selected count and size; updates go through HeaderTextUpdater on the
     * UI thread.
     */
    TextView selectSizeText;

    /**
     * Set in onCreate and reset after each report, so each report's STime counts milliseconds
     * since the previous report.
     */
    private long startTime;
    /**
     * Derived from mediaType in onCreate (1 gives 2 through 4 gives 5) and sent only as the
     * report's TType; other media types leave it at 0.
     */
    private byte mediaCategory;
    private AsyncThumbExtractor thumbExtractor;

    /**
     * Each list gets its own instance. Scrolling pauses adapter work, and each return to idle
     * loads the thumbnails that are still missing.
     */
    class MediaScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // The adapter is chosen from currentTab, not from the list that fired, because only
            // the current tab's list is visible.
            MediaGroupListViewAdapter adapter = currentTab.equals("WhatsAppDetailInbox") ? inboxAdapter : outboxAdapter;
            // When idle, the listener walks visible RelativeLayout rows, then their MediaGridView
            // children, then each item's item_image view. A thumbnail load starts only when the
            // tag is an ItemTag without a thumbnail.
            if (scrollState == SCROLL_STATE_IDLE) {
                if (adapter != null) {
                    adapter.resumeAll();
                }
                int count = absListView.getChildCount();
                for (int i = 0; i < count; i++) {
                    View v = absListView.getChildAt(i);
                    if (v != null && v instanceof RelativeLayout) {
                        RelativeLayout g = (RelativeLayout) v;
                        int childCount =g.getChildCount();
                        for(int j = 0;j<childCount; j++)
                        {
                            View child = g.getChildAt(j);
                            if(child!=null && child instanceof MediaGridView)
                            {
                                MediaGridView grid = (MediaGridView) child;
                                int childGridCount = grid.getChildCount();
                                for(int h=0;h<childGridCount;h++) {
                                    View itemChild = grid.getChildAt(h);
                                    ImageView imageView = (ImageView)itemChild.findViewById(R.id.item_image);
                                    if(imageView != null){
                                        Object o = imageView.getTag();
                                        if(o != null && o instanceof MediaChildDataAdapter.ItemTag)
                                        {
                                            MediaChildDataAdapter.ItemTag itemTag = (MediaChildDataAdapter.ItemTag) o;
                                            if(!itemTag.hasThumb)
                                            {
                                                MediaFile mediaFile = itemTag.item;
                                                // Files of type 2 are passed to the extractor as
                                                // video; all others are passed as image.
                                                thumbExtractor.display(imageView, mediaFile.path, mediaFile.type==2 ? "video" : "image");
                                                // The flag is stored back on the tag so later idle
                                                // passes skip this view until its tag is replaced.
                                                itemTag.hasThumb = true;
                                                imageView.setTag(itemTag);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Any non-idle state, whether a touch scroll or a fling, stops the adapter's work
                // until scrolling settles.
                if (adapter != null) {
                    adapter.stopAll();
                }
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Loads the next page when the last visible position comes within 4 of the total. For
            // example, first 20 plus 7 visible gives 27, which is at least 30 minus 4 = 26, so the
            // load fires.
            if (firstVisibleItem + visibleItemCount >= totalItemCount - 4 && !loadingMore) {
                loadMore();
            }
        }
    }

    /**
     * Per-tab counters for reporting. The totals are filled when a tab loads, the selected values
     * by updateBottomSummary, and clickCount is zeroed after each report.
     */
    public class TabStats {
        int clickCount = 0;
        int totalCount = 0;
        int selectedCount = 0;
        long totalSize = 0L;
        long selectedSize = 0L;
    }

    TabStats inboxStats = new TabStats();
    TabStats outboxStats = new TabStats();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_whats_app_media_detail);
        // When the extra is missing, the type is 0 and no switch case matches, so the title stays
        // empty and mediaCategory stays 0.
        mediaType = getIntent().getByteExtra("WhatsAppMediaDetailType", (byte) 0);
        if (mediaType == 1) {
        }
        else if(mediaType == 2) {

        }
        else {
        }
        thumbExtractor = new AsyncThumbExtractor(this);
        titleLayout = (CommonTitleLayout) findViewById(R.id.title_layout);
        titleLayout.useGrayTitleStyle();
        titleLayout.setBackgroundColor(Color.WHITE);
        titleLayout.setMenuIconResource(R.drawable.whatsapp_all_select);
        titleLayout.setOnTitleClickListener(new TitleActionListener(this));
        String title = "";
        switch (mediaType) {
            case 1:
                mediaCategory= 2;
                title = getString(R.string.whatsapp_detail_photo_title);
                break;

            case 2:
                mediaCategory= 3;
                title = getString(R.string.whatsapp_detail_video_title);
                break;

            case 3:
                mediaCategory= 4;
                title = getString(R.string.whatsapp_detail_audio_title);
                break;

            case 4:
                mediaCategory= 5;
                title = getString(R.string.whatsapp_detail_voice_title);
                break;
        }
        titleLayout.setTitle(title);

        // The same scanner call runs again in onDestroy, so the shared singleton gets this reset
        // on entering and leaving.
        WhatsappScanner.getInstance().clearUnchecked();
        findViewById(R.id.delete_click_button).setOnClickListener(this);
        findViewById(R.id.send_click_button).setOnClickListener(this);

        selectSizeText = (TextView)findViewById(R.id.select_file_size);
        // The label starts at zero files and zero size until a selection updates it.
        selectSizeText.setText(getString(R.string.whatsapp_bottom_select_info, 0, SizeFormatter.formatSize(0L)));

        popupMenu = new AllSelectPopup(this,131.5f,48f);
        // The popup's select and deselect actions go to SelectionToggleListener, which keeps a
        // reference to this activity.
        popupMenu.setAllSelectListener(new SelectionToggleListener(this));

        initTabs();

        // The caller receives RESULT_CANCELED unless a later setResult replaces it.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WhatsappScanner.getInstance().clearUnchecked();

        //whatsapp详情界面UI统计
        if(!actionTaken)
            reportStats((byte)3);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_click_button:
                // Both buttons mark the action and report before checking the selection, so a
                // report is sent even when nothing is selected.
                actionTaken = true;
                //whatsapp详情界面UI统计
                reportStats((byte)1);
                // Only checked items of this media type in the shown tab are collected; the outbox
                // flag is the inverse of the inbox check.
                ArrayList<MediaFile> del = WhatsappScanner.getInstance().getCheckedItems(mediaType,
                        !currentTab.equals("WhatsAppDetailInbox"));
                // A null or empty list shows a toast instead of the dialog. Otherwise
                // ConfirmDeleteListener holds the list until the user confirms.
                if (del != null && del.size() > 0) {
                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
                    builder.setTitle(R.string.whatsapp_delete_dialog_title)
                            .setMessage(R.string.whatsapp_delete_dialog_content)
                            .setNegativeButton(getString(R.string.whatsapp_delete_dialog_btn_cancel), new CancelClickListener(this))
                            .setPositiveButton(getString(R.string.whatsapp_delete_dialog_btn_ok), new ConfirmDeleteListener(this, del)).show();
                } else {
                    ToastUtil.showToast(this, getString(R.string.whatsapp_no_data_selected_toast));
                }

                break;

            case R.id.send_click_button:
                actionTaken = true;
                //whatsapp详情界面UI统计
                reportStats((byte)2);
                // The send flow gets file paths rather than MediaFile objects and passes them to
                // MediaShareHelper.
                ArrayList<String> send = WhatsappScanner.getInstance().getCheckedPaths(mediaType,
                        !currentTab.equals("WhatsAppDetailInbox"));
                if (send != null && send.size() > 0) {

                    MediaShareHelper.share(this, send);
                } else {
                    ToastUtil.showToast(this, getString(R.string.whatsapp_no_data_selected_toast));
                }
                break;
        }
    }

    /**
     * Builds both tabs from the same indicator layout, with the inbox label styled active when
     * inflated. It then loads data only for the starting tab given by the extra.
     */
    private void initTabs() {
        tabHost = (TabHost) findViewById(R.id.whatsapp_detail_main_tabhost);
        tabHost.setup();

        View tab1 = LayoutInflater.from(this).inflate(R.layout.whatsapp_detail_tab_layout, null);
        TextView inbox = (TextView) tab1.findViewById(R.id.tab_label);
        inbox.setTextColor(getResources().getColor(R.color.bottom_btn_bg_blue));
        inbox.setText(getString(R.string.whatsapp_detail_inbox));
        View line = tab1.findViewById(R.id.tab_line);
        line.setVisibility(View.VISIBLE);
        tabHost.addTab(tabHost.newTabSpec("WhatsAppDetailInbox").setIndicator(tab1).setContent(R.id.whatsapp_detail_main_inbox));

        View tab2 = LayoutInflater.from(this).inflate(R.layout.whatsapp_detail_tab_layout, null);
        TextView outbox = (TextView) tab2.findViewById(R.id.tab_label);
        outbox.setText(getString(R.string.whatsapp_detail_outbox));
        tabHost.addTab(tabHost.newTabSpec("WhatsAppDetailOutbox").setIndicator(tab2).setContent(R.id.whatsapp_detail_main_outbox));

        // True for media types 1 and 2, the photo and video titles; the value is passed to each
        // adapter.
        boolean isVisual = mediaType == 1 || mediaType == 2;
        Intent intent = getIntent();

        String tabType = intent.getStringExtra("WhatsAppDetailTabType");
        // The match ignores case; any other value or a missing extra opens the inbox.
        if (tabType != null && tabType.equalsIgnoreCase("WhatsAppDetailOutbox")) {
            currentTab = "WhatsAppDetailOutbox";
            tabHost.setCurrentTab(1);
            loadOutboxData(isVisual);
            // Only the outbox path restyles the indicators, because the inbox styling was applied
            // during inflation.
            updateTabIndicators();
        } else {
            currentTab = "WhatsAppDetailInbox";
            tabHost.setCurrentTab(0);
            loadInboxData(isVisual);
        }

        // The listener is attached after setCurrentTab, so choosing the starting tab does not
        // trigger it.
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
    }

    /**
     * Builds the inbox list once. It starts with an empty group map that scan results fill later,
     * adds a header line for total count and size, and starts the first page.
     */
    void loadInboxData(boolean isVisual) {
        if (inboxLoading) {
            return;
        }
        inboxLoading = true;
        // The count is reset before loadPage, which starts a scan only when isCountChanged reports
        // true for this tab.
        WhatsappScanner.getInstance().resetCount(false);
        HashMap<String, WhatsappCategory> data = new HashMap<>();
        inboxAdapter = new MediaGroupListViewAdapter(this, data, isVisual, new InboxAdapterListener(this));
        inboxList = (ExpandableListView) findViewById(R.id.expandable_listview_inbox);
        inboxList.setOnGroupClickListener(new InboxGroupClickListener(this));
        inboxList.setDivider(null);
        inboxHeader = new TextView(this);
        inboxHeader.setBackgroundColor(getResources().getColor(R.color.whatsapp_main_bg));
        inboxHeader.setTextColor(getResources().getColor(R.color.button_text_black));
        inboxHeader.setTextSize(12f);
        inboxHeader.setGravity(Gravity.CENTER);
        inboxHeader.setHeight(DensityUtils.dpToPx(44f));
        inboxHeader.setText(getString(R.string.whatsapp_detail_top_info, 0, SizeFormatter.formatSize(0L)));
        // The header is added before setAdapter, which older Android versions require for list
        // headers.
        inboxList.addHeaderView(inboxHeader);
        inboxList.setFooterDividersEnabled(false);
        inboxList.setAdapter(inboxAdapter);


        loadPage(false);
        // The result holds the total count in element 0 and the total size in element 1. They fill
        // the tab's stats and the header text.
        long[] data2 = WhatsappScanner.getInstance().getCountAndSize(mediaType, false);
        inboxStats.totalCount = (int) data2[0];
        inboxStats.totalSize = data2[1];
        inboxHeader.setText(getString(R.string.whatsapp_detail_top_info, data2[0], SizeFormatter.formatSize(data2[1])));

        inboxList.setOnScrollListener(new MediaScrollListener());
        pageCounts[0] = (int) data2[0];
        // This only turns the title menu on; hiding it is left to updateTabIndicators.
        if (pageCounts[0] > 0) {
            titleLayout.setRightPartVisible(true);
        }
    }

    /**
     * Outbox version of loadInboxData. It passes true for the outbox to the scanner calls and
     * stores its total at pageCounts index 1.
     */
    final void loadOutboxData(boolean isVisual) {
        if (outboxLoading) {
            return;
        }
        outboxLoading = true;
        WhatsappScanner.getInstance().resetCount(true);
        HashMap<String, WhatsappCategory> data = new HashMap<>();
        outboxAdapter = new MediaGroupListViewAdapter(this, data, isVisual, new OutboxAdapterListener(this));

        outboxList = (ExpandableListView) findViewById(R.id.expandable_listview_outbox);
        outboxList.setOnGroupClickListener(new OutboxGroupClickListener(this));
        outboxList.setDivider(null);
        outboxHeader = new TextView(this);
        outboxHeader.setBackgroundColor(getResources().getColor(R.color.whatsapp_main_bg));
        outboxHeader.setTextColor(getResources().getColor(R.color.button_text_black));
        outboxHeader.setTextSize(12f);
        outboxHeader.setGravity(Gravity.CENTER);
        outboxHeader.setHeight(DensityUtils.dpToPx(44f));
        outboxHeader.setText(getString(R.string.whatsapp_detail_top_info, 0, SizeFormatter.formatSize(0L)));
        outboxList.addHeaderView(outboxHeader);
        outboxList.setFooterDividersEnabled(false);
        outboxList.setAdapter(outboxAdapter);

        loadPage(true);
        long[] data2 = WhatsappScanner.getInstance().getCountAndSize(mediaType, true);
        outboxStats.totalCount = (int) data2[0];
        outboxStats.totalSize = data2[1];
        outboxHeader.setText(getString(R.string.whatsapp_detail_top_info, data2[0], SizeFormatter.formatSize(data2[1])));

        outboxList.setOnScrollListener(new MediaScrollListener());
        pageCounts[1] = (int) data2[0];
        if (pageCounts[1] > 0) {
            titleLayout.setRightPartVisible(true);
        }
    }

    /**
     * Marks the current tab's label blue with its underline and the other tab black without one.
     * It then shows the title menu only if the current tab's total is above 0.
     */
    final void updateTabIndicators() {
        // Returns early unless the tab host exists and both tabs have been added, since both
        // indicator views are needed below.
        if (tabHost == null || tabHost.getTabWidget().getChildCount() < 2) {
            return;
        }
        View v1 = null;
        View v2 = null;
        int idx = 0;
        if (currentTab.equals("WhatsAppDetailInbox")) {
            v1 = tabHost.getTabWidget().getChildTabViewAt(0);
            v2 = tabHost.getTabWidget().getChildTabViewAt(1);
            idx = 0;
        } else {
            v1 = tabHost.getTabWidget().getChildTabViewAt(1);
            v2 = tabHost.getTabWidget().getChildTabViewAt(0);
            idx = 1;
        }
        TextView t2 = (TextView) v2.findViewById(R.id.tab_label);
        t2.setTextColor(getResources().getColor(R.color.button_text_black));
        View line = v2.findViewById(R.id.tab_line);
        line.setVisibility(View.GONE);
        TextView t1 = (TextView) v1.findViewById(R.id.tab_label);
        t1.setTextColor(getResources().getColor(R.color.bottom_btn_bg_blue));
        View line1 = v1.findViewById(R.id.tab_line);
        line1.setVisibility(View.VISIBLE);

        if (pageCounts[idx] > 0) {
            titleLayout.setRightPartVisible(true);
        } else {
            titleLayout.setRightPartVisible(false);
        }
    }

    /**
     * Reads the checked count and size for the current tab from the scanner and stores them in
     * that tab's stats for reporting. It then posts the bottom label text to the UI thread, so
     * callers on other threads can use it.
     */
    final void updateBottomSummary() {
        TabStats stats = null;
        boolean outTab = false;
        if (currentTab.equals("WhatsAppDetailInbox")) {
            stats = inboxStats;
            outTab = false;
        } else {
            stats = outboxStats;
            outTab = true;
        }

        long[] data2 = WhatsappScanner.getInstance().getCheckedCountAndSize(mediaType, outTab);
        stats.selectedCount = (int) data2[0];
        stats.selectedSize = data2[1];
        final String infoText = getString(R.string.whatsapp_bottom_select_info, data2[0], SizeFormatter.formatSize(data2[1]));
        if (selectSizeText != null) {
            runOnUiThread(new HeaderTextUpdater(this, infoText));
        }
    }

    /**
     * The progress display is turned on only above 100 items. For example, 100 items delete
     * without it and 101 show it.
     */
    void deleteItems(ArrayList<MediaFile> items) {
        int total = items.size();
        final boolean showProgress = total > 100;
        WhatsappScanner.getInstance().deleteItems(items, new DeleteProgressListener(this, showProgress, total));
    }

    final void loadMore() {
        // Only the outbox tag selects the outbox; any other currentTab value loads the inbox.
        boolean isOutbox = currentTab.equals("WhatsAppDetailOutbox");
        loadPage(isOutbox);
    }

    private void loadPage(boolean outTab) {
        // If the scanner reports no count change for the tab, nothing is scanned and loadingMore
        // stays as it was.
        if (!WhatsappScanner.getInstance().isCountChanged(outTab)) {
            return;
        }
        loadingMore = true;
        WhatsappScanner.getInstance().loadGroups(mediaType, outTab, new ScanResultListener(this, outTab));
    }

    /**
     * May be called off the UI thread. ApplyScanResultTask applies the groups for the given tab on
     * the UI thread.
     */
    final void showMediaGroups(HashMap<String, WhatsappCategory> scratch, boolean outTab) {
        runOnUiThread(new ApplyScanResultTask(this, outTab, scratch));
    }

    /**
     * Sends one ItemReport for the current tab. Deal way 1 means delete, 2 means send and 3 means
     * leaving without action; the interface value is 1 for inbox and 2 for outbox.
     */
    private void reportStats(byte deawyway){
        TabStats stats = null;
        byte tipe = 0;
        if (currentTab.equals("WhatsAppDetailInbox")) {
            stats = inboxStats;
            tipe = 1;
        } else {
            stats = outboxStats;
            tipe = 2;
        }
        // Sizes are divided by 1024 with integer truncation (5000 becomes 4), and the elapsed time
        // is cast to int milliseconds.
        new ItemReport().setDealWay(deawyway).
                setTType(mediaCategory).
                setInterface(tipe).
                setCheckNum(stats.clickCount).
                setSelectNum(stats.selectedCount).
                setNum(stats.totalCount).
                setSelectSize(stats.selectedSize/1024).
                setSize(stats.totalSize/1024).
                setSTime((int)(System.currentTimeMillis() - startTime)).report();
        // 发送结果后清零
        stats.clickCount = 0;
        // Only clickCount and the timer restart; the totals and selected values stay for the next
        // report.
        startTime = System.currentTimeMillis();
    }
}
