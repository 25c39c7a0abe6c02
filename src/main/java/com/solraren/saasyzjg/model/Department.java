/*
 * Holds Name, ID, bucketName and Departmentfile as Strings, each behind a plain getter and setter
 * with no checks, all null until set; Departmentfile is declared after the methods, which Java
 * allows.
 */
package com.solraren.saasyzjg.model;

import java.io.Serializable;

public class Department implements Serializable {
    private String Name;
    private String ID;
    private String bucketName;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    private String Departmentfile;
    public String getDepartmentfile() {
        return Departmentfile;
    }

    public void setDepartmentfile(String departmentfile) {
        Departmentfile = departmentfile;
    }
}
