/*
 * Parent node of a two-level tree: ID, Name and ParentID plus a list of Animal children; this
 * class is not Serializable itself, although Animal is.
 */
package com.solraren.saasyzjg.model;

import java.util.List;

public class AnimalType  {

    /**
     * Returned by reference and null until setChildrens runs.
     */
    private List<Animal> Childrens;
    private String ParentID;
    private String ID;
    private String Name;

    public List<Animal> getChildrens() {
        return Childrens;
    }

    public void setChildrens(List<Animal> Childrens) {
        this.Childrens = Childrens;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String ParentID) {
        this.ParentID = ParentID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
