package com.zalderio.mcomm.model;

/**
 * Model class of BuyRequest.
 * 
 */
public class BuyRequest {
    /**
     * BuyRequest first
     */
    private Object first;

    /**
     * Declared as Object, so Gson yields a map, list, String, Double or Boolean depending on the
     * JSON. Callers must check the type before casting.
     */
    public Object getFirst() {
        return first;
    }

    /**
     * @param first the first to set
     */
    public void setFirst(Object first) {
        this.first = first;
    }

    /**
     * @param second the second to set
     */
    public void setSecond(Object second) {
        // There is no getter for second, so a value set here is not read back through this class.
        this.second = second;
    }

    /**
     * BuyRequest second
     */
    @SuppressWarnings("unused")
    private Object second;
}
