/*
 * Holds one photo's media id, path and selected flag, and supports both Parcelable, for the
 * fileNames list, and Serializable, for PhotoAlbum. Parcel support is written by hand through the
 * parcel constructor, writeToParcel and CREATOR.
 */
package com.solraren.saasyzjg.choosephotos.photo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 一张照片：媒体库中的图片ID（拍照或服务器上的照片为0）、路径和是否选中。
 * Serializable as well, since PhotoAlbum carries these in Serializable extras.
 */
public class PhotoItem implements Parcelable, Serializable {

    private int imageId;        //媒体库图片ID
    private String imagePath;   //图片路径
    private boolean selected;   //是否选中

    public PhotoItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: int id, string path, then one
     * byte for the flag. Changing one side without the other shifts every later field.
     */
    protected PhotoItem(Parcel in) {
        imageId = in.readInt();
        imagePath = in.readString();
        // Any nonzero byte counts as selected; writeToParcel only ever writes 1 or 0.
        selected = in.readByte() != 0;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageId);
        dest.writeString(imagePath);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
        @Override
        public PhotoItem createFromParcel(Parcel in) {
            return new PhotoItem(in);
        }

        @Override
        public PhotoItem[] newArray(int size) {
            return new PhotoItem[size];
        }
    };
}
