/*
 * Pairs one issueid with a list of strings; Farms keeps these in eartagissue, and the setter
 * stores the caller's list reference, so later edits show through.
 */
package com.solraren.saasyzjg.model;

import java.io.Serializable;
import java.util.List;

/*
发标号
 */
public class EartagNum implements Serializable {
    private String issueid;//发标号id
    private List<String> eartagnum;//发标号

    public String getIssueid() {
        return issueid;
    }

    public List<String> getEartagnum() {
        return eartagnum;
    }

    public void setEartagnum(List<String> eartagnum) {
        this.eartagnum = eartagnum;
    }

    public void setIssueid(String issueid) {
        this.issueid = issueid;
    }
}
