/*
 * Serializable bean for one school, set and read through plain accessors; UserBaseInfo holds a
 * list of these as its schools.
 */
package com.elterel.bschautho;

import java.io.Serializable;

/**
 * A school (or other organisation) a user belongs to: {"id":..,"name":"..","logoAddress":".."}.
 */
public class Group implements Serializable {
    /**
     * Fixed, so Java serialization checks this id rather than one computed from the class's
     * members.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String logoAddress;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoAddress() {
        return logoAddress;
    }

    public void setLogoAddress(String logoAddress) {
        this.logoAddress = logoAddress;
    }
}
