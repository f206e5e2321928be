/*
 * A bridge message holds an id, an action and a JSON payload. cloneAsResponse builds a JS_CALLBACK
 * reply that keeps the request id, and response() makes a success payload.
 */
package com.caldavik.android.phone.bridge.protocol;

import com.alibaba.fastjson.JSONObject;

public class BridgeEvent {
    public String id;
    public String action;
    public JSONObject data;

    public static BridgeEvent cloneAsResponse(BridgeEvent request) {
        BridgeEvent event = new BridgeEvent();
        // A null request gives an event whose fields are all null.
        if(request != null) {
            event.id = request.id;
            event.action = "JS_CALLBACK";
            event.data = new JSONObject();
        }
        return event;
    }

    public static JSONObject response() {
        JSONObject object = new JSONObject();
        object.put("success", true);
        return object;
    }
}
