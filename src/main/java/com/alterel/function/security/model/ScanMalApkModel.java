/*
 * Holds one APK finding taken from the wrapped IApkResult and derives its list text, paths and
 * actions from that result. The constructor and getTip recompute tip and category from the
 * package's current running and enabled state. scan performs the action. For romScan findings it
 * force-stops the app and starts a settings watch; otherwise it uninstalls the installed app or
 * deletes the APK file. Along the way it sets shared ScanFlags and records checkFlags, which
 * showConfirmIfNeeded later compares with the live state. Parcelling keeps the result, the scan
 * kind, tip and romOpText.
 */
package com.alterel.function.security.model;

import com.alterel.function.security.scan.engine.SecurityScanCache;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

import com.alterel.function.security.dialog.ConfirmDialog;
import com.alterel.function.security.threat.FamilyDescriber;
import com.alterel.function.security.threat.ThreatNoticeResolver;
import com.alterel.function.security.data.IApkResult;
import com.alterel.function.security.utils.ScanFlags;
import com.alterel.function.security.utils.SecurityDialogs;
import com.alterel.function.security.utils.SettingsWatcherManager;
import com.alterel.function.security.utils.UrlOpener;
import com.alterel.util.AppUtils;
import com.alterel.util.PackageStateUtils;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

public class ScanMalApkModel extends ScanResultModel {
    /**
     * Android uses this to rebuild the type from a Parcel: it makes an empty model and reads the
     * fields back in write order.
     */
    public static final Parcelable.Creator<ScanMalApkModel> CREATOR = new ScanMalApkModelCreator();

    /**
     * Every derived value comes from this result. The getters return null, an empty string or the
     * base value when it is null.
     */
    private IApkResult apkResult;
    /**
     * Chooses the force-stop path or the uninstall/delete path in scan, picks the ROM operation
     * text, and gives priority 7.
     */
    private boolean romScan;
    private boolean sdCard;
    /**
     * The last text computed by refreshTip. It is parcelled, so a restored model shows it until
     * getTip recomputes it.
     */
    private String tip;
    private String romOpText;
    // 1 fix, 2 details: what the user last did with the row. Not parcelled.
    private int actionType;
    // Bit 2: app was running, bit 4: app was enabled when the ROM action started
    private byte checkFlags;

    /**
     * This constructor always sets type 1. Severity is 2 for adware-risky results and 1 otherwise,
     * and the tip is computed from the live package state at once.
     */
    public ScanMalApkModel(final IApkResult apkResult, boolean romScan, boolean sdCard) {
        this.apkResult = apkResult;
        this.romScan = romScan;
        this.sdCard = sdCard;
        this.type = 1;
        this.severity = (apkResult.isAdwareRisky() ? 2 : 1);
        this.refreshTip();
    }

    public ScanMalApkModel() {
    }

    @Override
    protected void writeFieldsToParcel(Parcel parcel, int flags) {
        super.writeFieldsToParcel(parcel, flags);
        // A 1/0 marker comes before the optional result so the reader knows whether to read it.
        // The writes here must stay in the same order as the reads in readFieldsFromParcel.
        parcel.writeInt((this.apkResult != null) ? 1 : 0);
        if (this.apkResult != null) {
            this.apkResult.writeToParcel(parcel, flags);
        }
        parcel.writeInt((this.romScan) ? 1 : 0);
        parcel.writeInt((this.sdCard) ? 1 : 0);
        parcel.writeString(this.tip);
        parcel.writeString(this.romOpText);
    }

    @Override
    protected void readFieldsFromParcel(Parcel parcel) {
        super.readFieldsFromParcel(parcel);
        if (parcel.readInt() == 1) {
            this.apkResult = IApkResult.CREATOR.createFromParcel(parcel);
        }
        this.romScan = (parcel.readInt() == 1);
        this.sdCard = (parcel.readInt() == 1);
        this.tip = parcel.readString();
        this.romOpText = parcel.readString();
    }

    private void refreshTip() {
        if (this.apkResult == null) {
            return;
        }
        // Malware takes precedence over adware: category 1 for malware, and 2 only for
        // adware-risky results that are not malware. A result that is neither leaves category and
        // tip unchanged.
        if ((this.apkResult.getVirusData() != null) && (this.apkResult.getVirusData().isMalware())) {
            this.category = 1;

            final Context ctx = MoSecurityApplication.getInstance();
            // Running and enabled gives the general tip. Running but disabled gives the force-stop
            // tip. Stopped but enabled gives the disable tip. Stopped and disabled keeps the
            // previous tip.
            if ((!isRunning()) || (isNotInstalled(ctx, getPackageName()))) {
                if (isRunning()) {
                    this.tip = getAppString(R.string.security_scan_result_sys_app_forcestop_tip);
                } else if (!isNotInstalled(ctx, getPackageName())) {
                    this.tip = getAppString(R.string.security_scan_result_sys_app_disable_tip);
                }
            } else {
                this.tip = getAppString(R.string.security_scan_result_sys_app_tip);
            }

        } else if (this.apkResult.isAdwareRisky()) {
            this.category = 2;
            this.tip = getAppString(R.string.security_scan_result_sys_app_disable_tips);
        }
    }

