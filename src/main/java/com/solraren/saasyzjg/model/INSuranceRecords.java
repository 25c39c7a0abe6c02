/*
 * Holds InsuranceReportNo, DeathNumber, AuditOpinion, AuditNumber, isAudit, SurveyorSign and Type
 * as Strings, plus a list of INSuranceInfos entries. CollRecord keeps one of these in
 * insuranceRecords; each accessor reads or writes only its own field, with no checks.
 */
package com.solraren.saasyzjg.model;

import java.io.Serializable;
import java.util.List;

public class INSuranceRecords extends BaseEntity implements Serializable {

    /**
     * InsuranceInfos : null
     * ID : 4217433b-4f8e-4b00-ba27-52ff6f8afd70
     * InsuranceReportNo : INS5c30c8149002b
     * DeathNumber : 1
     * AuditOpinion : null
     * AuditNumber : null
     * IsAudit : 否
     * SurveyorSign : 25118eed-1b60-4e9b-af28-98bf9426a1da.jpg
     * Type : 死亡
     */

    private String InsuranceReportNo;
    /**
     * A String count: Integer.parseInt("1") gives 1, while null throws NumberFormatException, so
     * parse with a guard.
     */
    private String DeathNumber;
    private String AuditOpinion;
    private String AuditNumber;
    /**
     * The field name starts lower-case while its accessors are getIsAudit and setIsAudit; the
     * value is text, so compare it with equals.
     */
    private String isAudit;
    private String SurveyorSign;
    private String Type;
    /**
     * Stored and returned by reference; null until setInsuranceInfos runs, never defaulted to an
     * empty list.
     */
    private List<INSuranceInfos> InsuranceInfos;

    public String getInsuranceReportNo() {
        return InsuranceReportNo;
    }

    public void setInsuranceReportNo(String InsuranceReportNo) {
        this.InsuranceReportNo = InsuranceReportNo;
    }

    public String getDeathNumber() {
        return DeathNumber;
    }

    public void setDeathNumber(String DeathNumber) {
        this.DeathNumber = DeathNumber;
    }

    public String getAuditOpinion() {
        return AuditOpinion;
    }

    public void setAuditOpinion(String AuditOpinion) {
        this.AuditOpinion = AuditOpinion;
    }

    public String getAuditNumber() {
        return AuditNumber;
    }

    public void setAuditNumber(String AuditNumber) {
        this.AuditNumber = AuditNumber;
    }

    public String getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(String IsAudit) {
        this.isAudit = IsAudit;
    }

    public String getSurveyorSign() {
        return SurveyorSign;
    }

    public void setSurveyorSign(String SurveyorSign) {
        this.SurveyorSign = SurveyorSign;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public List<INSuranceInfos> getInsuranceInfos() {
        return InsuranceInfos;
    }

    public void setInsuranceInfos(List<INSuranceInfos> InsuranceInfos) {
        this.InsuranceInfos = InsuranceInfos;
    }
}
