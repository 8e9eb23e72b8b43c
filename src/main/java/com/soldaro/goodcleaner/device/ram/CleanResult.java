package com.soldaro.goodcleaner.device.ram;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * RAM freed, in bytes, and that amount as a percentage of total memory.
 */
public class CleanResult implements Parcelable {
    public long memoryCleaned;

    public int acceleratedPercents;

    public CleanResult() {
    }

    public CleanResult(long memoryCleaned, int acceleratedPercents) {
        this.memoryCleaned = memoryCleaned;
        this.acceleratedPercents = acceleratedPercents;
    }

    /**
     * The read order must match writeToParcel: the long first, then the int.
     */
    protected CleanResult(Parcel in) {
        memoryCleaned = in.readLong();
        acceleratedPercents = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(memoryCleaned);
        dest.writeInt(acceleratedPercents);
    }

    public static final Creator<CleanResult> CREATOR = new Creator<CleanResult>() {
        @Override
        public CleanResult createFromParcel(Parcel in) {
            return new CleanResult(in);
        }

        @Override
        public CleanResult[] newArray(int size) {
            return new CleanResult[size];
        }
    };

    @Override
    public String toString() {
        return "CleanResult{" +
                "memoryCleaned=" + memoryCleaned +
                ", acceleratedPercents=" + acceleratedPercents +
                '}';
    }
}
