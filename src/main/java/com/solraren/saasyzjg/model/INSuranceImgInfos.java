/*
 * Wraps a single ImgFileAddress string; INSuranceInfos holds a list of these, and the field stays
 * null until set.
 */
package com.solraren.saasyzjg.model;

import java.io.Serializable;

public class INSuranceImgInfos extends BaseEntity implements Serializable {


    /**
     * ImgFileAddress : asdfsa
     */

    private String ImgFileAddress;

    public String getImgFileAddress() {
        return ImgFileAddress;
    }

    public void setImgFileAddress(String ImgFileAddress) {
        this.ImgFileAddress = ImgFileAddress;
    }
}
