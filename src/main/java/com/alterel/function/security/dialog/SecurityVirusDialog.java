/*
 * Builds and shows a threat detail alert for one scanned APK, in the form chosen by Style.
 * showDialog returns without showing anything if the result lacks the data that matches the style.
 * Otherwise it fills the inflated layout with an icon, a title, a virus name or effect heading, a
 * list of threat lines and an optional trust link. Buttons and clickable texts are wired to small
 * listener objects that hold this dialog, the caller's VirusActionListener and the model. show
 * makes the same call with the default-icon flag off.
 */
package com.alterel.function.security.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alterel.bitloader.BitmapLoader;
import com.alterel.function.security.data.DataInterface;
import com.alterel.function.security.data.IApkResult;
import com.alterel.function.security.model.ScanMalApkModel;
import com.alterel.function.security.threat.ThreatNoticeResolver;
import com.alterel.ui.widget.MyAlertDialog;
import com.alterel.util.DeviceInfo;
import com.cmcm.lite.R;

public class SecurityVirusDialog extends ActivityDialog {
    /**
     * Virus and SDVirus require virus data, while Adware and Payment require their own data.
     * SDVirus and Payment load the icon from an APK path rather than from an installed package.
     */
    public enum Style {
        Virus,
        SDVirus,
        Adware,
        Payment
    }

    public interface VirusActionListener {
        public void onPrimaryAction(ScanMalApkModel result);
        public void onSecondaryAction(ScanMalApkModel result);
    }

    public SecurityVirusDialog(Context ctx) {
        super(ctx);
    }

    /**
     * setAlpha needs API 11, and callers reach this method only when SDK_INT is above 14.
     */
    @TargetApi(11)
    private void setViewAlpha(TextView view, float alpha) {
        view.setAlpha(alpha);
    }

    public void show(ScanMalApkModel scanMalApkModel, VirusActionListener ret, Style style) {
        showDialog(scanMalApkModel, ret, style, false);
    }
    public void showDialog(ScanMalApkModel scanMalApkModel, VirusActionListener ret, Style style, boolean flag) {
        // The model and result are checked before use, so a null model or result returns here
        // without showing anything.
        if (scanMalApkModel == null || scanMalApkModel.getApkResult() == null || style == null)
            return;

        IApkResult apkResult = scanMalApkModel.getApkResult();

        DataInterface.IVirusData virusData = apkResult.getVirusData();
        DataInterface.IAdwareData adwareData = apkResult.getAdwareData();
        DataInterface.IPaymentData paymentData = apkResult.getPaymentData();

        // A monitored threat forces flag off, so the real icon is loaded for it whatever the
        // caller passed.
        if (virusData != null && ThreatNoticeResolver.isMonitoredThreat(virusData.getName())) {
            flag = false;
        }

        // Each style returns early when its data is missing or the result does not flag that risk.
        // This guarantees the matching data object is non-null in the later switch and branches.
        switch (style) {
            case Adware:
                if (adwareData == null || !apkResult.isAdwareRisky()) {
                    return;
                }
                break;
            case Payment:
                if (paymentData == null || !apkResult.isPaymentRisky()) {
                    return;
                }
                break;
            case SDVirus:
            case Virus:
                if (virusData == null || !apkResult.hasVirus()) {
                    return;
                }
                break;
            default:
                break;
        }

        View view = inflate(R.layout.security_virus_dialog_layout);

        View headerLayout = view.findViewById(R.id.header);

        ImageView appIconImg = (ImageView) view.findViewById(com.lottie.R.id.icon);
        TextView titleTextView = (TextView) view.findViewById(com.lottie.R.id.title);
        TextView subTitleTextView = (TextView) view.findViewById(R.id.subtitle);

        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);

        TextView virusNameTitleTextView = (TextView) view.findViewById(R.id.virusNameTitle);
        TextView virusNameTextView = (TextView) view.findViewById(R.id.virusName);

        TextView threadTitleTextView = (TextView) view.findViewById(R.id.threadTitle);
        LinearLayout threadContainer = (LinearLayout) view.findViewById(R.id.thread);

        TextView tips1TextView = (TextView) view.findViewById(R.id.tips1);
        tips1TextView.setVisibility(View.GONE);


        TextView trustTextView = (TextView) view.findViewById(R.id.trust);

        // Same monitored-threat test as above. It switches the header background and both
        // headings, and colours the headings black.
        if (virusData != null && ThreatNoticeResolver.isMonitoredThreat(virusData.getName())) {
            headerLayout.setBackgroundResource(R.drawable.dialog_title_bg_risk);
            virusNameTitleTextView.setText(R.string.vs_dialog_antiy_title);
            threadTitleTextView.setText(R.string.vs_dialog_antiy_effect);
            virusNameTitleTextView.setTextColor(Color.BLACK);
            threadTitleTextView.setTextColor(Color.BLACK);
        }

