/*
 * Holds one coin transfer as read from the response, with every field a string.
 */
package com.solbetor.application;

/**
 * One coin transfer row; status is "0", "1" or "2" as text.
 */
public class TransferHistory {
    /**
     * Shown with the coin symbol appended and no space, e.g. "0.0002BTC".
     */
    private String amount;
    private String transferAddress;
    /**
     * The history screen shows "0" as Pending and "2" as Rejected, as CoinsTest checks.
     */
    private String status;
    private String createdOn;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransferAddress() {
        return transferAddress;
    }

    public void setTransferAddress(String transferAddress) {
        this.transferAddress = transferAddress;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }
}
