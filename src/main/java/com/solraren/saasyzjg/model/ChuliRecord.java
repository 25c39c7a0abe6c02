/*
 * Describes one record made of a ProcessingNumber, a source and source area, an animal, four
 * weight figures, start and end dates, a photo, a remark, four sign fields and a name. It also
 * holds a per-animal breakdown as a list of ChuliByAnimal. Every scalar here is a String while the
 * breakdown carries int and double values, so totals stored here and sums over ProcessingDetail
 * are in different types and nothing keeps them equal. ChuliByAnimal is also Serializable, so a
 * whole record with its detail list serializes when the list implementation is serializable.
 */
package com.solraren.saasyzjg.model;

import java.io.Serializable;
import java.util.List;

public class ChuliRecord implements Serializable {

    private String ID;
    private String ProcessingNumber;
    /**
     * Source and SourceAreaName are independent fields; setting one does not fill the other.
     */
    private String Source;
    private String SourceAreaName;
    private String Animal;
    /**
     * The four weights are text, so comparing or adding them needs parsing, and a null value
     * passes through unchanged.
     */
    private String ProcessingWeight;
    private String OilWeight;
    private String OffscumWeight;
    private String OtherWeight;
    /**
     * Dates are plain Strings with no format check, so keeping the start before the end is left to
     * callers.
     */
    private String ProcessingEndDate;
    private String ProcessingStartDate;
    private String Photo;
    private String Remark;
    /**
     * Four separate sign fields, each a String stored exactly as given.
     */
    private String ChuLiSign;
    private String DongJianSign1;
    private String DongJianSign2;
    private String ChuLiChangSign;
    private String Name;
    /**
     * Held by reference and null until setProcessingDetail runs.
     */
    private List<ChuliByAnimal> ProcessingDetail;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getProcessingNumber() {
        return ProcessingNumber;
    }

    public void setProcessingNumber(String ProcessingNumber) {
        this.ProcessingNumber = ProcessingNumber;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String Source) {
        this.Source = Source;
    }

    public String getAnimal() {
        return Animal;
    }

    public void setAnimal(String Animal) {
        this.Animal = Animal;
    }

    public String getProcessingWeight() {
        return ProcessingWeight;
    }

    public void setProcessingWeight(String ProcessingWeight) {
        this.ProcessingWeight = ProcessingWeight;
    }

    public String getOilWeight() {
        return OilWeight;
    }

    public void setOilWeight(String OilWeight) {
        this.OilWeight = OilWeight;
    }

    public String getOffscumWeight() {
        return OffscumWeight;
    }

    public void setOffscumWeight(String OffscumWeight) {
        this.OffscumWeight = OffscumWeight;
    }

    public String getOtherWeight() {
        return OtherWeight;
    }

    public void setOtherWeight(String OtherWeight) {
        this.OtherWeight = OtherWeight;
    }

    public String getProcessingEndDate() {
        return ProcessingEndDate;
    }

    public void setProcessingEndDate(String ProcessingEndDate) {
        this.ProcessingEndDate = ProcessingEndDate;
    }

    public String getProcessingStartDate() {
        return ProcessingStartDate;
    }

    public void setProcessingStartDate(String ProcessingStartDate) {
        this.ProcessingStartDate = ProcessingStartDate;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getChuLiSign() {
        return ChuLiSign;
    }

    public void setChuLiSign(String ChuLiSign) {
        this.ChuLiSign = ChuLiSign;
    }

    public String getDongJianSign1() {
        return DongJianSign1;
    }

    public void setDongJianSign1(String DongJianSign1) {
        this.DongJianSign1 = DongJianSign1;
    }

    public String getDongJianSign2() {
        return DongJianSign2;
    }

    public void setDongJianSign2(String DongJianSign2) {
        this.DongJianSign2 = DongJianSign2;
    }

    public String getChuLiChangSign() {
        return ChuLiChangSign;
    }

    public void setChuLiChangSign(String ChuLiChangSign) {
        this.ChuLiChangSign = ChuLiChangSign;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getSourceAreaName() {
        return SourceAreaName;
    }

    public void setSourceAreaName(String SourceAreaName) {
        this.SourceAreaName = SourceAreaName;
    }

    public List<ChuliByAnimal> getProcessingDetail() {
        return ProcessingDetail;
    }

    public void setProcessingDetail(List<ChuliByAnimal> ProcessingDetail) {
        this.ProcessingDetail = ProcessingDetail;
    }
}
