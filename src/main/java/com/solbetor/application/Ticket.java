/*
 * Holds one support ticket as read from the response. The text fields, including priority and the
 * creation time, stay strings; only the resolved flag is a boolean.
 */
package com.solbetor.application;

/**
 * One support ticket. resolved is true when the response's "resolved" is "1".
 */
public class Ticket {
    private String id;
    private String subject;
    private String message;
    /**
     * Priority is kept as text, so any ordering or mapping of its values happens outside this
     * class.
     */
    private String priority;
    private String createdOn;
    private String categoryName;
    /**
     * Defaults to false until setResolved is called, so a ticket built without it reads as
     * unresolved.
     */
    private boolean resolved;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isResolved() {
        return resolved;
    }

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }
}
