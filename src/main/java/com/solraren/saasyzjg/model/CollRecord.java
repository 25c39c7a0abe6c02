/*
 * Holds one record's data as a mutable bean: 56 String fields, one boolean isqualified, a list of
 * AuditReason, one INSuranceRecords and a list of INSuranceInfos. Every accessor only reads or
 * writes its own field, so no method depends on another and no call order is required. Numbers,
 * times and yes/no style values are all kept as text, so parsing, defaulting and validation fall
 * to whoever reads them. The nested INSuranceRecords holds its own INSuranceInfos list beside
 * eartaglist, and nothing here keeps the two consistent.
 */
package com.solraren.saasyzjg.model;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no constructor, so a new instance has every String, list and nested record null and
 * isqualified false until a setter runs. With no serialVersionUID declared, Java serialization
 * derives one from the class's shape, so adding, removing or retyping a field makes previously
 * serialized instances fail to deserialize. Serializing also needs the list objects and their
 * elements to be serializable, otherwise NotSerializableException is thrown at write time.
 */
public class CollRecord extends BaseEntity implements Serializable {

    private String id;
    private String IDNumber;//证件号码
    private String collusers;//交投人
    /**
     * Kept as free text with no parsing or format check, as are createtime and AuditTime; anything
     * that sorts or compares these times has to parse them first.
     */
    private String collectiondate;//交投时间
    private String LawSign;
    private String PunishMan;//执法人
    private String ObjectAddress;//交投地址
    private String PunishAddress;//执法地址
    private String PunishObject;//被执法者
    private String Mobile;//联系电话
    private String VeterinarySign;
    private String CarID;//车辆ID
    private String CarNumber;//车牌号
    /**
     * Counts such as deathnumber, rdeathnumber, insurancenum and qualifiednumber are Strings, so
     * arithmetic needs parsing: Integer.parseInt("3") yields 3, while a null or non-numeric value
     * throws NumberFormatException.
     */
    private String deathnumber;//死亡数量
    private String rdeathnumber;  //弱仔数量
    private String remark;
    private String collectionsign;//交投人签名
    private String farmsign;//货主签名
    private String PunishManSign;//执法人员签名
    private String farmid;//货主Id
    private String farmname;//货主名称
    private String farmtype;//养殖场类别
    private String issueid;//标牌号
    private String insurancenumber;//保险号
    private String insurancenum;//保单数量
    private String qualifiednumber;//合格数量
    /**
     * bigpig, checkpig and littlepig are stored independently; nothing sums them or checks them
     * against qualifiednumber, pigamount or endcheckpig, so a caller that needs them to agree must
     * reconcile them itself.
     */
    private String bigpig;//大猪
    private String checkpig;//查栏猪
    private String littlepig;//小猪
    /**
     * Like weight and auditweight this is a String, so Double.parseDouble("12.5") is needed to get
     * 12.5, and a null value makes that call throw NullPointerException.
     */
    private String deathweight;
    private String pigamount;//合格数量
    /**
     * These flags are Strings rather than booleans, so the values they take are whatever the data
     * supplies; compare them with equals, since == checks reference identity and can miss equal
     * text.
     */
    private String isbuyinsurance;//是否需要购买保险
    private String isinsuranceln;//是否赔付
    private String isslaughterhouse;//是否屠宰场
    private String isCollectionTransport;//交投标志
    private String AnimalId;
    private String AnimalInfo;
    private String deathreason;
    private String deathreasonid;
    private String inscompanyname;
    private String weight;
    private String auditweight;
    private String photo;
    private String auditopinion;
    private String auditnumber;
    private String AuditTime;
    private String endcheckpig;
    private String insuranceID;
    private String rearingquantity;
    private String cladress;
    private String noconsentcauseid;
    private String noconsentcausename;
    /**
     * These three capitalised fields are assigned in their setters without this. because each
     * parameter's lower-case first letter keeps it from shadowing the field.
     */
    private String BetweenNum;
    private String MaxNum;
    private String LittleNum;

    /**
     * Held by reference: setReasonlist stores the caller's list and getReasonlist returns that
     * same object, so changes made on either side are visible to both; null stays null and is
     * never replaced by an empty list.
     */
    private List<AuditReason> reasonlist;
    private String createtime;
    /**
     * Single nested record, null until setInsuranceRecords runs, so callers must null-check before
     * reading through it.
     */
    private INSuranceRecords insuranceRecords;
    /**
     * Holds INSuranceInfos, the same element type INSuranceRecords keeps; this list and the one
     * inside insuranceRecords are separate references that nothing here copies or syncs.
     */
    private List<INSuranceInfos> eartaglist;

