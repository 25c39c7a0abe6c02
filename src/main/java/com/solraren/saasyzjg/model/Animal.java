/*
 * Holds one animal entry as a plain serializable bean: its identity and parent link, a count, a
 * contract flag, a block of insurance and bank details, a start/end number pair and a list of
 * EartagNum items. Each field is private and reached only through its matching getter and setter,
 * which do no validation or conversion, so whatever a caller puts in comes back out unchanged.
 * AnimalType keeps lists of these objects as its children, linking them through the ParentID/ID
 * pair.
 */
package com.solraren.saasyzjg.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization walks every field, so a non-null eartagnum list serializes only if the list
 * and its EartagNum elements are serializable; otherwise writeObject throws
 * NotSerializableException.
 */
public class Animal implements Serializable{

    /**
     * Points to a parent entry by its ID; AnimalType carries the same ParentID, ID and Name trio.
     */
    private String ParentID;
    private String ID;
    private String Name;
    /**
     * Count, StartNumber and EndNumber are kept as text, so any arithmetic on them needs parsing
     * by the caller, and a null or non-numeric value is stored without complaint.
     */
    private String Count;
    /**
     * A primitive, so it reads false until set, while the String fields stay null until set.
     */
    private boolean Iscontract;
    private String Insurance;
    private String InsuranceBank;
    private String InsuranceOpenBank;
    private String InsuranceCardNumber;
    private String InsuranceNumber;
    private String InsuranceName;
    private String InsuranceType;
    private String InsuranceTime;
    private String InsuranceEndTime;
    /**
     * These two lower-case fields sit beside the capitalised Insurance fields, and their accessors
     * are getInsuranceaudit and getInsuranceid, so any mapping done by property name must match
     * this exact casing.
     */
    private String insuranceaudit;
    private String insuranceid;
    private String BankName;
    private String StartNumber;
    private String EndNumber;
    /**
     * Null until setEartagnum runs; the getter and setter pass the same list reference, so changes
     * made through either are seen by this object.
     */
    private ArrayList<EartagNum> eartagnum;

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String ParentID) {
        this.ParentID = ParentID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String Count) {
        this.Count = Count;
    }

    /**
     * Named isIscontract because bean convention prefixes a boolean getter with is and keeps the
     * whole field name after it.
     */
    public boolean isIscontract() {
        return Iscontract;
    }

    public void setIscontract(boolean Iscontract) {
        this.Iscontract = Iscontract;
    }

    public String getInsurance() {
        return Insurance;
    }

    public void setInsurance(String Insurance) {
        this.Insurance = Insurance;
    }

    public String getInsuranceBank() {
        return InsuranceBank;
    }

    public void setInsuranceBank(String InsuranceBank) {
        this.InsuranceBank = InsuranceBank;
    }

    public String getInsuranceOpenBank() {
        return InsuranceOpenBank;
    }

    public void setInsuranceOpenBank(String InsuranceOpenBank) {
        this.InsuranceOpenBank = InsuranceOpenBank;
    }

    public String getInsuranceCardNumber() {
        return InsuranceCardNumber;
    }

    public void setInsuranceCardNumber(String InsuranceCardNumber) {
        this.InsuranceCardNumber = InsuranceCardNumber;
    }

    public String getInsuranceNumber() {
        return InsuranceNumber;
    }

    public void setInsuranceNumber(String InsuranceNumber) {
        this.InsuranceNumber = InsuranceNumber;
    }

    public String getInsuranceName() {
        return InsuranceName;
    }

    public void setInsuranceName(String InsuranceName) {
        this.InsuranceName = InsuranceName;
    }

    public String getInsuranceType() {
        return InsuranceType;
    }

    public void setInsuranceType(String InsuranceType) {
        this.InsuranceType = InsuranceType;
    }

    public String getInsuranceTime() {
        return InsuranceTime;
    }

    public void setInsuranceTime(String InsuranceTime) {
        this.InsuranceTime = InsuranceTime;
    }

    public String getInsuranceEndTime() {
        return InsuranceEndTime;
    }

    public void setInsuranceEndTime(String InsuranceEndTime) {
        this.InsuranceEndTime = InsuranceEndTime;
    }

    public String getInsuranceaudit() {
        return insuranceaudit;
    }

    public void setInsuranceaudit(String insuranceaudit) {
        this.insuranceaudit = insuranceaudit;
    }

    public String getInsuranceid() {
        return insuranceid;
    }

    public void setInsuranceid(String insuranceid) {
        this.insuranceid = insuranceid;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String BankName) {
        this.BankName = BankName;
    }



    public String getStartNumber() {
        return StartNumber;
    }

    public void setStartNumber(String StartNumber) {
        this.StartNumber = StartNumber;
    }

    public String getEndNumber() {
        return EndNumber;
    }

    public void setEndNumber(String EndNumber) {
        this.EndNumber = EndNumber;
    }
    public ArrayList<EartagNum> getEartagnum() {
        return eartagnum;
    }

    public void setEartagnum(ArrayList<EartagNum> eartagnum) {
        this.eartagnum = eartagnum;
    }
}
