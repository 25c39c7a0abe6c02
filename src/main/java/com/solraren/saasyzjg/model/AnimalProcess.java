/*
 * Serializable per-animal record that pairs an animal's id and name with a death count, a death
 * weight and a weight; AnimalProcessXC groups lists of it under a car.
 */
package com.solraren.saasyzjg.model;

import java.io.Serializable;

public class AnimalProcess implements Serializable {

    private String AnimalID;
    private String Animalname;
    /**
     * These numbers are primitives, so unset values read 0 and 0.0 rather than null, unlike the
     * text counts in Animal.
     */
    private int deathnumber;
    private double deathweight;
    private double weight;

    public String getAnimalID() {
        return AnimalID;
    }

    public void setAnimalID(String AnimalID) {
        this.AnimalID = AnimalID;
    }

    public String getAnimalname() {
        return Animalname;
    }

    public void setAnimalname(String Animalname) {
        this.Animalname = Animalname;
    }

    public int getDeathnumber() {
        return deathnumber;
    }

    public void setDeathnumber(int deathnumber) {
        this.deathnumber = deathnumber;
    }

    public double getDeathweight() {
        return deathweight;
    }

    public void setDeathweight(double deathweight) {
        this.deathweight = deathweight;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
