// Stand-in for the dynamic-release core's release item (one resource to apply or roll back).
package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicReleaseEntity implements Parcelable {
    private final String dynamicReleaseVersion;
    private final String resId;
    private final String resVersion;
    private final Integer resType;
    public String issueDesc;
    private final String location;
    private int quickRollback;

    public DynamicReleaseEntity(String dynamicReleaseVersion, String resId, String resVersion, Integer resType,
                                String issueDesc, String location) {
        this.dynamicReleaseVersion = dynamicReleaseVersion;
        this.resId = resId;
        this.resVersion = resVersion;
        this.resType = resType;
        this.issueDesc = issueDesc;
        this.location = location;
    }

    public String getDynamicReleaseVersion() { return dynamicReleaseVersion; }
    public String getResId() { return resId; }
    public String getResVersion() { return resVersion; }
    public String getIssueDesc() { return issueDesc; }
    public String getLocation() { return location; }
    public int getQuickRollback() { return quickRollback; }
    public void setQuickRollback(int quickRollback) { this.quickRollback = quickRollback; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(dynamicReleaseVersion);
        out.writeString(resId);
        out.writeString(resVersion);
        out.writeValue(resType);
        out.writeString(issueDesc);
        out.writeString(location);
        out.writeInt(quickRollback);
    }

    public static final Parcelable.Creator<DynamicReleaseEntity> CREATOR = new Parcelable.Creator<DynamicReleaseEntity>() {
        @Override
        public DynamicReleaseEntity createFromParcel(Parcel in) {
            DynamicReleaseEntity e = new DynamicReleaseEntity(in.readString(), in.readString(), in.readString(),
                    (Integer) in.readValue(Integer.class.getClassLoader()), in.readString(), in.readString());
            e.quickRollback = in.readInt();
            return e;
        }

        @Override
        public DynamicReleaseEntity[] newArray(int size) {
            return new DynamicReleaseEntity[size];
        }
    };
}
