/*
 * Gson maps this bean both ways. parseList reads the array the page's queue returns, and toJson
 * writes a reply once responseId and responseData are set; only those response fields have
 * setters.
 */
package bridge;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One message between the page and native code, as JSON.
 */
public class BridgeMessage {
    /**
     * Present when the page's sender passed a callback; copying it into responseId lets the page's
     * script find and call that callback.
     */
    private String callbackId;
    private String responseId;
    private String responseData;
    private String handlerName;
    private String data;

    public static List<BridgeMessage> parseList(String json) {
        return new Gson().fromJson(json, new TypeToken<List<BridgeMessage>>() {}.getType());
    }

    public String toJson() {
        // A default Gson leaves out null fields, so a reply holds only the fields that were set.
        return new Gson().toJson(this);
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public String getData() {
        return data;
    }
}
