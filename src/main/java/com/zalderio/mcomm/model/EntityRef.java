package com.zalderio.mcomm.model;

/**
 * Model class of entity.
 * 
 */
public class EntityRef {
    /**
     * Entity Id
     */
    private Long id;
    /**
     * Entity Name
     */
    private String name;

    /**
     * Default constructor.
     */
    public EntityRef() {
    }

    /**
     * Constructor with parameter
     * 
     * @param id
     * @param name
     */
    public EntityRef(Long id, String name) {
        // Both values are stored as given, and either may be null.
        this.id = id;
        this.name = name;
    }

    /**
     * Constructor with parameter
     * 
     * @param name
     */
    public EntityRef(String name) {
        // The id stays null with this constructor. Callers that need an id must call setId
        // afterwards.
        this.name = name;
    }

    /**
     * @return The id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return The name
     */
    public String getName() {
        // There is no setter, so the name is fixed by the constructor or by deserialization.
        return name;
    }

}
