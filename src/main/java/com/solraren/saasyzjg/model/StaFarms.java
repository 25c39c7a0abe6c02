/*
 * Keeps one static Farms shared by all callers; it reads null until setFarms runs.
 */
package com.solraren.saasyzjg.model;

public class StaFarms {
    private static Farms farms = null;

    public static Farms getFarms() {
        return farms;
    }

    public static void setFarms(Farms farms) {
        StaFarms.farms = farms;
    }
}
