/*
 * Serializable per-animal line holding an id and name with two count and weight pairs,
 * animalnumber/animalweight and kucunnumber/kucunweight; ChuliRecord keeps a list of these as its
 * ProcessingDetail.
 */
package com.solraren.saasyzjg.model;

import java.io.Serializable;

public class ChuliByAnimal implements Serializable{

    private String animalID;
    private String animalname;
    /**
     * Counts are int and weights are double, so unset values read 0 and 0.0, and nothing ties a
     * weight to its count.
     */
    private int animalnumber;
    private double animalweight;
    private int kucunnumber;
    private double kucunweight;

    public String getAnimalID() {
        return animalID;
    }

    public void setAnimalID(String animalID) {
        this.animalID = animalID;
    }

    public String getAnimalname() {
        return animalname;
    }

    public void setAnimalname(String animalname) {
        this.animalname = animalname;
    }

    public int getAnimalnumber() {
        return animalnumber;
    }

    public void setAnimalnumber(int animalnumber) {
        this.animalnumber = animalnumber;
    }

    public double getAnimalweight() {
        return animalweight;
    }

    public void setAnimalweight(double animalweight) {
        this.animalweight = animalweight;
    }

    public int getKucunnumber() {
        return kucunnumber;
    }

    public void setKucunnumber(int kucunnumber) {
        this.kucunnumber = kucunnumber;
    }

    public double getKucunweight() {
        return kucunweight;
    }

    public void setKucunweight(double kucunweight) {
        this.kucunweight = kucunweight;
    }
}