    /**
     * True when PackageStateUtils reports the package as not enabled.
     */
    private static boolean isNotInstalled(final Context context, final String str) {
        return !(PackageStateUtils.isEnabled(context, str));
    }

    private boolean isRunning() {
        return PackageStateUtils.isRunning(MoSecurityApplication.getInstance(), getPackageName());
    }

    @Override
    public String getTitle() {
        // The family description for the virus name is preferred, then the decoded package name.
        // The base title, which is null in the base class, is used only when there is no result.
        if (this.apkResult != null) {
            if (this.apkResult.getVirusData() != null) {
                String decription = FamilyDescriber.getFamilyDescription(MoSecurityApplication.getInstance().getApplicationContext(),
                        this.apkResult.getVirusData().getVirusName(),
                        this.apkResult.getDecodedPackageName());
                if (decription != null) {
                    return decription;
                }
            }
            return this.apkResult.getDecodedPackageName();
        }
        return super.getTitle();
    }

    @Override
    public String getSourcePath() {
        if (this.apkResult != null) {
            // Virus data wins over adware data, and the result is null when neither flag has
            // matching data.
            if ((this.apkResult.hasVirus()) && (this.apkResult.getVirusData() != null)) {
                return this.apkResult.getVirusData().getSourcePath();
            }
            if ((this.apkResult.isAdwareRisky()) && (this.apkResult.getAdwareData() != null)) {
                return this.apkResult.getAdwareData().getSourcePath();
            }
        }
        return null;
    }

    @Override
    public String getConfirmText() {
        return getAppString(R.string.security_ignore_malware_confirm_tips);
    }

    public IApkResult getApkResult() {
        return this.apkResult;
    }

    @Override
    public String getFirstPath() {
        String s = null;
        if (this.apkResult == null) {
            return null;
        }
        // With category 0, s stays null and null is returned. An empty string is returned as it
        // is.
        if (this.category == 1) {
            if (this.apkResult.getVirusData() == null) {
                return null;
            }
            s = this.apkResult.getVirusData().getPaths();
        } else if (this.category == 2) {
            if (this.apkResult.getAdwareData() == null) {
                return null;
            }
            s = this.apkResult.getAdwareData().getPaths();
        }
        if (!(TextUtils.isEmpty(s))) {
            // The paths string is split on semicolons and its first entry returned: for example,
            // "a.apk;b.apk" gives "a.apk".
            final String[] splitChar = s.split(";");
            if (splitChar != null) {
                return splitChar[0];
            }
        }
        return s;
    }

    public String getPackageName() {
        if (this.apkResult != null) {
            return this.apkResult.getPackageName();
        }
        return null;
    }

    @Override
    public String getSummary() {
        // Concatenates the package name and the numeric type: package "com.x" with type 1 gives
        // "com.x1", and a missing package gives "null1".
        return this.getPackageName() + this.getType();
    }

    @Override
    public String getOpText() {
        // Each text is loaded once and cached; romOpText is parcelled, so a restored model keeps
        // the text it had.
        if (!(this.romScan)) {
            if (this.opText == null) {
                this.opText = getAppString(R.string.security_virus_op_txt);
            }
            return this.opText;
        }
        if (this.romOpText == null) {
            this.romOpText = getAppString(R.string.security_rom_virus_op_txt);
        }
        return this.romOpText;
    }

