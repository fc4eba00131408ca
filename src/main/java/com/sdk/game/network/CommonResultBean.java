/*
 * Adds a typed payload to the base result; getBody returns the data field.
 */
package com.sdk.game.network;

public class CommonResultBean<T> extends CommonResultBaseBean {

    public T data;

    public void setData(T data){
        this.data = data;
    }

    public T getBody() {
        return data;
    }
}
