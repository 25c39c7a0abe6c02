/*
 * Serializable record of one pending item: the animal and the death reason as ID and name pairs, a
 * death count, time and weight, all strings, plus a list of Farms. Getters and setters only pass
 * values through.
 */
package com.solraren.saasyzjg.model;

import java.io.Serializable;
import java.util.List;

public class ToBeCollect implements Serializable {
    private String AnimalID;
    private String AnimalName;
    private String DeathNumber;
    /**
     * Each ID and its name are separate fields; setting DeathReasonID does not update
     * DeathReasonName, so callers must keep each pair in step.
     */
    private String DeathReasonID;
    private String DeathReasonName;
    private String DeathTime;
    /**
     * setFarmDetail stores the caller's list reference, so later changes to that list show through
     * getFarmDetail. Writing an instance with Java serialization also needs that list and its
     * Farms elements to be serializable.
     */
    private List<Farms> FarmDetail;
    private String ID;
    private String Weight;

    public String getAnimalID() {
        return this.AnimalID;
    }

    public String getAnimalName() {
        return this.AnimalName;
    }

    public String getDeathNumber() {
        return this.DeathNumber;
    }

    public String getDeathReasonID() {
        return this.DeathReasonID;
    }

    public String getDeathReasonName() {
        return this.DeathReasonName;
    }

    public String getDeathTime() {
        return this.DeathTime;
    }

    public List<Farms> getFarmDetail() {
        return this.FarmDetail;
    }

    public String getID() {
        return this.ID;
    }

    public String getWeight() {
        return this.Weight;
    }

    public void setAnimalID(String animalID) {
        this.AnimalID = animalID;
    }

    public void setAnimalName(String animalName) {
        this.AnimalName = animalName;
    }

    public void setDeathNumber(String deathNumber) {
        this.DeathNumber = deathNumber;
    }

    public void setDeathReasonID(String deathReasonID) {
        this.DeathReasonID = deathReasonID;
    }

    public void setDeathReasonName(String deathReasonName) {
        this.DeathReasonName = deathReasonName;
    }

    public void setDeathTime(String deathTime) {
        this.DeathTime = deathTime;
    }

    public void setFarmDetail(List<Farms> list) {
        this.FarmDetail = list;
    }

    public void setID(String id) {
        this.ID = id;
    }

    public void setWeight(String weight) {
        this.Weight = weight;
    }
}
