/*
 * Parcelable.Creator for CMNotifyBean: createFromParcel delegates to the bean's Parcel
 * constructor, and newArray allocates a typed array of the requested length with every slot null.
 */
package com.alterel.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CMNotifyBeanCreator implements Parcelable.Creator {
    
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public CMNotifyBean fromParcel(Parcel parcel) {
        return new CMNotifyBean(parcel);
    }

    public CMNotifyBean[] createArray(int i) {
        return new CMNotifyBean[i];
    }
}
