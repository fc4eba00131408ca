/*
 * Records its generic argument when constructed, so a reply parser knows the target type.
 */
package com.sdk.game.network;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reply callback; mType is the type argument of the subclass, which ApiClient parses the reply into.
 */
public abstract class ResultCallback<T> {

    public Type mType;

    public ResultCallback() {
        // Needs a direct subclass with a type argument. For example, new
        // ResultCallback<String>(){...} gives String, while a raw subclass makes the cast throw
        // ClassCastException.
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onSuccess(T result);

    public abstract void onError(int code, String msg);
}
