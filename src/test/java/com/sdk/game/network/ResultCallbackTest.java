/*
 * Checks that the type an anonymous ResultCallback subclass holds in mType lets Gson build the
 * generic result beans, both single and list. It also checks that a list bean without data still
 * gives an empty body.
 */
package com.sdk.game.network;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class ResultCallbackTest {

    static class Role {
        String name;
        int level;
    }

    @Test
    public void replyIsParsedIntoTheCallbackType() {
        Gson gson = new Gson();
        CommonResultBean<Role> one = gson.fromJson("{\"code\":0,\"data\":{\"name\":\"a\",\"level\":3}}",
                new ResultCallback<CommonResultBean<Role>>() {
                    public void onSuccess(CommonResultBean<Role> result) {
                    }

                    public void onError(int code, String msg) {
                    }
                }.mType);
        assertEquals(3, one.getBody().level);
        CommonResultListBean<Role> list = gson.fromJson("{\"code\":0,\"data\":[{\"name\":\"b\"}]}",
                new ResultCallback<CommonResultListBean<Role>>() {
                    public void onSuccess(CommonResultListBean<Role> result) {
                    }

                    public void onError(int code, String msg) {
                    }
                }.mType);
        assertEquals("b", list.getBody().get(0).name);
        // list.getClass() is the raw class, so no element type is known. With no data key, the
        // test expects getBody to return an empty list, not null.
        CommonResultListBean<Role> none = gson.fromJson("{\"code\":1}", list.getClass());
        assertEquals(0, none.getBody().size());
    }
}
