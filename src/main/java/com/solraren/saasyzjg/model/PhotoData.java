package com.solraren.saasyzjg.model;

/**
 * Insurer claim task of getTasklist; ID is sent back as taskid.
 */
public class PhotoData {
    /**
     * CollPigBatchActivity posts only ID back, as taskid, and reads only the first task of a list.
     */
    private String ID;
    private String CreateBy;//查勘员
    private String CreateName;
    private String ProductName;//险种
    private String OrderNo;//报案号

    public String getID() {
        return ID;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public String getCreateName() {
        return CreateName;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getOrderNo() {
        return OrderNo;
    }
}
