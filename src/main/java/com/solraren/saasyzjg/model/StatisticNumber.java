/*
 * Carries a set of counts as strings: day, month and year figures for two series, audit-state
 * tallies, a death list count and farm counts split by insurance. There are only getters and
 * setters, so no total is derived here, and a field never set reads as null.
 */
package com.solraren.saasyzjg.model;

public class StatisticNumber {
    /**
     * Each count is a String, so a caller doing arithmetic must parse it first; an empty or
     * non-numeric value fails to parse.
     */
    private String DayAudit;
    private String DayDealth;
    private String DeathlistCount;
    private String FarmCount;
    /**
     * FarmInsuranceCount and FarmNoInsuranceCount are stored independently of FarmCount, and
     * nothing here checks that the two add up to it.
     */
    private String FarmInsuranceCount;
    private String FarmNoInsuranceCount;
    /**
     * IsAudit, IsNoAudit and NoAudit are three separate fields, so setting one never updates
     * another.
     */
    private String IsAudit;
    private String IsNoAudit;
    /**
     * Month and Year values are not derived from Day values; each holds whatever was last set.
     */
    private String MonthAudit;
    private String MonthDealth;
    private String NoAudit;
    private String YearAudit;
    private String YearDealth;

    public String getDayAudit() {
        return this.DayAudit;
    }

    public String getDayDealth() {
        return this.DayDealth;
    }

    public String getDeathlistCount() {
        return this.DeathlistCount;
    }

    public String getFarmCount() {
        return this.FarmCount;
    }

    public String getFarmInsuranceCount() {
        return this.FarmInsuranceCount;
    }

    public String getFarmNoInsuranceCount() {
        return this.FarmNoInsuranceCount;
    }

    public String getIsAudit() {
        return this.IsAudit;
    }

    public String getIsNoAudit() {
        return this.IsNoAudit;
    }

    public String getMonthAudit() {
        return this.MonthAudit;
    }

    public String getMonthDealth() {
        return this.MonthDealth;
    }

    public String getNoAudit() {
        return this.NoAudit;
    }

    public String getYearAudit() {
        return this.YearAudit;
    }

    public String getYearDealth() {
        return this.YearDealth;
    }

    /**
     * The setters take lower-camel parameters but write the capitalized fields, e.g.
     * setDayAudit("5") makes getDayAudit() return "5".
     */
    public void setDayAudit(String dayAudit) {
        this.DayAudit = dayAudit;
    }

    public void setDayDealth(String dayDealth) {
        this.DayDealth = dayDealth;
    }

    public void setDeathlistCount(String deathlistCount) {
        this.DeathlistCount = deathlistCount;
    }

    public void setFarmCount(String farmCount) {
        this.FarmCount = farmCount;
    }

    public void setFarmInsuranceCount(String farmInsuranceCount) {
        this.FarmInsuranceCount = farmInsuranceCount;
    }

    public void setFarmNoInsuranceCount(String farmNoInsuranceCount) {
        this.FarmNoInsuranceCount = farmNoInsuranceCount;
    }

    public void setIsAudit(String isAudit) {
        this.IsAudit = isAudit;
    }

    public void setIsNoAudit(String isNoAudit) {
        this.IsNoAudit = isNoAudit;
    }

    public void setMonthAudit(String monthAudit) {
        this.MonthAudit = monthAudit;
    }

    public void setMonthDealth(String monthDealth) {
        this.MonthDealth = monthDealth;
    }

    public void setNoAudit(String noAudit) {
        this.NoAudit = noAudit;
    }

    public void setYearAudit(String yearAudit) {
        this.YearAudit = yearAudit;
    }

    public void setYearDealth(String yearDealth) {
        this.YearDealth = yearDealth;
    }
}
