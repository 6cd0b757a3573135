/*
 * Pairs a name with a picture path; the constructor takes name first, then path.
 */
package com.selravan.kids.entity;

public class RelationShip {

    public String picPath;
    public String name;

    public RelationShip(String name, String picPath) {
        this.picPath = picPath;
        this.name = name;
    }
}
