package com.solraren.saasyzjg.model;

import java.io.Serializable;

/**
 * Reason for a failed audit (noconsentcauselist); Serializable because CollRecord carries the list.
 */
public class AuditReason implements Serializable {
    /**
     * Fields have getters only, so nothing in this class changes them after creation.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
