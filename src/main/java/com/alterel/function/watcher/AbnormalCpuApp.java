package com.alterel.function.watcher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app found using the CPU abnormally. Travels between processes in the order that
 * AbnormalCpuAppCreator reads; the other fields stay in the process that set them.
 */
public class AbnormalCpuApp implements Parcelable {

    public static final Parcelable.Creator CREATOR = new AbnormalCpuAppCreator();

    public String packageName;
    public String appName;
    public int cpuUsage;
    public int averageCpuUsage;
    public int abnormalDuration;
    public long firstReportTime;
    public long lastReportTime;
    public int reportCount;
    public long cpuTime;
    public boolean abnormal;
    public int appType;
    public boolean foreground;
    public int status;
    public int source;
    public int batteryLevel;

    public int rank;
    public int score;
    public int priority;
    public int pid;
    public int oom;
    public int actionId;
    public boolean flagged;
    public String versionName;
    public int versionCode;
    public long lastOpenTime;
    public int abnormalCount;
    public long firstAbnormalTime;
    public long lastAbnormalTime;
    public boolean totalScreenOff;
    public long extraValue;
    public boolean normalProcess;
    public long startTime;
    public long lastTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeString(appName);
        out.writeInt(cpuUsage);
        out.writeInt(averageCpuUsage);
        out.writeInt(abnormalDuration);
        out.writeLong(firstReportTime);
        out.writeLong(lastReportTime);
        out.writeInt(reportCount);
        out.writeLong(cpuTime);
        out.writeInt(abnormal ? 1 : 0);
        out.writeInt(appType);
        out.writeInt(foreground ? 1 : 0);
        out.writeInt(status);
        out.writeInt(source);
        out.writeInt(batteryLevel);
    }
}
