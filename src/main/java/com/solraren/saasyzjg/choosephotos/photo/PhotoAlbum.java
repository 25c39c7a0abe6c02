/*
 * Serializable holder of a mutable photo list; callers fill it through the returned list, since
 * there is no setter.
 */
package com.solraren.saasyzjg.choosephotos.photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一组照片，随Intent在表单、相册和大图界面之间传递。
 */
public class PhotoAlbum implements Serializable {

    private List<PhotoItem> photoList = new ArrayList<PhotoItem>();

    public List<PhotoItem> getPhotoList() {
        return photoList;
    }
}
