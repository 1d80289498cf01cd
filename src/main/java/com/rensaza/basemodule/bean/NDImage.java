/*
 * Holds an image's file id, name, size, preview URL and optional bounds, and implements Parcelable
 * so instances can be written into an Android Parcel and rebuilt from it. The Parcel constructor
 * must read fields in the same order that writeToParcel writes them. CREATOR is the hook Android
 * uses to rebuild instances and arrays.
 */
package com.rensaza.basemodule.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class NDImage implements Parcelable {

    private String mFileId;
    private String mName;
    private long mSize;
    private String mPreviewUrl;

    public NDImage(String fileId, String previewUrl, String name, long size) {
        this.mFileId = fileId;
        this.mPreviewUrl = previewUrl;
        this.mName = name;
        this.mSize = size;
    }

    public String getFileId() {
        return mFileId;
    }

    public void setFileId(String fileId) {
        this.mFileId = fileId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public Rect getBounds() {
        return mBounds;
    }

    public void setBounds(Rect mBounds) {
        this.mBounds = mBounds;
    }

    /**
     * The public constructor does not set this, so it stays null until setBounds is called. It is
     * still parceled.
     */
    private Rect mBounds;


    /**
     * Reads in exactly the order writeToParcel writes: file id, preview URL, name, size, bounds.
     * Reordering either method without the other would misread every field.
     */
    protected NDImage(Parcel in) {
        mFileId = in.readString();
        mPreviewUrl = in.readString();
        mName = in.readString();
        mSize = in.readLong();
        // Rect's class loader lets the nested Parcelable be instantiated. A null bounds written by
        // writeParcelable reads back as null.
        mBounds = in.readParcelable(Rect.class.getClassLoader());
    }


    public String getPreviewUrl() {
        return this.mPreviewUrl;
    }

    public void setPreviewUrl(String mPreviewUrl) {
        this.mPreviewUrl = mPreviewUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFileId);
        dest.writeString(mPreviewUrl);
        dest.writeString(mName);
        dest.writeLong(mSize);
        dest.writeParcelable(mBounds, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by the exact name CREATOR when it unparcels the
     * object.
     */
    public static final Creator<NDImage> CREATOR = new Creator<NDImage>() {
        @Override
        public NDImage createFromParcel(Parcel in) {
            return new NDImage(in);
        }

        @Override
        public NDImage[] newArray(int size) {
            return new NDImage[size];
        }
    };
}
