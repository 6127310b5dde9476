/*
 * Carries a process id and a memory size across a Parcel: writeToParcel writes pid and then size,
 * and MemoryChangeParamCreator, exposed as CREATOR, reads them back in that order.
 */
package com.alterel.synipc;

import android.os.Parcel;
import android.os.Parcelable;

public class MemoryChangeParam implements Parcelable{

    public static final Parcelable.Creator<MemoryChangeParam> CREATOR = new MemoryChangeParamCreator();
    /**
     * Package-private so the creator can fill it in after using the no-argument constructor.
     */
    int pid;

    long memorySize;

    public MemoryChangeParam(int pid,long memorySize){
        this.pid=pid;
        this.memorySize=memorySize;
    }

    public MemoryChangeParam(){

    }

    public long getMemorySize(){
        return this.memorySize;
    }
    public int getPid(){
        return this.pid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag)
    {
        dest.writeInt(this.pid);

        dest.writeLong(this.memorySize);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
