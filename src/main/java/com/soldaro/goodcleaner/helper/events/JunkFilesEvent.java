package com.soldaro.goodcleaner.helper.events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One junk finding: a file, or a folder for EMPTY and JS. It starts selected, since the sections
 * and totals count every finding until the user unticks it. Parcelable, because the selected
 * findings travel in a Bundle to the delete screen.
 */
public class JunkFilesEvent implements Parcelable {

    public static final Creator<JunkFilesEvent> CREATOR = new Creator<JunkFilesEvent>() {
        @Override
        public JunkFilesEvent createFromParcel(Parcel in) {
            return new JunkFilesEvent(in);
        }

        @Override
        public JunkFilesEvent[] newArray(int size) {
            return new JunkFilesEvent[size];
        }
    };

    public enum FileType {
        APK, LOG, JS, EMPTY
    }

    public String path;

    public FileType type;

    public long size;

    public boolean selected = true;

    public JunkFilesEvent(String path, FileType type, long size) {
        this.path = path;
        this.type = type;
        this.size = size;
    }

    /**
     * The read order must match writeToParcel.
     */
    protected JunkFilesEvent(Parcel in) {
        this.path = in.readString();
        this.type = FileType.values()[in.readInt()];
        this.size = in.readLong();
        this.selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeInt(this.type.ordinal());
        dest.writeLong(this.size);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }
}
