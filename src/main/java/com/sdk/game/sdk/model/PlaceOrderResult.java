/*
 * Carries the amount, currency and order number of a placed order; getCurrency and getOrderSn
 * return an empty string instead of null, so callers need no null checks.
 */
package com.sdk.game.sdk.model;

public class PlaceOrderResult {
    double amount;
    String currency;
    String order_sn;

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency == null ? "" : currency;
    }

    public String getOrderSn() {
        return order_sn == null ? "" : order_sn;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setOrderSn(String order_sn) {
        this.order_sn = order_sn;
    }
}
