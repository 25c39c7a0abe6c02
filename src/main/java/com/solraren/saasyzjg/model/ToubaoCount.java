/*
 * Serializable pair of an Animal string and its count string, read and written only through
 * getters and setters.
 */
package com.solraren.saasyzjg.model;

import java.io.Serializable;

public class ToubaoCount implements Serializable {
    private String Animal;
    private String count;

    public String getAnimal() {
        return this.Animal;
    }

    public String getCount() {
        return this.count;
    }

    public void setAnimal(String animal) {
        this.Animal = animal;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
