/*
 * Holds one party's data as a mutable bean: fields such as name, idnumber, mobile and cardnumber,
 * numbered variants such as mobile2, cardnumber2 and bank2 to bank4, area and collection-point ids
 * and names, counts and flags, each behind its own getter and setter. Three lists attach related
 * data: InsAnimal entries in insuranceanimal, Animal entries in insuranceanimalcounts and
 * EartagNum groups in eartagissue. Each accessor only reads or writes its own field, so no call
 * order is required. Counts and most flags are Strings, leaving parsing and validation to callers,
 * while iswechat and Special are real booleans.
 */
package com.solraren.saasyzjg.model;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so a fresh instance has every String and list null and both booleans
 * false. With no serialVersionUID, adding, removing or retyping a field changes the computed one
 * and makes older serialized instances fail to deserialize.
 */
public class Farms extends BaseEntity implements Serializable {

    /**
     * Read through a method named iswechat() itself and written through setIswechat; false until
     * set.
     */
    private boolean iswechat;
    private String id;
    private String name;
    private String idnumber;
    private String mobile;
    /**
     * The numbered variants mobile2, cardnumber2, bank2, bank3, bank4 and bank4name are
     * independent fields; nothing here requires one to be set alongside another, and any may be
     * null while the rest are filled.
     */
    private String mobile2;//货主多账户--下面(2到4)都是
    private String cardnumber;//银行卡账号
    private String cardnumber2;
    private String bank4;
    private String bank4name;
    private String bank;//开户银行
    private String bank2;
    private String bank3;
    private String bankname;//分行网点
    private String animal;//动物
    private String state;//养殖规模
    private String insurance;//保险公司
    private String areaid;
    /**
     * sowamount through sowpig, like d_cow, n_cow, y_cow and rearingquantity, are Strings:
     * Integer.parseInt("40") gives 40 for arithmetic, while a null or non-numeric value throws
     * NumberFormatException, so callers must guard before summing them.
     */
    private String sowamount;//母猪数量
    private String d_cow;//奶牛
    private String n_cow;//奶牛
    private String pigamount;//养殖数量
    private String nowamount;//查栏猪
    private String sowpig;//仔猪
    /**
     * Stored and returned by reference without copying, so a caller that edits the list it passed
     * in or received edits this object's data.
     */
    private List<InsAnimal> insuranceanimal;
    private String areaparentid;
    /**
     * Capitalised boolean read by isSpecial and set by setSpecial, whose parameter special differs
     * in case so the plain assignment reaches the field; false by default.
     */
    private boolean Special;
    private String collcount;
    private String areaname;
    private String areaparentname;
    private String farmtype;//养殖场类别
    private String collectionpointid;//收购点ID
    private String collectionpointname;//收购点名称
    /**
     * A separate list from insuranceanimal, set through its own setter; nothing here derives one
     * from the other or keeps their lengths equal.
     */
    private List<Animal> insuranceanimalcounts;//可投保动物数量
    /**
     * Each EartagNum holds one issueid and a list of strings, so this is a list of lists; null
     * until setEartagissue runs.
     */
    private List<EartagNum> eartagissue;
    private String remark;
    private String contacts;
    private String y_cow;
    /**
     * The setters for these two fields use this. although the parameter's lower-case first letter
     * already avoids shadowing; either form writes the field.
     */
    private String BaseStationID;
    private String BaseStationname;
    /**
     * Nothing here derives sortLetters from name; it holds only what setSortLetters last received.
     */
    private String sortLetters;
    /**
     * A String, unlike the boolean Special, so its values are whatever the data carries;
     * isbuyinsurance is the same, and both should be compared with equals.
     */
    private String IsSlaughterhouse;
    private String isbuyinsurance;//一次过保
    private String rearingquantity;//存栏数量
    private String ParentAnimal;

    public String getParentAnimal() {
        return ParentAnimal;
    }

    public void setParentAnimal(String parentAnimal) {
        this.ParentAnimal = parentAnimal;
    }

    public String getRearingquantity() {
        return rearingquantity;
    }

    public void setRearingquantity(String rearingquantity) {
        this.rearingquantity = rearingquantity;
    }

    public String getIsbuyinsurance() {
        return isbuyinsurance;
    }

    public void setIsbuyinsurance(String isbuyinsurance) {
        this.isbuyinsurance = isbuyinsurance;
    }

    public String getIsSlaughterhouse() {
        return IsSlaughterhouse;
    }

