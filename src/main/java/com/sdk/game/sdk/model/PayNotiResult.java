/*
 * Holds the amount, currency and product id of a payment result plus a second sev amount with its
 * own currency. The string getters turn null into an empty string, and the double getters return
 * 0.0 while unset.
 */
package com.sdk.game.sdk.model;

public class PayNotiResult {
    double amount;
    String currency;
    String product_id;
    double sev;
    String sev_currency;

    /**
     * The fields are package-private, so code in this package can set them without the setters.
     */
    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency == null ? "" : currency;
    }

    public String getProduct_id() {
        return product_id == null ? "" : product_id;
    }

    public double getSev() {
        return sev;
    }

    public String getSev_currency() {
        return sev_currency == null ? "" : sev_currency;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setSev(double sev) {
        this.sev = sev;
    }

    public void setSev_currency(String sev_currency) {
        this.sev_currency = sev_currency;
    }
}
