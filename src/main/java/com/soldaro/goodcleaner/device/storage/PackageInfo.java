/*
 * Holds one app's name, package, version, icon and cache figures, and carries them between
 * components as a Parcelable. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them. stats is never parcelled, and the icon travels only as a Bitmap.
 * Identity in equals and hashCode rests on packageName alone.
 */
package com.soldaro.goodcleaner.device.storage;

import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class PackageInfo implements Parcelable {

    public static final Creator<PackageInfo> CREATOR = new Creator<PackageInfo>() {
        @Override
        public PackageInfo createFromParcel(Parcel in) {
            return new PackageInfo(in);
        }

        @Override
        public PackageInfo[] newArray(int size) {
            return new PackageInfo[size];
        }
    };
    /**
     * CleanCacheTask cleans only the entries with this flag set.
     */
    public boolean selected;
    /**
     * Set by the pre-Android O size observer; the Android O path sets it to null.
     */
    public PackageStats stats;
    public long cacheSize = 0;
    public long totalSize;
    public String appName;
    public String packageName;
    public String versionName;
    public int versionCode;
    public Drawable icon;
    public String dataDir;

    public PackageInfo() {
    }

    protected PackageInfo(Parcel in) {
        this.cacheSize = in.readLong();
        this.appName = in.readString();
        this.packageName = in.readString();
        this.versionName = in.readString();
        this.versionCode = in.readInt();
        this.dataDir = in.readString();
        this.selected = in.readByte() != 0;
        this.totalSize = in.readLong();
        // A null or non-Bitmap entry leaves icon null, so any icon that was not a BitmapDrawable
        // is lost after a round trip.
        Parcelable bitmap = in.readParcelable(getClass().getClassLoader());
        if (bitmap instanceof Bitmap)
            this.icon = new BitmapDrawable((Bitmap) bitmap);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.cacheSize);
        dest.writeString(this.appName);
        dest.writeString(this.packageName);
        dest.writeString(this.versionName);
        dest.writeInt(this.versionCode);
        dest.writeString(this.dataDir);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        // Same order as the parcel constructor reads: total size before the icon
        dest.writeLong(this.totalSize);
        // A null placeholder is written for other drawables so the reader still finds an entry in
        // this slot.
        if (icon instanceof BitmapDrawable)
            dest.writeParcelable(((BitmapDrawable) this.icon).getBitmap(), 0);
        else {
            dest.writeParcelable(null, 0);
        }
    }

    @Override
    public String toString() {
        return "PackageInfo{" +
                "cacheSize=" + cacheSize +
                ", appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", icon=" + icon +
                ", dataDir='" + dataDir + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PackageInfo that = (PackageInfo) o;

        return packageName != null ? packageName.equals(that.packageName) : that.packageName == null;
    }

    @Override
    public int hashCode() {
        return packageName != null ? packageName.hashCode() : 0;
    }
}
