package com.solraren.saasyzjg.model;

import java.io.Serializable;

/**
 * Collection point or branch station option (colllist/baselist).
 */
public class CollPoint extends BaseEntity implements Serializable {

    /**
     * Java serialization matches fields by name, so renaming ID or Name changes the serialized
     * form.
     */
    private String ID;
    private String Name;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
