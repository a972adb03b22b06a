/*
 * Holds dashboard values: earnings and the active deposit as ints, so fractional amounts cannot be
 * stored, and the referral code as a string. There is no logic beyond the getters and setters.
 */
package com.solbetor.application;

//class to save remaining values fetched on dashboard
public class Dashboard {
    private int dashEarnings;
    private int dashActiveDeposit;
    private String dashRefCode;

    public int getDashEarnings() {
        return dashEarnings;
    }

    public void setDashEarnings(int dashEarnings) {
        this.dashEarnings = dashEarnings;
    }

    public int getDashActiveDeposit() {
        return dashActiveDeposit;
    }

    public void setDashActiveDeposit(int dashActiveDeposit) {
        this.dashActiveDeposit = dashActiveDeposit;
    }

    public String getDashRefCode() {
        return dashRefCode;
    }

    public void setDashRefCode(String dashRefCode) {
        this.dashRefCode = dashRefCode;
    }
}
