package com.sdk.pay;

public final class R {
    private R() {
    }
}
