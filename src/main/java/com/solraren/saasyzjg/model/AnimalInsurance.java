/*
 * Carries the inspection data captured for one insured animal: measurements, a death cause with
 * its id, ear tag id and number, a pass flag, location text and two picture lists. It does not
 * implement Serializable, unlike Animal, and each reference field stays null until its setter
 * runs.
 */
package com.solraren.saasyzjg.model;

import com.solraren.saasyzjg.choosephotos.photo.PhotoItem;

import java.util.List;

/***
 * 被投保数据
 */

public class AnimalInsurance {
    private String weigh;           // 实测体重
    private String length;          // 长度
    private String deathcause;      // 死亡原因
    private String deathcauseId;
    private String EarTagId;        // 耳牌id
    private String tagnumber;       // 耳牌号
    /**
     * Primitive boolean, so it reads false until setHege(true) is called.
     */
    private boolean hege;           // 是否合格
    private String coordinates;     //地址坐标
    /**
     * Both lists are stored and returned by reference; nothing here keeps namelist and piclist the
     * same length or in step.
     */
    private List<String> namelist;  //图片路径
    private List<PhotoItem> piclist;  //图片路径

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public List<String> getNamelist() {
        return namelist;
    }

    public void setNamelist(List<String> namelist) {
        this.namelist = namelist;
    }

    public List<PhotoItem> getPiclist() {
        return piclist;
    }

    public void setPiclist(List<PhotoItem> piclist) {
        this.piclist = piclist;
    }

    public String getWeigh() {
        return weigh;
    }

    public void setWeigh(String weigh) {
        this.weigh = weigh;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getDeathcause() {
        return deathcause;
    }

    public void setDeathcause(String deathcause) {
        this.deathcause = deathcause;
    }

    public String getDeathcauseId() {
        return deathcauseId;
    }

    public void setDeathcauseId(String deathcauseId) {
        this.deathcauseId = deathcauseId;
    }

    public boolean isHege() {
        return hege;
    }

    public void setHege(boolean hege) {
        this.hege = hege;
    }

    public String getEarTagId() {
        return EarTagId;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so assigning
     * without this still reaches the field.
     */
    public void setEarTagId(String earTagId) {
        EarTagId = earTagId;
    }

    public String getTagnumber() {
        return tagnumber;
    }

    public void setTagnumber(String tagnumber) {
        this.tagnumber = tagnumber;
    }
}
