// Stand-in for the dynamic-release core's result of processing release items.
package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicReleaseProcessResult implements Parcelable {
    public static final DynamicReleaseProcessResult SUCCESS = new DynamicReleaseProcessResult(0);
    public static final DynamicReleaseProcessResult FAILED = new DynamicReleaseProcessResult(1);

    public final int code;

    private DynamicReleaseProcessResult(int code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(code);
    }

    public static final Parcelable.Creator<DynamicReleaseProcessResult> CREATOR = new Parcelable.Creator<DynamicReleaseProcessResult>() {
        @Override
        public DynamicReleaseProcessResult createFromParcel(Parcel in) {
            return in.readInt() == 0 ? SUCCESS : FAILED;
        }

        @Override
        public DynamicReleaseProcessResult[] newArray(int size) {
            return new DynamicReleaseProcessResult[size];
        }
    };
}
