/*
 * Holds a response code and message list; getFirstMsg returns the first message, or an empty
 * string when the list is null or empty.
 */
package com.sdk.game.network;

public class CommonResultBaseBean {

    private int code;
    private String[] msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String[] getMsg() {
        return msg;
    }

    public void setMsg(String[] msg) {
        this.msg = msg;
    }

    public String getFirstMsg(){
        return msg == null || msg.length == 0 ? "" : msg[0];
    }
}
