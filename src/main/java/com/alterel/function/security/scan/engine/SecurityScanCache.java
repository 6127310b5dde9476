/*
 * Keeps a persisted set of flagged package names plus a snapshot of the set last reported, and
 * classifies how the two differ. Mutators change malwareSet under lock, save it to prefs as a
 * '|'-joined string and fire the monitor's malware-changed event. The constructor loads both sets
 * and the last status code, then registers an AnimationUpdateListener for that event.
 * computeChangeStatus compares the sets, and onChangeStatus records the code, tells
 * ChangeListeners and moves the snapshot up to the current set.
 */
package com.alterel.function.security.scan.engine;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.function.security.data.IApkResult;
import com.alterel.function.security.scan.ApkScanner;
import com.alterel.prefs.CmConfigPrefs;
import com.ixvatra.security.runtime.FeatureFlags;
import com.ixvatra.security.core.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorManager;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class SecurityScanCache {

    public static SecurityScanCache instance;

    /**
     * Lazily builds the single instance; synchronized so concurrent first calls create only one,
     * whose constructor reads prefs and registers with the monitor.
     */
    public static synchronized SecurityScanCache getInstance() {
        if (instance == null) {
            instance = new SecurityScanCache();
        }
        return instance;
    }

    public interface ChangeListener {
        void onMalwareChanged(int malwareCount, MalwareChangeStatus status);
    }


    /**
     * Read once at construction; when false, every mutator returns at once and onChangeStatus
     * skips persisting the snapshot.
     */
    private boolean enabled = FeatureFlags.isEnabled();
    private byte[] lock = new byte[0];
    private Context context = MoSecurityApplication.getInstance().getApplicationContext();
    private CmConfigPrefs prefs = CmConfigPrefs.getInstance(context);
    private MonitorManager monitor = MonitorManager.getInstance();
    private Set<ChangeListener> listeners = new HashSet<ChangeListener>();
    private Set<String> malwareSet = new HashSet<String>();
    private Set<String> snapshotSet = new HashSet<String>();
    private int lastStatusCode;

    private SecurityScanCache() {
        loadMalwareSet();
        loadSnapshot();
        this.lastStatusCode = prefs.getSecurityMalwarePkgListLastNotifyStatus();

        // 监听变化通知，驱动计算快照集合状态
        monitor.register(MonitorManager.TYPE_MALWARE_CHANGED, new AnimationUpdateListener(this), 1342177279);
    }

    public enum MalwareChangeStatus {
        UNKNOWN, // 没有记录状态
        NONE,    // 未发生变化（新老集合的包名相同）
        EQUAL,   // 恶意软件数目一样多，但是集合不同
        INCREASE, // 和快照比较，恶意软件增多了，但也有老的被移除
        INCREASE_ONLY, // 恶意软件数目增多了，且老的都还在
        DECREASE, // 和快照比较，恶意软件减少了，但有新增的
        DECREASE_ONLY // 恶意软件数目减少了，但是全是老的
    }

    public static final class StatusCodes {
        /**
         * Explicit codes 0 to 6 follow the declaration order, with null and UNKNOWN both 0;
         * because they are explicit, they do not shift if the enum is reordered.
         */
        public static final int toCode(MalwareChangeStatus status) {
            if (status == null) {
                return 0;
            }

            switch (status) {
                case UNKNOWN:
                    return 0;

                case NONE:
                    return 1;

                case EQUAL:
                    return 2;

                case INCREASE:
                    return 3;

                case INCREASE_ONLY:
                    return 4;

                case DECREASE:
                    return 5;

                case DECREASE_ONLY:
                    return 6;

                default:
                    return 0;
            }
        }

        public static final boolean isValidCode(int code) {
            return code >= 0 && code < 7;
        }
    }

    public void replaceMalwareSet(Set<String> replaceSet) {
        if (!isEnabled()) {
            return;
        }

        // Writes first and then reloads, so the in-memory set becomes whatever parses back from
        // prefs: a set {a, b} is stored as "a|b|" and reloaded as {a, b}.
        saveMalwareSet(replaceSet);
        loadMalwareSet();
        notifyMonitor();
    }

    public void addMalware(String pkgname) {
        if (!isEnabled()) {
            return;
        }

        ApkScanner scanner = ApkScanner.getInstance();
        IApkResult virus = scanner.scanPackage(pkgname);
        // The package is added only when containsRecord is false and a fresh scan reports malware;
        // otherwise nothing changes.
        if (!scanner.containsRecord(pkgname) && virus != null &&
                virus.getVirusData() != null && virus.getVirusData().isMalware()) {
            boolean changed;
            synchronized (lock) {
                // Set.add returns false for a duplicate, so a package already present causes no
                // save and no event.
                changed = malwareSet.add(pkgname);
            }

            if (changed) {
                // saveMalwareSet takes the lock itself while joining, so the set is not iterated
                // during a concurrent add or remove.
                saveMalwareSet(malwareSet);
                notifyMonitor();
            }
        }
    }

    public boolean removeMalware(String pkgname) {
        if (!isEnabled()) {
            return false;
        }

        boolean changed;
        synchronized (lock) {
            // Returns true only if the name was present; removing an absent name writes nothing
            // and fires no event.
            changed = malwareSet.remove(pkgname);
        }

        if (changed) {
            saveMalwareSet(malwareSet);
            notifyMonitor();
        }

        return changed;
    }

    public void addRiskApp(String pkgname) {
        if (!isEnabled()) {
            return;
        }

        ApkScanner scanner = ApkScanner.getInstance();
        IApkResult virus = scanner.scanPackage(pkgname);
        // Same flow as addMalware, but the condition is isAdwareRisky, and such packages enter the
        // same malwareSet.
        if (!scanner.containsRecord(pkgname) && virus != null
                && virus.isAdwareRisky()) {
            boolean changed;
            synchronized (lock) {
                changed = malwareSet.add(pkgname);
            }

            if (changed) {
                saveMalwareSet(malwareSet);
                notifyMonitor();
            }
        }

    }


    public boolean unmarkMalware(String pkgname) {
        if (!isEnabled()) {
            return false;
        }

        boolean changed;
        synchronized (lock) {
            changed = malwareSet.remove(pkgname);
        }

        if (changed) {
            saveMalwareSet(malwareSet);
            notifyMonitor();
        }

        return changed;
    }


    final void loadMalwareSet() {
        synchronized (lock) {
            malwareSet.clear();
            String listStr = prefs.getSecurityMalwarePkgList();
            malwareSet.addAll(parseList(listStr));
        }
    }

    final void loadSnapshot() {
        synchronized (lock) {
            snapshotSet.clear();
            String listStr = prefs.getSecurityMalwareNotifyPkgList();
            snapshotSet.addAll(parseList(listStr));
        }
    }

    private void saveMalwareSet(Set<String> dataSet) {
        synchronized (lock) {
            String listStr = joinList(dataSet);
            prefs.setSecurityMalwarePkgList(listStr);
        }
    }

    private void saveSnapshot(Set<String> dataSet) {
        synchronized (lock) {
            String listStr = joinList(dataSet);
            prefs.setSecurityMalwareNotifyPkgList(listStr);
        }
    }

    private Set<String> parseList(String listStr) {
        Set<String> dataSet = new HashSet<String>();
        if (!TextUtils.isEmpty(listStr)) {
            // Splits on '|' and skips empty tokens; "a|b|" gives {a, b}, and a null or empty
            // string gives an empty set.
            StringTokenizer st = new StringTokenizer(listStr, "|");
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                if (!TextUtils.isEmpty(token)) {
                    dataSet.add(token);
                }
            }
        }
        return dataSet;
    }

    private String joinList(Set<String> dataSet) {
        StringBuilder sb = new StringBuilder();
        if (dataSet != null && !dataSet.isEmpty()) {
            for (String pkgname : dataSet) {
                // Each name gets a trailing '|' in the set's iteration order; a null or empty set
                // gives an empty string.
                sb.append(pkgname).append("|");
            }
        }
        return sb.toString();
    }


    private void notifyMonitor() {
        monitor.triggerMonitor(MonitorManager.TYPE_MALWARE_CHANGED, null, null);
    }

    final boolean isEnabled() {
        return enabled;
    }

    final MalwareChangeStatus computeChangeStatus() {
        synchronized (lock) {
            int malwareCount = malwareSet.size();
            int snapshotCount = snapshotSet.size();

            // When malwareSet is no larger than the snapshot, a current name missing from the
            // snapshot means a new one appeared: {a, c} against {a, b} gives EQUAL, and {c}
            // against {a, b} gives DECREASE. Without such a name, equal sizes give NONE and {a}
            // against {a, b} gives DECREASE_ONLY.
            if (malwareCount <= snapshotCount) {
                boolean found = false;
                for (String pkgname : malwareSet) {
                    if (!snapshotSet.contains(pkgname)) {
                        found = true;
                        break;
                    }
                }

                if (found) {
                    return malwareCount == snapshotCount ? MalwareChangeStatus.EQUAL : MalwareChangeStatus.DECREASE;
                } else {
                    return malwareCount == snapshotCount ? MalwareChangeStatus.NONE : MalwareChangeStatus.DECREASE_ONLY;
                }
            } else {
                // When malwareSet is larger, any snapshot name missing from it gives INCREASE, as
                // with {a, c, d} against {a, b}; {a, b, c} against {a, b} reaches INCREASE_ONLY
                // below.
                for (String pkgname : snapshotSet) {
                    if (!malwareSet.contains(pkgname)) {
                        return MalwareChangeStatus.INCREASE;
                    }
                }
                // 只是增加：老的包名都存在新的包名集合里
                return MalwareChangeStatus.INCREASE_ONLY;
            }
        }
    }

    final void onChangeStatus(MalwareChangeStatus status) {
        synchronized (lock) {
            final int count = malwareSet.size();

            int statusCode = StatusCodes.toCode(status);
            // Prefs are written only when the code differs from the last one; null counts as 0,
            // like UNKNOWN.
            if (statusCode != lastStatusCode) {
                lastStatusCode = statusCode;
                prefs.setSecurityMalwarePkgListLastNotifyStatus(lastStatusCode);
            }

            // NONE and null leave the snapshot untouched; any other status, UNKNOWN included,
            // notifies listeners with the current count while the lock is held and then makes the
            // snapshot a copy of malwareSet.
            if (status != null && MalwareChangeStatus.NONE != status) {
                for (ChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onMalwareChanged(count, status);
                    }
                }

                // 清除掉历史集合
                snapshotSet.clear();
                // 保存最新快照
                snapshotSet.addAll(malwareSet);
                // 持久化
                if (isEnabled()) {
                    // Only the stored copy depends on the flag; the in-memory snapshot has already
                    // been replaced.
                    saveSnapshot(snapshotSet);
                }
            }
        }
    }
}
