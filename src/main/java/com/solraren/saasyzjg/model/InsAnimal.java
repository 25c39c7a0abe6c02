/*
 * Holds an insuranceid and insurancename with an animalid, animalname and count, all Strings
 * behind plain accessors; Farms keeps a list of these. Unlike the INSurance classes it does not
 * extend BaseEntity.
 */
package com.solraren.saasyzjg.model;

import java.io.Serializable;

public class InsAnimal implements Serializable {
    /*
        {
            "InsuranceID": "9e3d9fff-dd70-4b27-8b32-8b72da753148",
                "InsuranceName": "中华联合保险",
                "AnimalID": "d4c9ab67-0d32-4af0-bc98-bdd4bb91ff21",
                "AnimalName": "生猪"
        }
        */
    private String insuranceid;
    private String insurancename;
    private String animalid;
    private String animalname;
    /**
     * count is text: Integer.parseInt("12") gives 12, while a null count throws
     * NumberFormatException, so totals over a list need a guard.
     */
    private String count;

    public String getInsuranceid() {
        return insuranceid;
    }

    public void setInsuranceid(String insuranceid) {
        this.insuranceid = insuranceid;
    }

    public String getInsurancename() {
        return insurancename;
    }

    public void setInsurancename(String insurancename) {
        this.insurancename = insurancename;
    }

    public String getAnimalid() {
        return animalid;
    }

    public void setAnimalid(String animalid) {
        this.animalid = animalid;
    }

    public String getAnimalname() {
        return animalname;
    }

    public void setAnimalname(String animalname) {
        this.animalname = animalname;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }


}
