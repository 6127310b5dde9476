/*
 * Declares a Binder interface of thirty-eight operations and its receiving-side Stub. The Stub
 * registers under its descriptor. For each incoming transaction, onTransact checks the interface
 * token, reads the arguments in a fixed order and calls the matching abstract method. It then
 * writes a no-exception header followed by any result. Booleans travel as int 1 or 0, a long
 * result as a long, and a nullable Parcelable as a presence int followed by the object. Lists use
 * the string-list or typed-list writers. Both the codes and the argument order in each case are
 * the wire format, so a caller must write arguments in exactly the order the matching case reads
 * them.
 */
package common.root;

import android.content.ComponentName;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageMoveObserver;
import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public interface IRootKeeper extends IInterface {
    void clearCache(String str);

    boolean checkFlag(int i);

    String getInfo();

    void refresh();

    boolean isSupported();

    boolean isInstalled(String str);

    boolean hasAccess(String str, int i);

    boolean isAllowed(String str);

    int getStatus();

    int getCode();

    /**
     * The result is sent back as a plain int with no separate flag for a missing package, so any
     * not-found value is whatever the implementation returns.
     */
    int getAppUid(String str);

    boolean isWhitelisted(String str);

    /**
     * The list argument is used as an output. onTransact passes a fresh empty list and, after the
     * int result, sends back whatever the implementation added to it.
     */
    int deleteFiles(String str, List<String> list);

    boolean isEmptyDir(String str);

    /**
     * The observer is null when the caller sent a null binder. Otherwise it is a proxy, and its
     * onCacheDeleted is sent one-way back to the caller.
     */
    void deleteCache(String str, IDelCacheObserver observer);

    /**
     * locationFlags is read after the observer binder, so callers must write it last.
     */
    void movePackage(String str, IPackageMoveObserver observer, int locationFlags);

    void deletePackageData(String str, IPackageDataObserver observer);

    void setMode(int uid, int flag);

    /**
     * May return null. onTransact then sends only a 0 presence int.
     */
    JunkFileInfoNew getJunkInfo(String str, String str2);

    /**
     * componentName is null when the caller's presence int was 0.
     */
    void setComponentEnabled(ComponentName componentName, boolean enabled);

    int countFiles(String path, String namePattern, String flag);

    int countPaths(String path, String type, String flag);

    String getCachePath(String name, String path, String type);

    /**
     * paths is null if the caller wrote a null list, and a null result is written back as a null
     * list.
     */
    List<String> filterPaths(List<String> paths);

    List<String> listFiles(String type, String pattern, String filter);

    boolean isSystemApp(String pkg);

    long getModifiedTime(String path);

    long getSize(String path);

    String getPath(String type);

    String getLabel(int flag);

    int getFileCount(String path);

    /**
     * The recursive flag arrives as an int, and any nonzero value counts as true.
     */
    boolean applyRule(String activeType, String path, boolean recursive);

    boolean matchesRule(int type, String path);

    boolean exists(String path);

    boolean isDangerous(String cls);

    boolean isHidden(String path);

    /**
     * Elements are written with writeTypedList, so FileInfo must be Parcelable and each element is
     * written through its own writeToParcel.
     */
    List<FileInfo> scanDir(String path);

    /**
     * The second argument is read from the parcel with readLong and passed through as is.
     */
    boolean isExpired(String path, long size);

    public static abstract class Stub extends Binder implements IRootKeeper {
        /**
         * These codes are the contract with the calling side. Their numbering does not follow
         * declaration order, so changing or reusing a value misroutes calls from existing clients.
         */
        static final int TRANSACTION_getStatus = 1;
        static final int TRANSACTION_refresh = 2;
        static final int TRANSACTION_isAllowed = 3;
        static final int TRANSACTION_deleteFiles = 4;
        static final int TRANSACTION_getAppUid = 5;
        static final int TRANSACTION_isInstalled = 6;
        static final int TRANSACTION_getInfo = 7;
        static final int TRANSACTION_isSupported = 8;
        static final int TRANSACTION_hasAccess = 9;
        static final int TRANSACTION_isWhitelisted = 10;
        static final int TRANSACTION_checkFlag = 11;
        static final int TRANSACTION_getCode = 12;
        static final int TRANSACTION_clearCache = 13;
        static final int TRANSACTION_setComponentEnabled = 14;
        static final int TRANSACTION_deletePackageData = 15;
        static final int TRANSACTION_isSystemApp = 16;
        static final int TRANSACTION_isEmptyDir = 17;
        static final int TRANSACTION_deleteCache = 18;
        static final int TRANSACTION_isExpired = 19;
        static final int TRANSACTION_isHidden = 20;
        static final int TRANSACTION_movePackage = 21;
        static final int TRANSACTION_getSize = 22;
        static final int TRANSACTION_getFileCount = 23;
        static final int TRANSACTION_matchesRule = 24;
        static final int TRANSACTION_scanDir = 25;
        static final int TRANSACTION_exists = 26;
        static final int TRANSACTION_getLabel = 27;
        static final int TRANSACTION_getPath = 28;
        static final int TRANSACTION_applyRule = 29;
        static final int TRANSACTION_getJunkInfo = 30;
        static final int TRANSACTION_countFiles = 31;
        static final int TRANSACTION_filterPaths = 32;
        static final int TRANSACTION_countPaths = 33;
        static final int TRANSACTION_getCachePath = 34;
        static final int TRANSACTION_listFiles = 35;
        static final int TRANSACTION_getModifiedTime = 36;
        static final int TRANSACTION_isDangerous = 37;
        static final int TRANSACTION_setMode = 38;

        public Stub() {
            this.attachInterface(this, "common.root.IRootKeeper");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers descriptor queries, such as those behind getInterfaceDescriptor, without
                // checking a token because the caller may not yet know the interface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("common.root.IRootKeeper");
                    return true;
                }
                case TRANSACTION_getStatus: {
                    // Every case checks the token first; the argument reads that follow assume the
                    // parcel position is just past it.
                    data.enforceInterface("common.root.IRootKeeper");
                    int status = getStatus();
                    // The header must come before the result because the client's readException
                    // consumes it first.
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                }
                case TRANSACTION_refresh: {
                    data.enforceInterface("common.root.IRootKeeper");
                    refresh();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isAllowed: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String pkg = data.readString();
                    boolean result = isAllowed(pkg);
                    reply.writeNoException();
                    // Booleans are sent as ints. A client reads them back with readInt and treats
                    // nonzero as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_deleteFiles: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String basePath = data.readString();
                    // This list is filled by the implementation rather than read from the caller,
                    // so the request carries only the base path.
                    List<String> failedPaths = new ArrayList<String>();
                    int result = deleteFiles(basePath, failedPaths);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // The reply layout is the int result followed by the list, and the client must
                    // read them in that order.
                    reply.writeStringList(failedPaths);
                    return true;
                }
                case TRANSACTION_getAppUid: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String pkg = data.readString();
                    int uid = getAppUid(pkg);
                    reply.writeNoException();
                    reply.writeInt(uid);
                    return true;
                }
                case TRANSACTION_isInstalled: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String pkg = data.readString();
                    boolean result = isInstalled(pkg);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getInfo: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String info = getInfo();
                    reply.writeNoException();
                    reply.writeString(info);
                    return true;
                }
                case TRANSACTION_isSupported: {
                    data.enforceInterface("common.root.IRootKeeper");
                    boolean supported = isSupported();
                    reply.writeNoException();
                    reply.writeInt(supported ? 1 : 0);
                    return true;
                }
                case TRANSACTION_hasAccess: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String path = data.readString();
                    // The path comes before the int here. matchesRule reads them in the opposite
                    // order.
                    int mode = data.readInt();
                    boolean accessible = hasAccess(path, mode);
                    reply.writeNoException();
                    reply.writeInt(accessible ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isWhitelisted: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String pkg = data.readString();
                    boolean whitelisted = isWhitelisted(pkg);
                    reply.writeNoException();
                    reply.writeInt(whitelisted ? 1 : 0);
                    return true;
                }
                case TRANSACTION_checkFlag: {
                    data.enforceInterface("common.root.IRootKeeper");
                    int flagToCheck = data.readInt();
                    boolean enabled = checkFlag(flagToCheck);
                    reply.writeNoException();
                    reply.writeInt(enabled ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getCode: {
                    data.enforceInterface("common.root.IRootKeeper");
                    int result = getCode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_clearCache: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String path = data.readString();
                    clearCache(path);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setComponentEnabled: {
                    data.enforceInterface("common.root.IRootKeeper");
                    ComponentName component;
                    boolean enable;
                    // A presence int precedes the component. For example, a caller writing 0 and
                    // then 1 gets a null component with enable true, because no ComponentName
                    // fields sit between the two ints.
                    if (data.readInt() != 0) {
                        component = ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        component = null;
                    }
                    // Read only after the component, since its fields, when present, sit between
                    // the two ints.
                    enable = data.readInt() != 0;
                    setComponentEnabled(component, enable);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deletePackageData: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String pkg = data.readString();
                    // readStrongBinder returns null for a null binder, and asInterface then yields
                    // null. Otherwise calls on the observer go back across Binder to the caller.
                    IPackageDataObserver observer = IPackageDataObserver.Stub.asInterface(data.readStrongBinder());
                    deletePackageData(pkg, observer);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isSystemApp: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String pkg = data.readString();
                    boolean systemApp = isSystemApp(pkg);
                    reply.writeNoException();
                    reply.writeInt(systemApp ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isEmptyDir: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String path = data.readString();
                    boolean empty = isEmptyDir(path);
                    reply.writeNoException();
                    reply.writeInt(empty ? 1 : 0);
                    return true;
                }
                case TRANSACTION_deleteCache: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String pkg = data.readString();
                    // Calls on this observer are one-way, so the implementation does not block on
                    // the caller when reporting deleted paths.
                    IDelCacheObserver observer = IDelCacheObserver.Stub.asInterface(data.readStrongBinder());
                    deleteCache(pkg, observer);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isExpired: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String path = data.readString();
                    // The second argument is a long. A caller writing an int here would misalign
                    // the parcel read.
                    long time = data.readLong();
                    boolean expired = isExpired(path, time);
                    reply.writeNoException();
                    reply.writeInt(expired ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isHidden: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String path = data.readString();
                    boolean hidden = isHidden(path);
                    reply.writeNoException();
                    reply.writeInt(hidden ? 1 : 0);
                    return true;
                }
                case TRANSACTION_movePackage: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String pkg = data.readString();
                    // The binder is read before the int flags, matching the caller's write order.
                    IPackageMoveObserver observer = IPackageMoveObserver.Stub.asInterface(data.readStrongBinder());
                    int locationFlags = data.readInt();
                    movePackage(pkg, observer, locationFlags);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSize: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String path = data.readString();
                    long size = getSize(path);
                    reply.writeNoException();
                    // Sizes are returned as a long, so values beyond the int range survive the
                    // trip.
                    reply.writeLong(size);
                    return true;
                }
                case TRANSACTION_getFileCount: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String path = data.readString();
                    int count = getFileCount(path);
                    reply.writeNoException();
                    reply.writeInt(count);
                    return true;
                }
                case TRANSACTION_matchesRule: {
                    data.enforceInterface("common.root.IRootKeeper");
                    // Mode comes before the path, the reverse of hasAccess, so a client must write
                    // the int first.
                    int mode = data.readInt();
                    String path = data.readString();
                    boolean matched = matchesRule(mode, path);
                    reply.writeNoException();
                    reply.writeInt(matched ? 1 : 0);
                    return true;
                }
                case TRANSACTION_scanDir: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String path = data.readString();
                    List<FileInfo> result = scanDir(path);
                    reply.writeNoException();
                    // writeTypedList writes the count, or -1 for a null list, then a presence
                    // marker and the fields of each element.
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_exists: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String path = data.readString();
                    boolean exists = exists(path);
                    reply.writeNoException();
                    reply.writeInt(exists ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getLabel: {
                    data.enforceInterface("common.root.IRootKeeper");
                    int mode = data.readInt();
                    String label = getLabel(mode);
                    reply.writeNoException();
                    reply.writeString(label);
                    return true;
                }
                case TRANSACTION_getPath: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String key = data.readString();
                    String path = getPath(key);
                    reply.writeNoException();
                    reply.writeString(path);
                    return true;
                }
                case TRANSACTION_applyRule: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String active = data.readString();
                    String basePath = data.readString();
                    // Any nonzero int is taken as true.
                    boolean nested = data.readInt() != 0;
                    boolean ruleApplied = applyRule(active, basePath, nested);
                    reply.writeNoException();
                    reply.writeInt(ruleApplied ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getJunkInfo: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String basePath = data.readString();
                    String excludeList = data.readString();
                    JunkFileInfoNew junkInfo = getJunkInfo(basePath, excludeList);
                    reply.writeNoException();
                    // The presence int lets the client tell a null result from an object. Flag 1
                    // is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which
                    // JunkFileInfoNew.writeToParcel does not look at.
                    if (junkInfo != null) {
                        reply.writeInt(1);
                        junkInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_countFiles: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String basePath = data.readString();
                    String extensions = data.readString();
                    String suffix = data.readString();
                    int count = countFiles(basePath, extensions, suffix);
                    reply.writeNoException();
                    reply.writeInt(count);
                    return true;
                }
                case TRANSACTION_filterPaths: {
                    data.enforceInterface("common.root.IRootKeeper");
                    // A null list sent by the caller arrives as null and is passed to filterPaths
                    // unchanged.
                    List<String> pathsToFilter = data.createStringArrayList();
                    List<String> filtered = filterPaths(pathsToFilter);
                    reply.writeNoException();
                    reply.writeStringList(filtered);
                    return true;
                }
                case TRANSACTION_countPaths: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String basePath = data.readString();
                    String modeString = data.readString();
                    String key = data.readString();
                    int count = countPaths(basePath, modeString, key);
                    reply.writeNoException();
                    reply.writeInt(count);
                    return true;
                }
                case TRANSACTION_getCachePath: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String basePath = data.readString();
                    // The three strings are read in order and passed by position as the name, path
                    // and type parameters of getCachePath, whatever the local names suggest.
                    String count = data.readString();
                    String filter = data.readString();
                    String cachePath = getCachePath(basePath, count, filter);
                    reply.writeNoException();
                    reply.writeString(cachePath);
                    return true;
                }
                case TRANSACTION_listFiles: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String basePath = data.readString();
                    String extensions = data.readString();
                    String suffix = data.readString();
                    // All three string arguments are passed by position. A null list result is
                    // written as a null list.
                    List<String> files = listFiles(basePath, extensions, suffix);
                    reply.writeNoException();
                    reply.writeStringList(files);
                    return true;
                }
                case TRANSACTION_getModifiedTime: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String basePath = data.readString();
                    long modifiedTime = getModifiedTime(basePath);
                    reply.writeNoException();
                    reply.writeLong(modifiedTime);
                    return true;
                }
                case TRANSACTION_isDangerous: {
                    data.enforceInterface("common.root.IRootKeeper");
                    String path = data.readString();
                    boolean dangerous = isDangerous(path);
                    reply.writeNoException();
                    reply.writeInt(dangerous ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setMode: {
                    data.enforceInterface("common.root.IRootKeeper");
                    // The uid is read first, then the mode, and nothing is written after the
                    // header.
                    int uid = data.readInt();
                    int mode = data.readInt();
                    setMode(uid, mode);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed above go to Binder.onTransact, which handles the framework's
            // built-in codes and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
