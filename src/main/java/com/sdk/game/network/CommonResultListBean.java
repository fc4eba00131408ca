/*
 * Adds a typed list payload to the fields of CommonResultBaseBean.
 */
package com.sdk.game.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Envelope whose data is a list; getBody is empty when the reply has none.
 */
public class CommonResultListBean<T> extends CommonResultBaseBean {

    private List<T> data;

    public List<T> getBody() {
        // A new empty list is made on each call when data is null, so items added to it are not
        // kept.
        return data == null ? new ArrayList<T>() : data;
    }
}