    public String getAnimalId() {
        return AnimalId;
    }

    public String getAnimalInfo() {
        return AnimalInfo;
    }

    public void setAnimalId(String animalId) {
        this.AnimalId = animalId;
    }

    public void setAnimalInfo(String animalInfo) {
        this.AnimalInfo = animalInfo;
    }

    public String getEndcheckpig() {
        return endcheckpig;
    }

    public void setEndcheckpig(String endcheckpig) {
        this.endcheckpig = endcheckpig;
    }

    public String getAuditweight() {
        return auditweight;
    }

    public void setAuditweight(String auditweight) {
        this.auditweight = auditweight;
    }

    public INSuranceRecords getInsuranceRecords() {
        return insuranceRecords;
    }

    public void setInsuranceRecords(INSuranceRecords insuranceRecords) {
        this.insuranceRecords = insuranceRecords;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getIsinsuranceln() {
        return isinsuranceln;
    }

    public void setIsinsuranceln(String isinsuranceln) {
        this.isinsuranceln = isinsuranceln;
    }

    public List<AuditReason> getReasonlist() {
        return reasonlist;
    }

    public void setReasonlist(List<AuditReason> reasonlist) {
        this.reasonlist = reasonlist;
    }

    public String getNoconsentcauseid() {
        return noconsentcauseid;
    }

    public void setNoconsentcauseid(String noconsentcauseid) {
        this.noconsentcauseid = noconsentcauseid;
    }

    public String getNoconsentcausename() {
        return noconsentcausename;
    }

    public void setNoconsentcausename(String noconsentcausename) {
        this.noconsentcausename = noconsentcausename;
    }

    public String getRearingquantity() {
        return rearingquantity;
    }

    public void setRearingquantity(String rearingquantity) {
        this.rearingquantity = rearingquantity;
    }

    public String getInsuranceID() {
        return insuranceID;
    }

    public void setInsuranceID(String insuranceID) {
        this.insuranceID = insuranceID;
    }

    public String getIsCollectionTransport() {
        return isCollectionTransport;
    }

    public void setIsCollectionTransport(String isCollectionTransport) {
        this.isCollectionTransport = isCollectionTransport;
    }

    public String getInsurancenumber() {

        return insurancenumber;
    }

    public void setInsurancenumber(String insurancenumber) {
        this.insurancenumber = insurancenumber;
    }

    public String getBetweenNum() {
        return BetweenNum;
    }

    public void setBetweenNum(String betweenNum) {
        BetweenNum = betweenNum;
    }

    public String getLittleNum() {
        return LittleNum;
    }

    public void setLittleNum(String littleNum) {
        LittleNum = littleNum;
    }

    public String getMaxNum() {
        return MaxNum;
    }

    public void setMaxNum(String maxNum) {
        MaxNum = maxNum;
    }

    public String getFarmsign() {
        return farmsign;
    }

    public void setFarmsign(String farmsign) {
        this.farmsign = farmsign;
    }

    public String getRemark() {
        return remark;
    }

    public String getCollectionsign() {
        return collectionsign;
    }

    public void setCollectionsign(String collectionsign) {
        this.collectionsign = collectionsign;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVeterinarySign() {
        return VeterinarySign;
    }

    public void setVeterinarySign(String veterinarySign) {
        VeterinarySign = veterinarySign;
    }

    public String getDeathnumber() {
        return deathnumber;
    }

    public void setDeathnumber(String deathnumber) {
        this.deathnumber = deathnumber;
    }

    public String getRdeathnumber() {
        return rdeathnumber;
    }

    public void setRdeathnumber(String rdeathnumber) {
        this.rdeathnumber = rdeathnumber;
    }


    public String getCarNumber() {
        return CarNumber;
    }

    public void setCarNumber(String carNumber) {
        CarNumber = carNumber;
    }

    public String getCarID() {
        return CarID;
    }

    public void setCarID(String carID) {
        CarID = carID;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Reads isqualified, which is declared after these two methods; Java lets a method use a field
     * declared later in the class. It is false until setIsqualified(true) is called, and JavaBeans
     * naming exposes this pair as a property named isqualified.
     */
    public boolean isIsqualified() {
        return isqualified;
    }

    public void setIsqualified(boolean isqualified) {
        this.isqualified = isqualified;
    }

    private boolean isqualified;

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getPunishManSign() {
        return PunishManSign;
    }

    public void setPunishManSign(String punishManSign) {
        PunishManSign = punishManSign;
    }

    public String getLawSign() {
        return LawSign;
    }

    public void setLawSign(String lawSign) {
        LawSign = lawSign;
    }


    public String getPunishMan() {
        return PunishMan;
    }

    public void setPunishMan(String punishMan) {
        PunishMan = punishMan;
    }

    public String getObjectAddress() {
        return ObjectAddress;
    }

    public void setObjectAddress(String objectAddress) {
        ObjectAddress = objectAddress;
    }

    public String getPunishAddress() {
        return PunishAddress;
    }

    public void setPunishAddress(String punishAddress) {
        PunishAddress = punishAddress;
    }

    public String getPunishObject() {
        return PunishObject;
    }

    public void setPunishObject(String punishObject) {
        PunishObject = punishObject;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    /**
     * The parameter shares the field's name, so this. is what makes the assignment reach the
     * field; without it the statement would only overwrite the parameter.
     */
    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCollusers() {
        return collusers;
    }

    public void setCollusers(String collusers) {
        this.collusers = collusers;
    }

    public String getCollectiondate() {
        return collectiondate;
    }

    public void setCollectiondate(String collectiondate) {
        this.collectiondate = collectiondate;
    }

    public String getFarmtype() {
        return farmtype;
    }

    public void setFarmtype(String farmtype) {
        this.farmtype = farmtype;
    }

    public String getFarmid() {
        return farmid;
    }

    public void setFarmid(String farmid) {
        this.farmid = farmid;
    }

    public String getQualifiednumber() {
        return qualifiednumber;
    }

    /**
     * The parameter's name differs from the field's, so the unqualified assignment writes
     * qualifiednumber directly.
     */
    public void setQualifiednumber(String qualificnumber) {
        qualifiednumber = qualificnumber;
    }

    public String getBigpig() {
        return bigpig;
    }

    public void setBigpig(String bigpig) {
        this.bigpig = bigpig;
    }

    public String getLittlepig() {
        return littlepig;
    }

    public void setLittlepig(String littlepig) {
        this.littlepig = littlepig;
    }

    public String getIssueid() {
        return issueid;
    }

    /**
     * Stores the argument, named eartagnum here, into issueid; getIssueid returns it unchanged.
     */
    public void setIssueid(String eartagnum) {
        this.issueid = eartagnum;
    }

    public String getCheckpig() {
        return checkpig;
    }

    public void setCheckpig(String checkpig) {
        this.checkpig = checkpig;
    }

    public String getInsurancenum() {
        return insurancenum;
    }

    public void setInsurancenum(String insurancenum) {
        this.insurancenum = insurancenum;
    }

    public String getFarmname() {
        return farmname;
    }

    public void setFarmname(String farmname) {
        this.farmname = farmname;
    }


    public String getPigamount() {
        return pigamount;
    }

    public void setPigamount(String pigamount) {
        this.pigamount = pigamount;
    }

    public String getIsbuyinsurance() {
        return isbuyinsurance;
    }

    public void setIsbuyinsurance(String isbuyinsurance) {
        this.isbuyinsurance = isbuyinsurance;
    }

    public String getDeathreason() {
        return deathreason;
    }

    public void setDeathreason(String deathreason) {
        this.deathreason = deathreason;
    }

    public String getDeathreasonid() {
        return deathreasonid;
    }

    public void setDeathreasonid(String deathreasonid) {
        this.deathreasonid = deathreasonid;
    }

    public String getAuditopinion() {
        return auditopinion;
    }

    public void setAuditopinion(String auditopinion) {
        this.auditopinion = auditopinion;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getAuditTime() {
        return AuditTime;
    }

    public void setAuditTime(String auditTime) {
        AuditTime = auditTime;
    }

    public String getAuditnumber() {
        return auditnumber;
    }

    public void setAuditnumber(String auditnumber) {
        this.auditnumber = auditnumber;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that add or remove entries change
     * this record's list.
     */
    public List<INSuranceInfos> getEartaglist() {
        return eartaglist;
    }

    public void setEartaglist(List<INSuranceInfos> eartaglist) {
        this.eartaglist = eartaglist;
    }

    /**
     * Pairs with getDeathweight below, which reads the same field through this.deathweight.
     */
    public void setDeathweight(String deathweight) {
        this.deathweight = deathweight;
    }

    public String getDeathweight() {
        return this.deathweight;
    }

    public String getInscompanyname() {
        return inscompanyname;
    }

    public void setInscompanyname(String inscompanyname) {
        this.inscompanyname = inscompanyname;
    }

    public String getIsslaughterhouse() {
        return isslaughterhouse;
    }

    public void setIsslaughterhouse(String isslaughterhouse) {
        this.isslaughterhouse = isslaughterhouse;
    }

    public String getCladress() {
        return cladress;
    }

    public void setCladress(String cladress) {
        this.cladress = cladress;
    }

}
