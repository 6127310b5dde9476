package com.alterel.function.boost.util;

import android.os.Parcelable;

/**
 * 说明 ：手机内存信息。
 */
public interface IPhoneMemoryInfo extends Parcelable {
    /**
     * 可序列化的对象。
     */
    final Parcelable.Creator<IPhoneMemoryInfo> CREATOR = new PhoneMemoryInfoCreator();

    /**
     * 返回内存使用率
     *
     * @return 内存使用率
     */
    public int getUsedPercent();

    /**
     * 返回剩余内存。
     *
     * @return 剩余内存
     */
    public long getAvailableMemory();

    /**
     * 返回总内存。
     *
     * @return 总内存
     */
    public long getTotalMemory();

    /**
     * 返回低内存标志
     */
    public int getLowMemoryFlag();
}
