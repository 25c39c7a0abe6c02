/*
 * Bundles the 26 text values of one collection record: animal, area, farm and village, contact, ID
 * and mobile numbers, death count and reason, ear tag, collection and transport dates, four
 * picture slots and several sign fields. Every field is a String with one plain getter and setter,
 * so nothing here parses, checks or converts a value, and a field never set reads as null.
 */
package com.solraren.saasyzjg.model;

import java.io.Serializable;

/**
 * All 26 fields are Strings, which are serializable, so an instance can be written whole with Java
 * serialization.
 */
public class PrintColl implements Serializable {
    private String animal;
    private String areaname;
    /**
     * Dates and times such as collectiondate, starttime, endtime and transportdate are kept as the
     * raw strings given, so any order between them, such as starttime coming before endtime, is
     * left to the code that fills them.
     */
    private String collectiondate;
    private String collectionpointname;
    /**
     * The sign fields (collectionsign, driversign, farmsign, surveyorsign, veterinarysign) are
     * separate strings; setting one leaves the others null.
     */
    private String collectionsign;
    private String contacts;
    /**
     * deathnumber is text, not a number, so summing or comparing counts needs a parse first, and
     * that parse fails on an empty or non-numeric value.
     */
    private String deathnumber;
    private String deathreason;
    private String driversign;
    private String eartag;
    private String endtime;
    private String farm;
    private String farmsign;
    /**
     * idnumber, insurancenumber, mobile and transportnumber are plain strings too, so leading
     * zeros and any format are kept exactly as set.
     */
    private String idnumber;
    private String insurancenumber;
    private String mobile;
    /**
     * Four fixed picture slots, pic1 to pic4; nothing shifts values between them, so an unset pic1
     * next to a set pic3 stays that way.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String starttime;
    private String surveyorsign;
    private String transportdate;
    private String transportnumber;
    private String veterinarysign;
    private String village;

    public String getAnimal() {
        return this.animal;
    }

    public String getAreaname() {
        return this.areaname;
    }

    public String getCollectiondate() {
        return this.collectiondate;
    }

    public String getCollectionpointname() {
        return this.collectionpointname;
    }

    public String getCollectionsign() {
        return this.collectionsign;
    }

    public String getContacts() {
        return this.contacts;
    }

    public String getDeathnumber() {
        return this.deathnumber;
    }

    public String getDeathreason() {
        return this.deathreason;
    }

    public String getDriversign() {
        return this.driversign;
    }

    public String getEartag() {
        return this.eartag;
    }

    public String getEndtime() {
        return this.endtime;
    }

    public String getFarm() {
        return this.farm;
    }

    public String getFarmsign() {
        return this.farmsign;
    }

    public String getIdnumber() {
        return this.idnumber;
    }

    public String getInsurancenumber() {
        return this.insurancenumber;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getPic1() {
        return this.pic1;
    }

    public String getPic2() {
        return this.pic2;
    }

    public String getPic3() {
        return this.pic3;
    }

    public String getPic4() {
        return this.pic4;
    }

    public String getStarttime() {
        return this.starttime;
    }

    public String getSurveyorsign() {
        return this.surveyorsign;
    }

    public String getTransportdate() {
        return this.transportdate;
    }

    public String getTransportnumber() {
        return this.transportnumber;
    }

    public String getVeterinarysign() {
        return this.veterinarysign;
    }

    public String getVillage() {
        return this.village;
    }

    public void setAnimal(String animal) {
        this.animal = animal;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public void setCollectiondate(String collectiondate) {
        this.collectiondate = collectiondate;
    }

    public void setCollectionpointname(String collectionpointname) {
        this.collectionpointname = collectionpointname;
    }

    public void setCollectionsign(String collectionsign) {
        this.collectionsign = collectionsign;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setDeathnumber(String deathnumber) {
        this.deathnumber = deathnumber;
    }

    public void setDeathreason(String deathreason) {
        this.deathreason = deathreason;
    }

    public void setDriversign(String driversign) {
        this.driversign = driversign;
    }

    public void setEartag(String eartag) {
        this.eartag = eartag;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setFarm(String farm) {
        this.farm = farm;
    }

    public void setFarmsign(String farmsign) {
        this.farmsign = farmsign;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public void setInsurancenumber(String insurancenumber) {
        this.insurancenumber = insurancenumber;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    public void setPic4(String pic4) {
        this.pic4 = pic4;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setSurveyorsign(String surveyorsign) {
        this.surveyorsign = surveyorsign;
    }

    public void setTransportdate(String transportdate) {
        this.transportdate = transportdate;
    }

    public void setTransportnumber(String transportnumber) {
        this.transportnumber = transportnumber;
    }

    public void setVeterinarysign(String veterinarysign) {
        this.veterinarysign = veterinarysign;
    }

    public void setVillage(String village) {
        this.village = village;
    }
}
