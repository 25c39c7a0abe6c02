/*
 * Holds EarTagId, EarTagNumber, DeathReason, DeathReasonName, Coordinates and Animal as Strings,
 * plus an int Length, a Double weight, a boolean state and a list of INSuranceImgInfos.
 * CollRecord.eartaglist and INSuranceRecords.InsuranceInfos both hold lists of it; each accessor
 * touches only its own field.
 */
package com.solraren.saasyzjg.model;

import java.io.Serializable;
import java.util.List;

public class INSuranceInfos extends BaseEntity implements Serializable {

    /**
     * InsuranceImgInfos : [{"ImgFileAddress":"asdfsa"}]
     * Coordinates : asdfsdf
     * Animal : null
     * EarTagId : 02630ab6-a50e-41ea-87d5-cdfc6fdbfe63
     * EarTagNumber : 08456736541
     * DeathReason : 0f1eba49-5686-4fe8-9768-58ce8376d1b8
     * DeathReasonName : 流感
     */
    private boolean state;
    private String Coordinates;
    private String Animal;
    /**
     * Primitive int, so it reads 0 when never set and cannot be null.
     */
    private int Length;
    private String DeathReason;
    /**
     * Boxed Double, null when never set; assigning getWeigh's null result to a primitive double
     * throws NullPointerException on unboxing. JavaBeans naming exposes the getWeigh/setWeigh pair
     * as a property named weigh.
     */
    private Double Weight;

    private String EarTagId;
    private String EarTagNumber;
    private String DeathReasonName;

    public Double getWeigh() {
        return Weight;
    }

    /**
     * Defaults to false, the same as setState(false), so false alone cannot show whether it was
     * ever set.
     */
    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * Stored and returned by reference; null until setInsuranceImgInfos runs.
     */
    private List<INSuranceImgInfos> InsuranceImgInfos;

    public int getLength() {
        return Length;
    }

    public void setLength(int length) {
        Length = length;
    }

    public String getAnimal() {
        return Animal;
    }

    public void setAnimal(String animal) {
        Animal = animal;
    }

    public String getCoordinates() {
        return Coordinates;
    }

    public void setCoordinates(String Coordinates) {
        this.Coordinates = Coordinates;
    }

    public String getDeathReason() {
        return DeathReason;
    }

    public void setDeathReason(String DeathReason) {
        this.DeathReason = DeathReason;
    }

    public void setWeigh(Double weigh) {
        Weight = weigh;
    }

    public String getEarTagId() {
        return EarTagId;
    }

    public void setEarTagId(String EarTagId) {
        this.EarTagId = EarTagId;
    }

    public String getEarTagNumber() {
        return EarTagNumber;
    }

    public void setEarTagNumber(String EarTagNumber) {
        this.EarTagNumber = EarTagNumber;
    }

    public String getDeathReasonName() {
        return DeathReasonName;
    }

    public void setDeathReasonName(String DeathReasonName) {
        this.DeathReasonName = DeathReasonName;
    }

    public List<INSuranceImgInfos> getInsuranceImgInfos() {
        return InsuranceImgInfos;
    }

    public void setInsuranceImgInfos(List<INSuranceImgInfos> InsuranceImgInfos) {
        this.InsuranceImgInfos = InsuranceImgInfos;
    }
}
