/*
 * Summary row of one transport on top of BaseEntity: an id, an unload record ID, vehicle and trip
 * numbers, a date, a weight, a user name and two flags. Values pass through getters and setters
 * unchanged.
 */
package com.solraren.saasyzjg.model;

public class TransList extends BaseEntity {
    private String UnloadRecordID;
    private String carsnumber;
    /**
     * id and UnloadRecordID are separate fields; setting one leaves the other as it was.
     */
    private String id;
    /**
     * iscollcar is a boolean that starts false, while issport is a String, so the two are tested
     * differently: iscollcar directly through isIscollcar(), and issport by comparing its text.
     */
    private boolean iscollcar;
    private String issport;
    private String trandate;
    private String transnumber;
    /**
     * tranweight is text, so totals across rows need each value parsed first.
     */
    private String tranweight;
    private String username;

    public String getCarsnumber() {
        return this.carsnumber;
    }

    public String getId() {
        return this.id;
    }

    public String getIssport() {
        return this.issport;
    }

    public String getTrandate() {
        return this.trandate;
    }

    public String getTransnumber() {
        return this.transnumber;
    }

    public String getTranweight() {
        return this.tranweight;
    }

    public String getUnloadRecordID() {
        return this.UnloadRecordID;
    }

    public String getUsername() {
        return this.username;
    }

    public boolean isIscollcar() {
        return this.iscollcar;
    }

    public void setCarsnumber(String carsnumber) {
        this.carsnumber = carsnumber;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIscollcar(boolean iscollcar) {
        this.iscollcar = iscollcar;
    }

    public void setIssport(String issport) {
        this.issport = issport;
    }

    public void setTrandate(String trandate) {
        this.trandate = trandate;
    }

    public void setTransnumber(String transnumber) {
        this.transnumber = transnumber;
    }

    public void setTranweight(String tranweight) {
        this.tranweight = tranweight;
    }

    public void setUnloadRecordID(String unloadRecordID) {
        this.UnloadRecordID = unloadRecordID;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
