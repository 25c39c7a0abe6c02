/*
 * Holds one stock snapshot: two lists of AnimalProcess, a list of Animal, a list of Stocksource,
 * an int count and a float weight. Each accessor only reads or replaces a field, so values come
 * back exactly as set.
 */
package com.solraren.saasyzjg.model;

import java.util.List;

public class KuCun {
    /**
     * AnimalProcessing and AnimalStock share one element type, so only the accessor used tells
     * which list a caller gets.
     */
    private List<AnimalProcess> AnimalProcessing;
    private List<AnimalProcess> AnimalStock;
    private List<Animal> animallist;
    /**
     * The int and float start at 0 until set, so a fresh object reports a stock of 0 and a weight
     * of 0.0.
     */
    private int stocknumber;
    private List<Stocksource> stocksource;
    private float stockweight;

    public List<AnimalProcess> getAnimalProcessing() {
        return this.AnimalProcessing;
    }

    public List<AnimalProcess> getAnimalStock() {
        return this.AnimalStock;
    }

    public List<Animal> getAnimallist() {
        return this.animallist;
    }

    public int getStocknumber() {
        return this.stocknumber;
    }

    public List<Stocksource> getStocksource() {
        return this.stocksource;
    }

    /**
     * Second name for the same field as getStocksource; both return one list object.
     */
    public List<Stocksource> getStocksourceList() {
        return this.stocksource;
    }

    public float getStockweight() {
        return this.stockweight;
    }

    public void setAnimalProcessing(List<AnimalProcess> animalProcessing) {
        this.AnimalProcessing = animalProcessing;
    }

    public void setAnimalStock(List<AnimalProcess> animalStock) {
        this.AnimalStock = animalStock;
    }

    public void setAnimallist(List<Animal> animallist) {
        this.animallist = animallist;
    }

    public void setStocknumber(int stocknumber) {
        this.stocknumber = stocknumber;
    }

    public void setStocksource(List<Stocksource> stocksource) {
        this.stocksource = stocksource;
    }

    /**
     * Writes the same field as setStocksource, so whichever of the two runs last wins.
     */
    public void setStocksourceList(List<Stocksource> stocksource) {
        this.stocksource = stocksource;
    }

    public void setStockweight(float stockweight) {
        this.stockweight = stockweight;
    }
}
