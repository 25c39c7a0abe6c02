/*
 * Holds one snapshot of statistic figures as twenty String fields. Processing, quality, death and
 * audit numbers are each split into week, month, quarter and year, and nocm, collmanagecount,
 * farmcount and warningcount stand alone. Each value goes in and out through its own getter and
 * setter with no parsing or checks. A caller that sums or compares figures must convert the text
 * itself and handle null for any field that was never set.
 */
package com.solraren.saasyzjg.model;

public class BaseStatisticNumber {

    /**
     * Two stand-alone totals come before the four period groups below.
     */
    private String nocm;
    private String collmanagecount;
    /**
     * Four period variants of the processing figure, each set on its own, so nothing keeps the
     * week value at or below the month, quarter or year value.
     */
    private String processingnumberweek;
    private String processingnumbermonth;
    private String processingnumberquarter;
    private String processingnumberyear;
    /**
     * Quality figures use the same week, month, quarter and year layout as the processing ones, so
     * a view showing every period reads four separate fields per family.
     */
    private String qualitynumberweek;
    private String qualitynumbermonth;
    private String qualitynumberquarter;
    private String qualitynumberyear;
    /**
     * Death figures, again one String per period; a period that was never set stays null rather
     * than reading as zero.
     */
    private String deathnumberweek;
    private String deathnumbermonth;
    private String deathnumberquarter;
    private String deathnumberyear;
    /**
     * Audit figures complete the four families, giving sixteen period fields in total.
     */
    private String auditnumberweek;
    private String auditnumbermonth;
    private String auditnumberquarter;
    private String auditnumberyear;
    /**
     * Two more stand-alone totals outside the period grid.
     */
    private String farmcount;
    private String warningcount;

    /**
     * Getter names keep the all-lower-case field spelling, for example getNocm and
     * getCollmanagecount, so any property mapping by name must use that spelling.
     */
    public String getNocm() {
        return nocm;
    }

    public void setNocm(String nocm) {
        this.nocm = nocm;
    }

    public String getCollmanagecount() {
        return collmanagecount;
    }

    public void setCollmanagecount(String collmanagecount) {
        this.collmanagecount = collmanagecount;
    }

    public String getProcessingnumberweek() {
        return processingnumberweek;
    }

    public void setProcessingnumberweek(String processingnumberweek) {
        this.processingnumberweek = processingnumberweek;
    }

    public String getProcessingnumbermonth() {
        return processingnumbermonth;
    }

    public void setProcessingnumbermonth(String processingnumbermonth) {
        this.processingnumbermonth = processingnumbermonth;
    }

    public String getProcessingnumberquarter() {
        return processingnumberquarter;
    }

    public void setProcessingnumberquarter(String processingnumberquarter) {
        this.processingnumberquarter = processingnumberquarter;
    }

    public String getProcessingnumberyear() {
        return processingnumberyear;
    }

    public void setProcessingnumberyear(String processingnumberyear) {
        this.processingnumberyear = processingnumberyear;
    }

    public String getQualitynumberweek() {
        return qualitynumberweek;
    }

    public void setQualitynumberweek(String qualitynumberweek) {
        this.qualitynumberweek = qualitynumberweek;
    }

    public String getQualitynumbermonth() {
        return qualitynumbermonth;
    }

    public void setQualitynumbermonth(String qualitynumbermonth) {
        this.qualitynumbermonth = qualitynumbermonth;
    }

    public String getQualitynumberquarter() {
        return qualitynumberquarter;
    }

    public void setQualitynumberquarter(String qualitynumberquarter) {
        this.qualitynumberquarter = qualitynumberquarter;
    }

    public String getQualitynumberyear() {
        return qualitynumberyear;
    }

    public void setQualitynumberyear(String qualitynumberyear) {
        this.qualitynumberyear = qualitynumberyear;
    }

    public String getDeathnumberweek() {
        return deathnumberweek;
    }

    public void setDeathnumberweek(String deathnumberweek) {
        this.deathnumberweek = deathnumberweek;
    }

    public String getDeathnumbermonth() {
        return deathnumbermonth;
    }

    public void setDeathnumbermonth(String deathnumbermonth) {
        this.deathnumbermonth = deathnumbermonth;
    }

    public String getDeathnumberquarter() {
        return deathnumberquarter;
    }

    public void setDeathnumberquarter(String deathnumberquarter) {
        this.deathnumberquarter = deathnumberquarter;
    }

    public String getDeathnumberyear() {
        return deathnumberyear;
    }

    public void setDeathnumberyear(String deathnumberyear) {
        this.deathnumberyear = deathnumberyear;
    }

    public String getAuditnumberweek() {
        return auditnumberweek;
    }

    public void setAuditnumberweek(String auditnumberweek) {
        this.auditnumberweek = auditnumberweek;
    }

    public String getAuditnumbermonth() {
        return auditnumbermonth;
    }

    public void setAuditnumbermonth(String auditnumbermonth) {
        this.auditnumbermonth = auditnumbermonth;
    }

    public String getAuditnumberquarter() {
        return auditnumberquarter;
    }

    public void setAuditnumberquarter(String auditnumberquarter) {
        this.auditnumberquarter = auditnumberquarter;
    }

    public String getAuditnumberyear() {
        return auditnumberyear;
    }

    public void setAuditnumberyear(String auditnumberyear) {
        this.auditnumberyear = auditnumberyear;
    }

    public String getFarmcount() {
        return farmcount;
    }

    public void setFarmcount(String farmcount) {
        this.farmcount = farmcount;
    }

    public String getWarningcount() {
        return warningcount;
    }

    public void setWarningcount(String warningcount) {
        this.warningcount = warningcount;
    }
}
