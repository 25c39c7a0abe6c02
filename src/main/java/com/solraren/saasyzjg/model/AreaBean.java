/*
 * Bean for one area holding its ID, AreaName and an InsuranceIDs string; it shares the BaseEntity
 * supertype with Bank and Cars.
 */
package com.solraren.saasyzjg.model;

public class AreaBean extends BaseEntity{

    private String AreaName;
    private String ID;
    /**
     * A single String; any splitting into separate ids is left to callers.
     */
    private String InsuranceIDs;

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String AreaName) {
        this.AreaName = AreaName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getInsuranceIDs() {
        return InsuranceIDs;
    }

    public void setInsuranceIDs(String InsuranceIDs) {
        this.InsuranceIDs = InsuranceIDs;
    }
}
