/*
 * Holds five string values for one stock source, with plain getters and setters.
 */
package com.solraren.saasyzjg.model;

public class Stocksource {

    /**
     * The fields have no access modifier, so other classes in this package can read or write them
     * directly and bypass the setters.
     */
    String ID;
    String Name;
    /**
     * num, stock and weight are text, so sums across sources need each value parsed first.
     */
    String num;
    String stock;
    String weight;

    public String getID() {
        return this.ID;
    }

    public String getName() {
        return this.Name;
    }

    public String getNum() {
        return this.num;
    }

    public String getStock() {
        return this.stock;
    }

    public String getWeight() {
        return this.weight;
    }

    public void setID(String id) {
        this.ID = id;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