        if (Build.VERSION.SDK_INT > 14) {
            setViewAlpha(subTitleTextView, 0.75f);
        }

        String version = apkResult.getVersion();
        String packageName = apkResult.getPackageName();

        switch (style) {
            case Adware:
            case Virus:
                if (!TextUtils.isEmpty(packageName)) {
                    // When flag is true, the loader's default icon is shown instead of the app's
                    // own icon.
                    if (flag) {
                        appIconImg.setImageBitmap(BitmapLoader.getInstance().getDefaultIcon());
                    } else {
                        BitmapLoader.getInstance().loadIcon(appIconImg, packageName, BitmapLoader.TaskType.INSTALLED_APK, null);
                    }
                }
                break;
            case Payment:
            case SDVirus:
                // For these styles the label is passed to the loader as the uninstalled APK
                // source. An empty label leaves the icon as the layout has it.
                String path = apkResult.getLabel();
                if (!TextUtils.isEmpty(path)) {
                    if (flag) {
                        appIconImg.setImageBitmap(BitmapLoader.getInstance().getDefaultIcon());
                    } else {
                        BitmapLoader.getInstance().loadIcon(appIconImg, path, BitmapLoader.TaskType.UNINSTLLED_APK, null);
                    }
                }
                break;
        }

        titleTextView.setText(scanMalApkModel.getTitle());
        subTitleTextView.setText(scanMalApkModel.getSubDescription());

        // The listener receives this dialog and the scroll view, and it is notified on each global
        // layout of the view tree.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollHeightLayoutListener(this, scrollView));

        String threadInfo = null;
        String virusName = null;
        // Adware and Payment hide the virus name and take their effect lines from their data's
        // detail. The virus styles show the name only when it is non-empty and take their lines
        // from the category. The data used here is non-null because of the first switch.
        if (style == Style.Adware || style == Style.Payment) {
            virusNameTitleTextView.setVisibility(View.GONE);
            virusNameTextView.setVisibility(View.GONE);
            threadTitleTextView.setText(activity.getString(R.string.vs_dialog_effect));

            if (style == Style.Adware) {
                threadInfo = adwareData.getDetail();
            } else {
                threadInfo = paymentData.getDetail();
            }
        } else {
            virusName = virusData.getName();
            if (!TextUtils.isEmpty(virusName)) {
                virusNameTitleTextView.setVisibility(View.VISIBLE);
                virusNameTextView.setVisibility(View.VISIBLE);
                virusNameTextView.setText(virusName);
            } else {
                virusNameTitleTextView.setVisibility(View.GONE);
                virusNameTextView.setVisibility(View.GONE);
            }
            threadInfo = virusData.getCategory();
        }

        // Without the ignore option, the trust link and the separator above it are hidden, and the
        // trust listener is not attached either.
        if (!scanMalApkModel.canIgnore()) {
            view.findViewById(R.id.separateLine2).setVisibility(View.GONE);
            trustTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(threadInfo)) {
            threadTitleTextView.setVisibility(View.VISIBLE);
            threadContainer.setVisibility(View.VISIBLE);
            // Each semicolon-separated piece becomes a gray 14sp line with 2dp of bottom padding.
            // For example, "a;b;" gives two lines because split drops trailing empty strings,
            // while "a;;b" gives three lines, one of them empty.
            for (String info : threadInfo.split(";")) {
                TextView textView = new TextView(activity);
                textView.setTextSize(14);
                textView.setText(info);
                textView.setPadding(0, 0, 0, DeviceInfo.dpToPx(activity, 2));
                textView.setTextColor(Color.rgb(102, 102, 102));
                threadContainer.addView(textView);
            }
        } else {
            threadTitleTextView.setVisibility(View.GONE);
            threadContainer.setVisibility(View.GONE);
        }

        tips1TextView.setOnClickListener(new ReportClickListener(this, version, packageName));

        MyAlertDialog.AlertBuilder builder = createAlertDialog(view);
        // Only Virus gets no negative button. The other styles add a cancel button backed by
        // DismissClickListener.
        switch (style) {
            case Adware:
            case Payment:
            case SDVirus:
                builder.setNegativeButton(activity.getString(R.string.security_dialog_button_text_cancel), new DismissClickListener(this));
                break;
            default:
                break;
        }

        // The positive label comes from the model, and its click goes to ConfirmClickListener
        // along with the caller's listener and the model.
        builder.setPositiveButton(scanMalApkModel.getOpText(), new ConfirmClickListener(this, ret, scanMalApkModel));

        MyAlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        if (scanMalApkModel.canIgnore()) {
            // The trust link listener takes the created dialog, so it is wired only after
            // builder.create.
            trustTextView.setOnClickListener(new ModelConfirmClickListener(this, ret, scanMalApkModel, dialog));
        }

        dialog.show();
    }
}
