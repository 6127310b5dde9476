/*
 * Drives a screen that shows the memory and storage used by the com.whatsapp package, offers a
 * boost, and switches its header between a boost card, a photo or video review card and a default
 * card. onCreate builds the views, starts the WhatsappScanner scan and a LoadRamThread; the
 * scanner reports back through onScanStart and onScanFinish, which hand UI work to runOnUiThread.
 * The card chosen depends on shouldShowBoostCard, on whether eight or more scanned files of one
 * type exist and, on first entry from a notification, on intent extras. cardState records the
 * chosen card and is attached to every ActionReport, so it must be set before reporting. Helper
 * listeners and runnables reach back into package-visible fields and the static call forwarders.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.function.appmaster.whatsapp.scan.MediaFile;
import com.alterel.function.appmaster.whatsapp.scan.MediaScanner;
import com.alterel.function.appmaster.whatsapp.scan.WhatsAppJunkScanner;
import com.alterel.function.appmaster.whatsapp.scan.WhatsappCategory;
import com.alterel.function.appmaster.whatsapp.scan.WhatsappScanner;
import com.alterel.function.appmaster.whatsapp.stats.ActionReport;
import com.alterel.function.boost.util.MemoryInfoUtil;
import com.alterel.function.boost.util.ProcessKiller;
import com.alterel.function.main.MainActivity;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.prefs.BoostRecordStore;
import com.alterel.ui.a.Flip3DAnimation;
import com.alterel.ui.widget.CircleClickRelativeLayout;
import com.alterel.ui.widget.CommonTitleLayout;
import com.alterel.util.AppUtils;
import com.alterel.util.DebugLog;
import com.alterel.util.DensityUtils;
import com.alterel.util.SizeFormatter;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class WhatsAppMasterActivity extends GATrackedBaseActivity implements View.OnClickListener, WhatsappScanner.ScanCallback {
    /**
     * Only while this is true does onResume apply the scanner's cached drop to storageBytes and
     * refresh the cards.
     */
    boolean pendingRefresh = false;
    /**
     * This is the storage total shown in storageView. onResume lowers it and clamps it at zero.
     */
    long storageBytes = 0;
    /**
     * This is true from onScanStart until onScanFinish. It is written in the scan callbacks, which
     * post their UI work through runOnUiThread.
     */
    boolean scanning = false;
    /**
     * This caches the shouldShowBoostCard result taken when a scan finishes. refreshHeaderCard
     * reads it to prefer the boost card.
     */
    boolean hasBoostable = false;
    /**
     * This stays true until the first onActivityResult. While it is true and fromType is 1, the
     * notification extras decide the card instead of the full scan lists.
     */
    private boolean firstEntry = true;

    TextView mainStatusView;
    TextView descView;
    View boostButton;
    TextView ramView, storageView;
    ViewGroup checkImageLayout;

    WhatsAppCardUIProxy cardProxy;
    MediaScanner cardDataModel;

    /**
     * This is the launch source from the from_type extra, or -1 when absent. A value of 1 selects
     * the notification path and makes the scan argument true. A value of 1 or 3 makes exitToMain
     * reopen MainActivity.
     */
    byte fromType;

    private WhatsAppJunkScanner scanTask;

    private CommonTitleLayout titleLayout;

    /**
     * This is the card last chosen: 1 boost, 2 photo review, 3 default, 4 video review, 5 and 6
     * the photo and video cards reached from a notification.
     */
    byte cardState = 0;

    // Entry points for the helper classes of this screen
    static void callChooseCardContent(WhatsAppMasterActivity activity, int reportCardShow) {
        activity.chooseCardContent(reportCardShow);
    }

    static void callShowBadStatusHeader(WhatsAppMasterActivity activity, boolean initFromNotification) {
        activity.showBadStatusHeader(initFromNotification);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_app_master);

        fromType = getIntent().getByteExtra("from_type", (byte) -1);
        byte from = fromType;
        // initViews also registers the junk scanner and starts the WhatsappScanner scan, so the
        // RAM thread below runs alongside it.
        initViews();

        startScanThread();

        // This reports the page visit, with state 0 and the launch source in the bundle.
        manualReport(true);
        Bundle bundle = new Bundle();
        bundle.putByte("s", (byte) 0);
        bundle.putByte("sourcefrom", fromType);
        reportActive(bundle);
    }

    @Override
    protected void onRestart() {
        // Memory is read again each time the activity returns from the stopped state.
        startScanThread();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scanner's cached value is treated as bytes just removed. Zero or less means there is
        // nothing to apply.
        long cacheSizeDropped = WhatsappScanner.getInstance().getCacheTime();
        if (pendingRefresh && cacheSizeDropped > 0) {
            if (cardProxy != null) {
                cardProxy.refreshCards();
            }
            if (storageView != null) {
                //立刻假设垃圾减少
                storageBytes -= cacheSizeDropped;
                // The clamp keeps the label from going negative. For example, 10 MB shown minus 15
                // MB dropped gives 0.
                if (storageBytes < 0) {
                    storageBytes = 0;
                }
                storageView.setText(getString(R.string.whatsapp_main_header_card_storage, SizeFormatter.formatSize(storageBytes)));
            }
            // Resetting the value to zero stops the same drop from being subtracted again on the
            // next resume.
            WhatsappScanner.getInstance().setCacheTime(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing firstEntry makes later card choices ignore the notification extras and use the
        // full scan results.
        firstEntry = false;
        refreshHeaderCard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the scanner listener created in initViews. The field is nulled so
        // exitToMain skips cancelScan afterwards.
        if (scanTask != null) {
            scanTask.release();
            scanTask = null;
        }
    }

    private void initViews() {
        // cardProxy gets a CardActionListener bound to this activity for its card events.
        cardProxy = new WhatsAppCardUIProxy(WhatsAppMasterActivity.this,
                new CardActionListener(this));
        cardDataModel = new MediaScanner();

        boostButton = findViewById(R.id.header_card_boost);
        boostButton.setOnClickListener(this);

        ramView = (TextView) findViewById(R.id.header_card_ram);
        // The labels start at a formatted zero until results arrive.
        ramView.setText(getString(R.string.whatsapp_main_header_card_ram, SizeFormatter.formatSize(0)));
        storageView = (TextView) findViewById(R.id.header_card_storage);
        storageView.setText(getString(R.string.whatsapp_main_header_card_storage, SizeFormatter.formatSize(0)));
        defaultDescView = (TextView) findViewById(R.id.header_card_default_desc);
        defaultLineView = (ImageView) findViewById(R.id.header_card_default_line);

        mainStatusView = (TextView) findViewById(R.id.header_card_main_status);
        descView = (TextView) findViewById(R.id.header_card_desc);
        mainStatusView.setText(getString(R.string.whatsapp_main_header_card_status_loading));
        descView.setText(getString(R.string.whatsapp_main_header_card_desc_loading));
        // The boost button stays hidden until showBadStatusHeader decides a boost is worth
        // offering.
        boostButton.setVisibility(View.GONE);

        titleLayout = (CommonTitleLayout) findViewById(R.id.title_layout);
        titleLayout.useGrayTitleStyle();
        titleLayout.setTitle(getString(R.string.whatsapp_main_title));
        titleLayout.setOnTitleClickListener(new TitleBarCallback(this));

        rocketAnimView = (RocketAnimView) findViewById(R.id.header_rocket_anim);
        checkImageLayout = (ViewGroup) findViewById(R.id.header_card_check_image_layout);

        this.scanTask = new WhatsAppJunkScanner();
        // The junk scanner is set as listener before scan is called. The second argument is true
        // only when fromType is 1.
        WhatsappScanner.getInstance().setListener(this.scanTask);
        WhatsappScanner.getInstance().scan(this,
                fromType == 1);

        // The pre-draw listener receives the header status layout, so it runs after that layout is
        // measured and before it is drawn.
        registerPreDrawListener();
    }

    private void registerPreDrawListener() {
        View view = findViewById(R.id.header_status_layout);
        view.getViewTreeObserver().addOnPreDrawListener(new PreDrawHeightListener(WhatsAppMasterActivity.this, view));
    }

    @Override
    public void onBackPressed() {
        // Back goes through exitToMain, so the scan is cancelled and launches from source 1 or 3
        // return to MainActivity.
        exitToMain();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_card_boost:
                (new ActionReport())
                        .setCardType(cardState)
                        .setTType((byte) 2)
                        .report();
                // The boost time is saved first, so any shouldShowBoostCard check in the next 60
                // seconds returns false.
                BoostRecordStore.getInstance(this).updateLastBoostTime();
                BoostRecordStore recordStore = BoostRecordStore.getInstance(this);
                // The boost count feeds the default card's text and its cleaned_num report.
                recordStore.setBoostCount(recordStore.getBoostCount() + 1);

                // Cleaning runs through the scanner, then the com.whatsapp package is killed and
                // force-stopped before memory is read again.
                WhatsappScanner.getInstance().clean(this);
                ProcessKiller.killProcess("com.whatsapp");
                ProcessKiller.forceStop("com.whatsapp");

                startScanThread();
                playBoostAnimation();
                break;
        }
    }

    @Override
    public void onScanStart() {
        // The flag is set before the UI runnable is posted.
        this.scanning = true;
        runOnUiThread(new ScanCompleteRunnable(this));
    }

    @Override
    public void onScanFinish(long size, int num) {

        this.scanning = false;
        // shouldShowBoostCard is evaluated before posting, so the runnable and any later
        // refreshHeaderCard see the fresh value.
        this.hasBoostable = shouldShowBoostCard();
        runOnUiThread(new ScanFinishRunnable(this, size, num));

    }

    private void showBadStatusHeader(boolean initFromNotification) {
        // This shows the RAM, storage, rocket and boost views and hides the default and review
        // parts, so the bad status is the only header visible.
        mainStatusView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
        boostButton.setVisibility(View.VISIBLE);
        storageView.setVisibility(View.VISIBLE);
        ramView.setVisibility(View.VISIBLE);
        rocketAnimView.setVisibility(View.VISIBLE);
        defaultDescView.setVisibility(View.GONE);
        defaultLineView.setVisibility(View.GONE);
        checkImageLayout.setVisibility(View.GONE);
        mainStatusView.setText(getString(R.string.whatsapp_main_header_card_status_bad));
        descView.setText(getString(R.string.whatsapp_main_header_card_desc_bad));
        //进入Boost，卡片类型1 t_t_type 1
        if (initFromNotification) {

            cardState = 1;
            (new ActionReport())
                    .setCardType(cardState)
                    .setTType((byte) 1)
                    .report();
            // Only a notification launch records card type 1 and sends the memory in whole
            // megabytes. For example, 83,886,080 bytes divided by 1,048,576 gives 80.
            long boostBytes = getWhatsAppMemoryBytes();
            Bundle bundle = new Bundle();
            bundle.putString("card_type", "boost");
            bundle.putInt("wa_ram_mb", (int) (boostBytes / (1024 * 1024)));
            KInfocReporter.getInstance().report("active_whatsapp_master", bundle);
        }

    }

    /**
     * A boost is offered only if the package is installed, no boost ran in the last 60 seconds,
     * and the package uses over 52,428,800 bytes or over 5% of total memory. For example, 40 MB on
     * 512 MB total is about 7.8%, so true; on 4096 MB it is about 1%, so false. The method is
     * static and uses the application context, so helpers can call it.
     */
    public static boolean shouldShowBoostCard() {
        if (!AppUtils.isPackageInstalled(MoSecurityApplication.getAppContext(),
                "com.whatsapp")) {
            return false;
        }
        long lastClickTime = BoostRecordStore.getInstance(
                MoSecurityApplication.getAppContext()
        ).getLastBoostTime();
        long NOW = System.currentTimeMillis();
        if (NOW - lastClickTime < 60 * 1000) {
            return false;//过滤掉一分钟以内的
        }
        long boostBytes = getWhatsAppMemoryBytes();
        if (boostBytes > 50 * 1024 * 1024) {
            return true;
        } else {
            //占用建议的5%的内存
            long allmemory = MemoryInfoUtil.getTotalMemory();
            // An unknown, non-positive total returns false instead of computing a ratio.
            if (allmemory <= 0) {
                return false;
            }
            float percent = (float) boostBytes / (float) allmemory;
            return percent > 0.05;
        }
    }

    //图标动画,界面过渡
    private void playBoostAnimation() {
        // Both flips run for 500 ms and take half of mainStatusView's width and height, so they
        // depend on that view having been laid out.
        Flip3DAnimation inAnimation = new Flip3DAnimation(0,
                -90,
                mainStatusView.getWidth() / 2,
                mainStatusView.getHeight() / 2,
                0,
                true,
                true);
        inAnimation.setInterpolator(new AnticipateInterpolator(3));
        inAnimation.setDuration(500);
        inAnimation.reverse();

        Flip3DAnimation outAnimation = new Flip3DAnimation(-90,
                0,
                mainStatusView.getWidth() / 2,
                mainStatusView.getHeight() / 2,
                0,
                true,
                true
        );

        outAnimation.setInterpolator(new OvershootInterpolator(3));
        outAnimation.setDuration(500);
        outAnimation.reverse();

        // The in flip's end listener is handed outAnimation. The out flip ends with
        // AnimEndResetListener.
        inAnimation.setAnimationListener(new AnimEndSetTextListener(WhatsAppMasterActivity.this,
                outAnimation));
        outAnimation.setAnimationListener(new AnimEndResetListener(WhatsAppMasterActivity.this));

        // From API 11, the boost button animates from 1 to 0 over 500 ms and is hidden at its end.
        // The rocket animation starts, and its callback holds inAnimation. Older versions only
        // start the flip on the status text.
        if (Build.VERSION.SDK_INT >= 11) {
            float BOOST_BUTTON_BOTTOM = boostButton.getTranslationY();
            // The updater gets the button's current translationY and 36 dp converted to pixels.
            float BOOST_BUTTON_HEIGHT = DensityUtils.dpToPx(36);
            ValueAnimator buttonAnim = ValueAnimator.ofFloat(1f, 0f);
            buttonAnim.setDuration(500L);
            buttonAnim.addUpdateListener(new AlphaTranslateUpdater(WhatsAppMasterActivity.this, BOOST_BUTTON_BOTTOM, BOOST_BUTTON_HEIGHT));
            buttonAnim.addListener(new HideViewAnimEndListener(WhatsAppMasterActivity.this));
            buttonAnim.start();
            rocketAnimView.setAnimListener(new RocketStartAnimCallback(WhatsAppMasterActivity.this, inAnimation));
            rocketAnimView.startAnimation();
        } else {
            mainStatusView.startAnimation(inAnimation);
        }

    }

    //发现界面->初步计算->遍历之后确定要显示的界面类型
    private void chooseCardContent(int reportCardShow) {
        boolean showDefault = false;
        // The notification extras are used only on first entry from a notification. Every later
        // call uses the expired-file lists.
        if (fromType == 1 && firstEntry) {
            // A missing timestamp defaults to now, which narrows the files returned by
            // getSummaryAfter.
            long lastShowNotificationTime = getIntent().getLongExtra("last_bottom_click_time", System.currentTimeMillis());
            // A missing type defaults to 1, the photo case. Any type other than 1 or 2 shows the
            // default card.
            byte type = getIntent().getByteExtra("increase_file_type", (byte) 1);
            List<MediaFile> recentFiles;
            switch (type) {
                case 1:
                    recentFiles = getFilesSince(lastShowNotificationTime, (byte) 1);
                    // Eight files is the minimum for a review card. For example, 7 new photos fall
                    // through to the default card.
                    if (recentFiles != null && recentFiles.size() >= 8) {
                        cardState = 5;
                        if (reportCardShow == 1) {
                            (new ActionReport())
                                    .setCardType(cardState)
                                    .setTType((byte) 1)
                                    .report();
                            reportCardShown("notification_image", recentFiles.size(), true);
                        }
                        showCheckCardAnimation(recentFiles);
                        // Only the photo cards, states 5 and 2, schedule the 3-second delayed
                        // runnable. The video cards do not.
                        scheduleDelayedExit();
                    } else {
                        showDefault = true;//不满足推荐显示的最小值，显示default
                    }
                    break;
                case 2:
                    recentFiles = getFilesSince(lastShowNotificationTime, (byte) 2);
                    if (recentFiles != null && recentFiles.size() >= 8) {
                        cardState = 6;
                        if (reportCardShow == 1) {
                            (new ActionReport())
                                    .setCardType(cardState)
                                    .setTType((byte) 1)
                                    .report();
                            reportCardShown("notification_video", recentFiles.size(), true);
                        }
                        showCheckCardAnimation(recentFiles);
                    } else {
                        showDefault = true;//不满足推荐显示的最小值，显示default
                    }
                    break;
                default:
                    showDefault = true;
                    break;
            }
        } else {
            List<MediaFile> photoList = getCheckablePhotos();
            List<MediaFile> videoList = getCheckableVideos();
            // Photos win when both lists reach eight. Videos are checked only when fewer than
            // eight photos qualify.
            if (photoList.size() >= 8) {
                cardState = 2;
                if (reportCardShow == 1) {
                    (new ActionReport())
                            .setCardType(cardState)
                            .setTType((byte) 1)
                            .report();
                    reportCardShown("check_image", photoList.size(), true);
                }
                showCheckCardAnimation(photoList);
                scheduleDelayedExit();
            } else if (videoList.size() >= 8) {
                cardState = 4;
                if (reportCardShow == 1) {
                    (new ActionReport())
                            .setCardType(cardState)
                            .setTType((byte) 1)
                            .report();
                    reportCardShown("check_video", videoList.size(), true);
                }
                showCheckCardAnimation(videoList);
            } else {
                showDefault = true;
            }
        }

        if (showDefault) {
            //显示default是状态3
            cardState = 3;
            // The default report sends the total boost count as cleaned_num instead of a file
            // count.
            if (reportCardShow == 1) {
                (new ActionReport())
                        .setCardType(cardState)
                        .setTType((byte) 1)
                        .report();
                reportCardShown("default", BoostRecordStore.getInstance(WhatsAppMasterActivity.this).getBoostCount(), false);
            }
            showDefaultHeader();
        }
    }

    /**
     * The recent flag chooses the key: recent_num for file counts, cleaned_num otherwise. The
     * event name is the same one used by the boost report.
     */
    private void reportCardShown(String cardType, int count, boolean recent) {
        Bundle bundle = new Bundle();
        bundle.putString("card_type", cardType);
        if (recent) {
            bundle.putInt("recent_num", count);
        } else {
            bundle.putInt("cleaned_num", count);
        }

        KInfocReporter.getInstance().report("active_whatsapp_master", bundle);
    }

    private void scheduleDelayedExit() {
        // A no-argument Handler binds to the calling thread's Looper, so this must run on a Looper
        // thread, such as the UI thread.
        Handler delayHandler = new Handler();
        delayHandler.postDelayed(new ScanStartRunnable(this), 3000);
    }

    //切换默认显示文案
    private void showDefaultHeader() {
        // This hides the review, storage, RAM and boost views and shows the good status with the
        // stored boost count.
        checkImageLayout.setVisibility(View.GONE);
        storageView.setVisibility(View.GONE);
        ramView.setVisibility(View.GONE);
        boostButton.setVisibility(View.GONE);
        rocketAnimView.setVisibility(View.VISIBLE);
        mainStatusView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
        defaultDescView.setVisibility(View.VISIBLE);
        defaultLineView.setVisibility(View.VISIBLE);

        defaultDescView.setText(getString(R.string.whatsapp_boost_end_default,
                BoostRecordStore.getInstance(this).getBoostCount()));
        mainStatusView.setText(
                getString(R.string.whatsapp_main_header_card_status_good));
        descView.setText(getString(R.string.whatsapp_main_header_card_desc_good));
    }

    //获取所有可以审核的照片
    private List<MediaFile> getCheckablePhotos() {
        // Only entries that are valid and of type 1 are kept. The result is an empty list, not
        // null, when there are no items. getExpiredSummary must not return null, because its items
        // field is read directly.
        List<MediaFile> fakeRecentFiles = new ArrayList<MediaFile>();
        WhatsappCategory expiredResult = WhatsappScanner.getInstance().getExpiredSummary();
        if (expiredResult.items != null) {
            for (int i = 0; i < expiredResult.items.size(); i++) {
                MediaFile file = expiredResult.items.get(i);
                if (file.valid && file.type == 1) {
                    fakeRecentFiles.add(file);
                }
            }
        }
        return fakeRecentFiles;
    }

    final List<MediaFile> getCheckableVideos() {
        // This uses the same valid-entry filter as getCheckablePhotos, but for type 2.
        List<MediaFile> fakeRecentFiles = new ArrayList<MediaFile>();
        WhatsappCategory expiredResult = WhatsappScanner.getInstance().getExpiredSummary();
        if (expiredResult.items != null) {
            for (MediaFile file : expiredResult.items) {
                if (file.valid && file.type == 2) {
                    fakeRecentFiles.add(file);
                }
            }
        }
        return fakeRecentFiles;
    }

    //获取上次弹框之后 新增的文件
    private List<MediaFile> getFilesSince(long timestamp, byte lookForType) {
        // Unlike the expired lists, these entries are filtered only by type, not by the valid
        // flag.
        List<MediaFile> fakeRecentFiles = new ArrayList<MediaFile>();
        WhatsappCategory lastVersion = WhatsappScanner.getInstance().getSummaryAfter(timestamp);
        if (lastVersion.items != null) {
            for (MediaFile file : lastVersion.items) {
                if (file.type == lookForType) {
                    fakeRecentFiles.add(file);
                }
            }
        }
        return fakeRecentFiles;
    }

    private void showCheckCardAnimation(final List<MediaFile> list) {
        // An empty list cannot supply a file type, so the method falls back to the default header.
        if (list == null || list.size() == 0) {
            DebugLog.logInfo("try transHeaderViewToCheck state ,but recentFiles.size=0. Trans to default head state");
            showDefaultHeader();
            return;
        }
        // The first file's type picks the icon and text, so the list is expected to hold a single
        // type.
        final byte fileType = list.get(0).type;
        // The bitmaps loaded with a limit argument of 8 are passed on to
        // RemoveCheckViewsAnimListener below.
        List<Bitmap> holdBitmaps = WhatsAppCheckImageView.loadBitmaps(list, 8);
        AnimatorSet attrAnimator1 = createFadeAnimator(mainStatusView, 0, 300, 0, false);
        AnimatorSet attrAnimator2 = createFadeAnimator(descView, 0, 300, 0, false);
        AnimatorSet attrAnimator3 = createFadeAnimator(storageView, 0, 300, 0, false);
        AnimatorSet attrAnimator4 = createFadeAnimator(ramView, 0, 300, 0, false);
        AnimatorSet attrAnimator5 = createFadeAnimator(defaultLineView, 0, 300, 0, false);
        AnimatorSet attrAnimator6 = createFadeAnimator(defaultDescView, 0, 300, 0, false);
        AnimatorSet attrAnimator7 = createFadeAnimator(rocketAnimView, 0, 300, 0, false);
        // Stage one fades seven header views out together over 300 ms, with no slide because dY is
        // 0.
        AnimatorSet animSet1 = new AnimatorSet();
        animSet1.playTogether(attrAnimator1, attrAnimator2, attrAnimator3, attrAnimator4, attrAnimator5, attrAnimator6, attrAnimator7);

        // Stage two fades the check layout in over 200 ms.
        AnimatorSet headerFadeAnimator = createFadeAnimator(checkImageLayout, 0, 200, 0, true);
        CircleClickRelativeLayout btnLayout = (CircleClickRelativeLayout) checkImageLayout.findViewById(R.id.header_card_check_btn);
        btnLayout.setOnClickListener(new InboxOutboxClickListener(WhatsAppMasterActivity.this, fileType));
        TextView mainStatus = (TextView) checkImageLayout.findViewById(R.id.header_card_check_main_status);
        TextView desc = (TextView) checkImageLayout.findViewById(R.id.header_card_check_desc);
        ImageView fileTypeImage = (ImageView) checkImageLayout.findViewById(R.id.header_card_check_image);

        // For example, 12 files show as "+12".
        String topText = "+" + list.size();
        String descText = "";
        // The first entry from a notification uses different strings from the after-boost path. A
        // type other than 1 or 2 leaves the description empty and the icon unchanged.
        if (fromType == 1 && firstEntry) {
            switch (fileType) {
                case 1:
                    descText = getResources().getString(R.string.whatsapp_from_notification_photo_info, list.size());
                    fileTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.whatsapp_home_head_check_photo));
                    break;
                case 2:
                    descText = getResources().getString(R.string.whatsapp_from_notification_video_info, list.size());
                    fileTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.whatsapp_home_head_check_video));
                    break;
                default:
                    break;
            }
        } else {
            switch (fileType) {
                case 1:
                    descText = getResources().getString(R.string.whatsapp_boost_end_photo_info, list.size());
                    fileTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.whatsapp_home_head_check_photo));
                    break;
                case 2:
                    descText = getResources().getString(R.string.whatsapp_boost_end_video_info, list.size());
                    fileTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.whatsapp_home_head_check_video));
                    break;
                default:
                    break;
            }
        }

        mainStatus.setText(topText);
        desc.setText(descText);

        // Stage three rises 20 dp: the icon and count start at once, the description 100 ms later
        // and the button 200 ms later.
        float dY = DensityUtils.dpToPx(20);
        AnimatorSet titleAnimator = createFadeAnimator(fileTypeImage, dY, 200, 0, true);
        AnimatorSet topAnimator = createFadeAnimator(mainStatus, dY, 200, 0, true);
        AnimatorSet descAnimator = createFadeAnimator(desc, dY, 200, 100, true);
        AnimatorSet buttonAnimator = createFadeAnimator(btnLayout, dY, 200, 200, true);
        AnimatorSet animSet2 = new AnimatorSet();
        animSet2.playTogether(titleAnimator, topAnimator, descAnimator, buttonAnimator);
        // Each later stage is handed to the listener of the stage before it, so starting animSet1
        // drives the whole sequence.
        headerFadeAnimator.addListener(new RemoveCheckViewsAnimListener(WhatsAppMasterActivity.this, holdBitmaps, animSet2));

        animSet1.addListener(new AnimEndCallbackListener(WhatsAppMasterActivity.this, headerFadeAnimator));
        animSet1.start();
    }

    private void refreshHeaderCard() {

        // When hasBoostable from the last onScanFinish is set, the boost card replaces any review
        // card.
        if (hasBoostable) {
            boolean fromnotification = (fromType == 1);
            showBadStatusHeader(fromnotification);
        } else {
            TextView mainStatus = (TextView) checkImageLayout.findViewById(R.id.header_card_check_main_status);
            TextView desc = (TextView) checkImageLayout.findViewById(R.id.header_card_check_desc);
            ImageView fileTypeImage = (ImageView) checkImageLayout.findViewById(R.id.header_card_check_image);

            String topText = "";
            String descText = "";
            List<MediaFile> list = null;
            boolean needNewLooking = true;

            List<MediaFile> photoList = getCheckablePhotos();
            List<MediaFile> videoList = getCheckableVideos();

            // This applies the same eight-file rule and photo-before-video priority as
            // chooseCardContent, but always uses the after-boost strings and sends no reports.
            if (photoList.size() >= 8) {
                topText = "+" + photoList.size();
                descText = getResources().getString(R.string.whatsapp_boost_end_photo_info, photoList.size());
                fileTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.whatsapp_home_head_check_photo));
                list = photoList;
                needNewLooking = false;
            } else if (videoList.size() >= 8) {
                topText = "+" + videoList.size();
                descText = getResources().getString(R.string.whatsapp_boost_end_video_info, videoList.size());
                fileTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.whatsapp_home_head_check_video));
                list = videoList;
                needNewLooking = false;
            }

            mainStatus.setText(topText);
            desc.setText(descText);

            if (needNewLooking) {
                showDefaultHeader();
            } else {
                // If the review card is already visible, only its button and items are updated in
                // place. Otherwise it is animated in.
                if (checkImageLayout.getVisibility() == View.VISIBLE) {
                    final byte fileType = list.get(0).type;
                    CircleClickRelativeLayout btnLayout = (CircleClickRelativeLayout) checkImageLayout.findViewById(R.id.header_card_check_btn);
                    // Here the button gets a MediaDetailClickListener, while the animated path
                    // installs an InboxOutboxClickListener.
                    MediaDetailClickListener imageLaunchListener = new MediaDetailClickListener(WhatsAppMasterActivity.this, fileType);
                    btnLayout.setOnClickListener(imageLaunchListener);

                    WhatsAppCheckImageView viewer = (WhatsAppCheckImageView) checkImageLayout.findViewById(R.id.header_card_check_image_view);
                    viewer.showItems(list);
                } else {
                    showCheckCardAnimation(list);
                }
            }
        }
    }

    /**
     * The result is true when any valid expired photo has sent set to false. An empty list, or one
     * holding only nulls, gives false.
     */
    final boolean hasUncheckedPhotos() {
        List<MediaFile> photos = getCheckablePhotos();
        if (photos == null || photos.size() == 0) {
            return false;
        }
        for (MediaFile file : photos) {
            if (file != null && !file.sent) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is the video counterpart of hasUncheckedPhotos.
     */
    final boolean hasUncheckedVideos() {
        List<MediaFile> videos = getCheckableVideos();
        if (videos == null || videos.size() == 0) {
            return false;
        }
        for (MediaFile file : videos) {
            if (file != null && !file.sent) {
                return true;
            }
        }
        return false;
    }

    /**
     * This pairs an alpha animator and a translationY animator that share one duration and start
     * delay. Fading in runs alpha from 0 to 1, fading out from 1 to 0. The view slides from dY
     * past its current offset back to it; for example, offset 0 and dY 20 px animate from 20 to 0.
     */
    private AnimatorSet createFadeAnimator(View view, float dY, int duration,
                                   int delay, boolean in) {
        float startAlpha, endAlpha;
        float startY = 0, endY = 0;
        if (in) {
            startAlpha = 0;
            endAlpha = 1.0f;
        } else {
            startAlpha = 1.0f;
            endAlpha = 0;
        }

        // Below API 11, translationY is not read, so the start and end both stay 0.
        if (Build.VERSION.SDK_INT >= 11) {
            endY = view.getTranslationY();
            startY = view.getTranslationY() + dY;
        }

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", new float[]{startAlpha, endAlpha});
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(view, "translationY",
                new float[]{startY, endY});

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(alphaAnim).with(translateAnim);
        animSet.setDuration(duration);
        animSet.setStartDelay(delay);
        // FadeVisibilityAnimListener receives the direction and the view.
        animSet.addListener(new FadeVisibilityAnimListener(WhatsAppMasterActivity.this,
                in, view));
        return animSet;
    }

    private void startScanThread() {

        // Each call starts a fresh LoadRamThread named after this class.
        LoadRamThread newThread = new LoadRamThread(WhatsAppMasterActivity.this, WhatsAppMasterActivity.class.getName());
        newThread.start();
    }

    /**
     * This collects the PIDs of the com.whatsapp package, asks MemoryInfoUtil for their PSS values
     * and returns the third element times 1000. It returns 0 when either call returns null. For
     * example, 81,920 becomes 81,920,000.
     */
    static long getWhatsAppMemoryBytes() {
        ArrayList<Integer> pids = AppUtils.getPidsByPackage(
                "com.whatsapp");
        if (pids != null) {
            // The boxed PID list is copied into an int array for getProcessesPss.
            int[] pidints = new int[pids.size()];
            for (int i = 0; i < pids.size(); i++) {
                pidints[i] = pids.get(i);
            }
            long[] prs = MemoryInfoUtil.getProcessesPss(pidints);
            if (prs != null) {
                //kb->byte
                return prs[2] * 1000;
            }
        }
        return 0;
    }

    final void exitToMain() {
        // The running junk scan is cancelled before the activity finishes.
        if (this.scanTask != null) {
            this.scanTask.cancelScan();
        }
        // Launches from source 1 or 3 open MainActivity with argument 7. Every other source just
        // finishes.
        if (fromType == 3
                || fromType == 1) {
            MainActivity.launch(WhatsAppMasterActivity.this, 7);
        }
        this.finish();
    }

    private TextView defaultDescView;
    private ImageView defaultLineView;
    private RocketAnimView rocketAnimView;
}
