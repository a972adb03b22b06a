/*
 * Holds one withdrawal as read from the response, with its amount, transaction code, method,
 * creation time and status all stored as strings.
 */
package com.solbetor.application;

/**
 * One withdrawal row; status is kept as text.
 */
public class WithdrawalHistory {
    private String amount;
    private String transactionCode;
    /**
     * The method is free text, not a fixed set of values in this class.
     */
    private String withdrawalMethod;
    /**
     * Creation time is kept unparsed, so sorting by this field compares characters, not times.
     */
    private String createdDtm;
    private String status;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransactionCode() {
        return transactionCode;
    }

    public void setTransactionCode(String transactionCode) {
        this.transactionCode = transactionCode;
    }

    public String getWithdrawalMethod() {
        return withdrawalMethod;
    }

    public void setWithdrawalMethod(String withdrawalMethod) {
        this.withdrawalMethod = withdrawalMethod;
    }

    public String getCreatedDtm() {
        return createdDtm;
    }

    public void setCreatedDtm(String createdDtm) {
        this.createdDtm = createdDtm;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
