package com.zalderio.mcomm.model;

/**
 * Model class of a received push notification, stored in the NOTIFICATION table.
 * 
 */
public class Notification {
    /**
     * Notification id (local row id)
     */
    private Long id;
    /**
     * Notification target id: the order, list or product the push refers to
     */
    private String notifyId;
    /**
     * Notification type ("order", "list" or "product")
     */
    private String type;
    /**
     * Notification message
     */
    private String message;
    /**
     * Notification user id
     */
    private String userId;
    /**
     * Notification created date
     */
    private String createdDate;
    /**
     * Notification flag: true once read
     */
    private Boolean flag;

    /**
     * Constructor with parameter
     * 
     * @param id
     * @param notifyId
     * @param type
     * @param message
     * @param userId
     * @param createdDate
     * @param flag
     */
    public Notification(Long id, String notifyId, String type, String message, String userId,
            String createdDate, Boolean flag) {
        // Sets every column, including the local row id and read flag.
        this.id = id;
        this.notifyId = notifyId;
        this.type = type;
        this.message = message;
        this.userId = userId;
        this.createdDate = createdDate;
        this.flag = flag;
    }

    /**
     * Constructor with parameter
     * 
     * @param notifyId
     * @param type
     * @param message
     */
    public Notification(String notifyId, String type, String message) {
        // Leaves id, userId, createdDate and flag null until their setters are called.
        this.notifyId = notifyId;
        this.type = type;
        this.message = message;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the notifyId
     */
    public String getNotifyId() {
        // notifyId, type and message have no setters, so they are fixed at construction.
        return notifyId;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return the createdDate
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * @param createdDate the createdDate to set
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * @return the flag
     */
    public Boolean getFlag() {
        // Boolean, not boolean. A notification built from the three-argument constructor returns
        // null here until setFlag.
        return flag;
    }

    /**
     * @param flag the flag to set
     */
    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

}
