// Stand-in for Play Billing's Purchase: a purchased product with its account id, token and order id.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    public static final class AccountIdentifiers {
        private final String obfuscatedAccountId;

        AccountIdentifiers(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
        }

        public String getObfuscatedAccountId() {
            return obfuscatedAccountId;
        }
    }

    private final String accountId;
    private final String productId;
    private final String purchaseToken;
    private final String orderId;

    Purchase(String accountId, String productId, String purchaseToken, String orderId) {
        this.accountId = accountId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
    }

    public int getPurchaseState() {
        // Always PURCHASED, while Play Billing also reports PENDING purchases.
        return PurchaseState.PURCHASED;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        // Never null here, even when there is no account id, unlike Play Billing, which returns
        // null then.
        return new AccountIdentifiers(accountId);
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }
}
