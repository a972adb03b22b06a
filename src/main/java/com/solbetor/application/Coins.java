/*
 * Plain data holder for one coin as read from the server's JSON, with a getter and setter per
 * field and no logic of its own. Price, amounts, quantity, status and the new flag are kept as
 * strings; only the 24-hour change percentage is numeric. Implementing Serializable lets a whole
 * instance be put into a Bundle or Intent as a serializable extra.
 */
package com.solbetor.application;

import java.io.Serializable;

//class to get the data of coins
public class Coins implements Serializable {
    private String coinName;
    private String coinSymbol;
    /**
     * Both list activities fill this with String.valueOf of a double, so 0.5 reads "0.5" but
     * 12345678.0 reads "1.2345678E7".
     */
    private String coinPrice;
    private String coinImage;
    private String coinUserAmount;
    private String coinQuantity;
    private String coinActiveStatus;
    private String coinWebViewUrl;
    private String coinGraphWidgets;
    private String priceChanges;
    /**
     * A primitive float, so a coin whose percentage was never set reads 0.0 rather than null.
     */
    private float priceChangesPercentage;
    /**
     * Kept as the server's raw text rather than a boolean, so callers compare strings.
     */
    private String isNew;

    public String getCoinActiveStatus() {
        return coinActiveStatus;
    }

    public void setCoinActiveStatus(String coinActiveStatus) {
        this.coinActiveStatus = coinActiveStatus;
    }

    public String getCoinQuantity() {
        return coinQuantity;
    }

    public void setCoinQuantity(String coinQuantity) {
        this.coinQuantity = coinQuantity;
    }

    public String getCoinUserAmount() {
        return coinUserAmount;
    }

    public void setCoinUserAmount(String coinUserAmount) {
        this.coinUserAmount = coinUserAmount;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getCoinSymbol() {
        return coinSymbol;
    }

    public void setCoinSymbol(String coinSymbol) {
        this.coinSymbol = coinSymbol;
    }

    public String getCoinImage() {
        return coinImage;
    }

    public void setCoinImage(String coinImage) {
        this.coinImage = coinImage;
    }

    public String getCoinPrice() {
        return coinPrice;
    }

    public void setCoinPrice(String coinPrice) {
        this.coinPrice = coinPrice;
    }

    public String getCoinPriceChange() {
        return coinPriceChange;
    }

    public void setCoinPriceChange(String coinPriceChange) {
        this.coinPriceChange = coinPriceChange;
    }

    /**
     * Declared after its accessors, which Java allows. Neither list activity in this package sets
     * it, so coins they build leave it null.
     */
    private String coinPriceChange;

    public String getPriceChanges() {
        return priceChanges;
    }

    public void setPriceChanges(String priceChanges) {
        this.priceChanges = priceChanges;
    }

    public float getPriceChangesPercentage() {
        return priceChangesPercentage;
    }

    public void setPriceChangesPercentage(float priceChangesPercentage) {
        this.priceChangesPercentage = priceChangesPercentage;
    }

    public String getCoinWebViewUrl() {
        return coinWebViewUrl;
    }

    public void setCoinWebViewUrl(String coinWebViewUrl) {
        this.coinWebViewUrl = coinWebViewUrl;
    }

    public String getCoinGraphWidgets() {
        return coinGraphWidgets;
    }

    public void setCoinGraphWidgets(String coinGraphWidgets) {
        this.coinGraphWidgets = coinGraphWidgets;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }
}
