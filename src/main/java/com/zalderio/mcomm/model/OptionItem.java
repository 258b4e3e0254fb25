package com.zalderio.mcomm.model;

/**
 * A value and its display label.
 */
public class OptionItem {

    @com.google.a.a.c(a = "value")
    private String value;

    @com.google.a.a.c(a = "label")
    private String label;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