    @Override
    public void scan(Context ctx) {
        final String pkg = getPackageName();
        if (pkg == null || ctx == null) {
            return;
        }
        // Set before either branch, and only once a package name and context are present.
        ScanFlags.scanning = true;
        if (this.romScan) {
            if (!isSdCard()) {
                // For findings not on the SD card, checkFlags is rebuilt from the current state;
                // for example, a running and enabled app gives 0x6. SD findings keep the earlier
                // value.
                this.checkFlags = 0;

                if (isRunning()) {
                    ScanFlags.running = true;
                    this.checkFlags = (byte) (this.checkFlags | 0x2);
                }

                if (!isNotInstalled(ctx, getPackageName())) {
                    ScanFlags.notInstalled = true;
                    this.checkFlags = (byte) (this.checkFlags | 0x4);
                }
            } else {
                ScanFlags.sdCard = true;
            }

            // The force-stop comes after the state is captured, so checkFlags records the state
            // from before the stop.
            AppUtils.forceStop(ctx, pkg);

            // ScanFlags.buildFlags runs after the flags above have been set.
            SettingsWatcherManager.getInstance().startWatching(pkg,
                    isSdCard(),
                    true,
                    true,
                    ScanFlags.buildFlags(ctx),
                    null);
        } else {
            try {
                // The try block keeps any failure in uninstalling, deleting or checking from
                // escaping scan.
                if (AppUtils.isInstalled(ctx, getPackageName())) {
                    ScanFlags.uninstallPending = true;
                    AppUtils.uninstallApp(ctx, getPackageName());
                } else {
                    // Not installed: the finding is an APK file on storage, which is deleted.
                    String path = getFirstPath();
                    if (path != null) {
                        new File(path).delete();
                    }
                    if ((this.type == 1) && (this.apkResult.getVirusData() != null)) {
                        // Only results with virus data are checked here. Any exception is
                        // swallowed by the catch below.
                        if (ThreatNoticeResolver.isMonitoredThreat(this.apkResult.getVirusData().getVirusName())) {
                            ScanFlags.ignorable = false;
                        } else {
                            ScanFlags.ignorable = true;
                        }
                    }

                    // An adware-risky result always ends up not ignorable, overriding the virus
                    // check above.
                    if ((this.apkResult != null) && (this.apkResult.isAdwareRisky())) {
                        ScanFlags.ignorable = false;
                    }

                    // The message is shown only on the file path, after the deletion and the flag
                    // updates.
                    new UrlOpener(ctx).showMessage(pkg);
                }
            } catch (Exception ignored) {

            }
        }
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /** The threat's type name, shown under the title. */
    public String getSubDescription() {
        if (this.apkResult == null) {
            return "";
        }
        return this.apkResult.getThreatInfo().getTypeName();
    }

    @Override
    public int getSubType() {
        // 1 for romScan findings, 0 otherwise.
        return this.romScan ? 1 : 0;
    }

    /** A removed finding no longer counts in the malware cache. */
    @Override
    public void onRemoved() {
        String pkg = getPackageName();
        if (pkg != null) {
            SecurityScanCache.getInstance().removeMalware(pkg);
        }
    }

    public boolean isSdCard() {
        return this.sdCard;
    }

    public boolean isRomScan() {
        return this.romScan;
    }

    public void showConfirmIfNeeded(final Context context, final ConfirmDialog.ConfirmActionListener listener) {
        if (context == null) {
            return;
        }
        // Shows at most one guide for the action started by scan. It returns early when guides 1
        // and 6 have both been dismissed.
        final boolean has_running_guide = SecurityDialogs.isGuideDismissed(context, 1);
        final boolean has_sd_card_risky_guide = SecurityDialogs.isGuideDismissed(context, 6);
        if (has_running_guide && has_sd_card_risky_guide) {
            return;
        }
        byte flags = 0;
        if (isRunning()) {
            flags |= 2;
        }
        if (!isNotInstalled(context, getPackageName())) {
            flags |= 4;
        }
        // Only continue if the app state did not gain any flag since the action
        if ((byte) (~this.checkFlags & flags) != 0) {
            return;
        }
        // Example: checkFlags 0x6. A current 0x6 shows guide 1 unless it was dismissed. Otherwise,
        // unless guide 6 was dismissed, 0x4 shows guide 4, 0x2 shows guide 2, and 0 shows nothing.
        if (checkFlags == flags) {
            if (!has_running_guide) {
                SecurityDialogs.showRomGuideDialog(context, listener, 1);
            }
        } else if (!has_sd_card_risky_guide) {
            if ((flags & 2) == 2) {
                SecurityDialogs.showRomGuideDialog(context, listener, 2);
            } else if ((flags & 4) == 4) {
                SecurityDialogs.showRomGuideDialog(context, listener, 4);
            }
        }
    }

    @Override
    public void markFlagged(Context ctx) {
        // romScan findings count as handled once the package is disabled and not running. This
        // method never resets flagged.
        String pkg = getPackageName();
        if (pkg != null) {
            if (romScan) {
                if (isNotInstalled(ctx, pkg) && !isRunning()) {
                    flagged = true;
                }
            } else if (!AppUtils.isTrustedPackage(pkg) && !isFileThere()) {
                // Handled once the app is uninstalled and its APK file is gone.
                flagged = true;
            }
        }
    }

    @Override
    public int getPriority() {
        if (this.priority == 2) {
            return 2;
        }
        if (this.romScan) {
            return 7;
        }
        return 1;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public boolean requiresConfirm(boolean rom) {
        return romScan;
    }

    @Override
    public String getTip() {
        this.refreshTip();
        return this.tip;
    }

    /** An APK file is deleted in place, so its row is checked at once; an app waits for the user. */
    @Override
    public boolean canRemove() {
        return !this.romScan && !AppUtils.isTrustedPackage(getPackageName());
    }

    /**
     * False when no path can be derived, which markFlagged treats the same as a missing file.
     */
    private boolean isFileThere() {
        String path = getFirstPath();
        return path != null && new File(path).exists();
    }

    @Override
    public boolean isUninstallable() {
        return true;
    }
}
