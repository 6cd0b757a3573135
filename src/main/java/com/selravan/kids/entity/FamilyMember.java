/*
 * Contact entry with relation, phone fields and an int category.
 */
package com.selravan.kids.entity;

public class FamilyMember {

    /**
     * Codes 1 to 4 for category; a new instance holds 0, matching none.
     */
    public static final int CATEGORY_ADMIN = 1;
    public static final int CATEGORY_BACKUP_ADMIN = 2;
    public static final int CATEGORY_OTHERS = 3;
    public static final int CATEGORY_FRIEND = 4;

    public String relation;
    public String phonenumber;
    public String phonename;
    public String displayName;
    public String phoneid;
    public int category;
}
