package com.solraren.saasyzjg.model;

import java.io.Serializable;

/**
 * Death reason option; Serializable so the list can be passed to the reason picker.
 */
public class Death extends BaseEntity implements Serializable {
    private String id;
    private String name;
    /**
     * PinyinComparator calls equals on this, so it must be set before sorting. "#" sorts after
     * every letter.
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
