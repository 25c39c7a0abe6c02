/*
 * Carries one record of two strings, a float checknum and an int checktype, with plain getters and
 * setters and no checks.
 */
package com.solraren.saasyzjg.model;

public class PigChange {
    private String animal;
    private String animalname;
    /**
     * Both numbers start at 0 until set, so an unset record reads as checknum 0.0 and checktype 0.
     */
    private float checknum;
    private int checktype;

    public String getAnimal() {
        return animal;
    }

    public String getAnimalname() {
        return animalname;
    }

    public float getChecknum() {
        return checknum;
    }

    public int getChecktype() {
        return checktype;
    }

    public void setAnimal(String animal) {
        this.animal = animal;
    }

    public void setAnimalname(String animalname) {
        this.animalname = animalname;
    }

    public void setChecknum(float checknum) {
        this.checknum = checknum;
    }

    public void setChecktype(int checktype) {
        this.checktype = checktype;
    }
}
