/*
 * Holds one referral row as the text the referral dialog parsed from each server record; the list
 * adapter reads it back to fill a row. Every value stays a string, so amounts are shown as
 * received and never computed.
 */
package com.solbetor.application;

public class UserReferral{
    private String userRefName;
    private String refDate;
    private String refAmount;
    /**
     * Filled from the record's totalInvested value; the adapter shows "0.00" when this text is
     * "null" in any letter case.
     */
    private String totalRefAmount;

    private String level;

    public String getUserRefName() {
        return userRefName;
    }

    public void setUserRefName(String userRefName) {
        this.userRefName = userRefName;
    }

    public String getRefDate() {
        return refDate;
    }

    public void setRefDate(String refDate) {
        this.refDate = refDate;
    }

    public String getRefAmount() {
        return refAmount;
    }

    public void setRefAmount(String refAmount) {
        this.refAmount = refAmount;
    }

    public String getTotalRefAmount() {
        return totalRefAmount;
    }

    public void setTotalRefAmount(String totalRefAmount) {
        this.totalRefAmount = totalRefAmount;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
