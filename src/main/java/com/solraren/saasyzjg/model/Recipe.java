/*
 * Stores five strings that only the constructor sets, since Recipe has no setters for its private
 * fields, and reads them back through getters and toString.
 */
package com.solraren.saasyzjg.model;

public class Recipe extends BaseEntity {
    private String content;
    private String imgPath;
    private String name;
    private String no;
    private String url;

    public Recipe(String no, String name, String imgPath, String content, String url) {
        this.no = no;
        this.name = name;
        this.imgPath = imgPath;
        this.content = content;
        this.url = url;
    }

    public String getContent() {
        return this.content;
    }

    public String getImgPath() {
        return this.imgPath;
    }

    public String getName() {
        return this.name;
    }

    public String getNo() {
        return this.no;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Prints the fields in the order no, name, imgPath, content, url; a null field appears as the
     * text null, e.g. Recipe [no=1, name=null, ...].
     */
    public String toString() {
        return "Recipe [no=" + this.no + ", name=" + this.name + ", imgPath=" + this.imgPath + ", content=" + this.content + ", url=" + this.url + "]";
    }
}
