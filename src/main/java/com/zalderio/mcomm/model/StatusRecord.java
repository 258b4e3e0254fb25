package com.zalderio.mcomm.model;

/**
 * Model class of StatusRecord.
 * 
 */
public class StatusRecord {
    /**
     * Status id
     */
    private Long id;
    /**
     * Status level
     */
    private Integer level;
    /**
     * Status enabled
     */
    private boolean enabled;

    /**
     * Default constructor.
     */
    public StatusRecord() {
    }

    /**
     * Constructor with parameter
     * 
     * @param id
     * @param level
     * @param enabled
     */
    public StatusRecord(Long id, Integer level, Boolean enabled) {
        // enabled is a Boolean parameter stored in a primitive field, so passing null throws
        // NullPointerException on unboxing.
        this.id = id;
        this.level = level;
        this.enabled = enabled;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(Boolean enabled) {
        // Passing null here also throws NullPointerException when it is unboxed into the primitive
        // field.
        this.enabled = enabled;
    }

    /**
     * @param level the level to set
     */
    public void setLevel(Integer level) {
        this.level = level;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the level
     */
    public Integer getLevel() {
        // May be null; it is not defaulted.
        return level;
    }

    /**
     * @return the enabled
     */
    public Boolean getEnabled() {
        // Boxes the primitive, so this never returns null. It defaults to false.
        return enabled;
    }

}