    public void setIsSlaughterhouse(String isSlaughterhouse) {
        this.IsSlaughterhouse = isSlaughterhouse;
    }

    public List<Animal> getInsuranceanimalcounts() {
        return insuranceanimalcounts;
    }

    public void setInsuranceanimalcounts(List<Animal> insuranceanimalcounts) {
        this.insuranceanimalcounts = insuranceanimalcounts;
    }

    public List<EartagNum> getEartagissue() {
        return eartagissue;
    }

    public void setEartagissue(List<EartagNum> eartagissue) {
        this.eartagissue = eartagissue;
    }

    public String getBaseStationID() {
        return BaseStationID;
    }

    public void setBaseStationID(String baseStationID) {
        this.BaseStationID = baseStationID;
    }

    public String getBaseStationname() {
        return BaseStationname;
    }

    public void setBaseStationname(String baseStationname) {
        this.BaseStationname = baseStationname;
    }

    public String getY_cow() {
        return y_cow;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setY_cow(String y_cow) {
        this.y_cow = y_cow;
    }

    public String getN_cow() {
        return n_cow;
    }

    public void setN_cow(String n_cow) {
        this.n_cow = n_cow;
    }

    public String getContacts() {
        return contacts;
    }

    public String getRemark() {
        return remark;
    }

    public String getCollectionpointid() {
        return collectionpointid;
    }

    public void setCollectionpointid(String collectionpointid) {
        this.collectionpointid = collectionpointid;
    }

    public String getCollectionpointname() {
        return collectionpointname;
    }

    public void setCollectionpointname(String collectionpointname) {
        this.collectionpointname = collectionpointname;
    }

    public String getCollcount() {
        return collcount;
    }

    public void setCollcount(String collcount) {
        this.collcount = collcount;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getAreaparentname() {
        return areaparentname;
    }

    public void setAreaparentname(String areaparentname) {
        this.areaparentname = areaparentname;
    }

    public String getFarmtype() {
        return farmtype;
    }

    public void setFarmtype(String farmtype) {
        this.farmtype = farmtype;
    }

    public String getPigamount() {
        return pigamount;
    }

    public void setPigamount(String pigamount) {
        this.pigamount = pigamount;
    }

    public String getNowamount() {
        return nowamount;
    }

    public void setNowamount(String nowamount) {
        this.nowamount = nowamount;
    }

    public String getSowamount() {
        return sowamount;
    }

    public void setSowamount(String sowamount) {
        this.sowamount = sowamount;
    }

    public String getSowpig() {
        return sowpig;
    }

    public String getD_cow() {
        return d_cow;
    }

    public void setD_cow(String d_cow) {
        this.d_cow = d_cow;
    }

    public void setSowpig(String sowpig) {
        this.sowpig = sowpig;
    }

    public List<InsAnimal> getInsuranceanimal() {
        return insuranceanimal;
    }

    public void setInsuranceanimal(List<InsAnimal> insuranceanimal) {
        this.insuranceanimal = insuranceanimal;
    }


    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getAreaparentid() {
        return areaparentid;
    }

    public void setAreaparentid(String areaparentid) {
        this.areaparentid = areaparentid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean iswechat() {
        return iswechat;
    }

    public String getMobile2() {
        return mobile2;
    }

    public String getCardnumber2() {
        return cardnumber2;
    }

    public String getBank2() {
        return bank2;
    }

    public String getBank3() {
        return bank3;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public void setCardnumber2(String cardnumber2) {
        this.cardnumber2 = cardnumber2;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBank2(String bank2) {
        this.bank2 = bank2;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public void setIswechat(boolean iswechat) {
        this.iswechat = iswechat;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getAnimal() {
        return animal;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCardnumber() {
        return cardnumber;
    }

    public String getBank() {
        return bank;
    }

    public String getBankname() {
        return bankname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCardnumber(String cardnumber) {
        this.cardnumber = cardnumber;
    }

    public void setAnimal(String animal) {
        this.animal = animal;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getBank4() {
        return bank4;
    }

    public String getBank4name() {
        return bank4name;
    }

    public void setBank4(String bank4) {
        this.bank4 = bank4;
    }

    public boolean isSpecial() {
        return Special;
    }

    public void setSpecial(boolean special) {
        Special = special;
    }

    public void setBank4name(String bank4name) {
        this.bank4name = bank4name;
    }

    public void setBank3(String bank3) {
        this.bank3 = bank3;
    }

}
