package com.solraren.saasyzjg.model;

/**
 * Light farm entry for the pinyin-sorted farm picker: name, id and sort letter.
 */
public class EasyFarms extends BaseEntity {
    private String id;
    private String name;
    /**
     * Initial the picker sorts and groups this farm under; it is set by the caller and not derived
     * from name here.
     */
    private String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
