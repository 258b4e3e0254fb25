package com.zalderio.mcomm.model;

/**
 * A single name.
 */
public class NameItem {

    @com.google.a.a.c(a = "name")
    private String name;

    public String getName() {
        return name;
    }
}
