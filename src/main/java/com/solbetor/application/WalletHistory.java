/*
 * Holds one wallet history row as read from the response. The amount, transaction id, detail text,
 * status and the created and updated times are all kept as strings, with no parsing or checks.
 */
package com.solbetor.application;

/**
 * One wallet history row; status is kept as text.
 */
public class WalletHistory {
    /**
     * Amount is text, so any sum or comparison needs the caller to parse it first.
     */
    private String amount;
    private String transactionId;
    private String detail;
    private String status;
    /**
     * Dates stay in whatever text form the response used; nothing here parses or compares them.
     */
    private String createdDate;
    private String updateDate;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
