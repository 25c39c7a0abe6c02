/*
 * Groups a list of AnimalProcess entries under one car id and name, giving a two-level
 * car-to-animals structure that serializes as a whole when the list implementation is
 * serializable.
 */
package com.solraren.saasyzjg.model;

import java.io.Serializable;
import java.util.List;

public class AnimalProcessXC implements Serializable {

    private String Carid;
    private String carname;
    /**
     * Stored and returned by reference; null until set.
     */
    private List<AnimalProcess> animallist;

    public String getCarid() {
        return Carid;
    }

    public void setCarid(String Carid) {
        this.Carid = Carid;
    }

    public String getCarname() {
        return carname;
    }

    public void setCarname(String carname) {
        this.carname = carname;
    }

    public List<AnimalProcess> getAnimallist() {
        return animallist;
    }

    public void setAnimallist(List<AnimalProcess> animallist) {
        this.animallist = animallist;
    }
}
