/*
 * Holds only an ear tag id and number, the same pair of fields that AnimalInsurance carries next
 * to its measurements.
 */
package com.solraren.saasyzjg.model;

public class AuditEartag {

    private String EarTagId;        // 耳牌id
    private String tagnumber;       // 耳牌号

    public String getEarTagId() {
        return EarTagId;
    }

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
