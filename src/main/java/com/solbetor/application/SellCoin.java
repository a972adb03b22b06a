/*
 * Holds one deposit that can be sold, with the coin, its amount and quantity, the deposit's id and
 * an icon name all kept as the strings from the response.
 */
package com.solbetor.application;

/**
 * One sellable deposit; icon is the file name under the icons path.
 */
public class SellCoin {
    /**
     * Amount and quantity are separate strings, and nothing here relates one to the other.
     */
    private String amount;
    private String coinName;
    private String depositId;
    private String icon;
    private String quantity;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getDepositId() {
        return depositId;
    }

    public void setDepositId(String depositId) {
        this.depositId = depositId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
