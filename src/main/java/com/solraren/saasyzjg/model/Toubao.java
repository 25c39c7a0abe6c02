/*
 * Serializable record of one Toubao entry: animal, company, farm name, a count, a contract flag
 * and insurance fields for audit, start and end times, photo and type. Every field except
 * Iscontract is a string passed through unchanged, and none of them is checked.
 */
package com.solraren.saasyzjg.model;

import java.io.Serializable;

public class Toubao implements Serializable {
    private String animal;
    private String company;
    /**
     * count is text, so it must be parsed before any arithmetic.
     */
    private String count;
    private String farmname;
    /**
     * The boolean defaults to false, so a new object reads as not contracted until
     * setIscontract(true) is called.
     */
    private boolean Iscontract;
    /**
     * insurancetime and insuranceendtime are independent strings; nothing checks that the end
     * comes after the start.
     */
    private String insuranceaduit;
    private String insuranceendtime;
    private String insurancephoto;
    private String insurancetime;
    private String insurancetype;

    public String getAnimal() {
        return this.animal;
    }

    public String getCompany() {
        return this.company;
    }

    public String getCount() {
        return this.count;
    }

    public String getFarmname() {
        return this.farmname;
    }

    /**
     * Uses the is prefix because the field is boolean; JavaBeans introspection names this property
     * iscontract.
     */
    public boolean isIscontract() {
        return this.Iscontract;
    }

    public String getInsuranceaduit() {
        return this.insuranceaduit;
    }

    public String getInsuranceendtime() {
        return this.insuranceendtime;
    }

    public String getInsurancephoto() {
        return this.insurancephoto;
    }

    public String getInsurancetime() {
        return this.insurancetime;
    }

    public String getInsurancetype() {
        return this.insurancetype;
    }

    public void setAnimal(String animal) {
        this.animal = animal;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setFarmname(String farmname) {
        this.farmname = farmname;
    }

    public void setIscontract(boolean iscontract) {
        this.Iscontract = iscontract;
    }

    public void setInsuranceaduit(String insuranceaduit) {
        this.insuranceaduit = insuranceaduit;
    }

    public void setInsuranceendtime(String insuranceendtime) {
        this.insuranceendtime = insuranceendtime;
    }

    public void setInsurancephoto(String insurancephoto) {
        this.insurancephoto = insurancephoto;
    }

    public void setInsurancetime(String insurancetime) {
        this.insurancetime = insurancetime;
    }

    public void setInsurancetype(String insurancetype) {
        this.insurancetype = insurancetype;
    }
}
