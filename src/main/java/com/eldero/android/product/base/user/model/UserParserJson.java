/*
 * Turns the login response JSON into a Bundle for the login handler message. A successful answer
 * yields a UserEntity under userInfoEntity, and anything else yields a text under message.
 */
package com.eldero.android.product.base.user.model;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

public class UserParserJson {
    private Context context;

    public UserParserJson(Context context) {
        this.context = context;
    }

    public Bundle parseLogin(String json,String type) {
        Bundle bundle = null;
        try {
            // The bundle is created before any parsing, so the method never returns null; callers
            // check its keys instead.
            bundle = new Bundle();
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.optString("result");
            UserEntity userEntity = new UserEntity();
            // Only the string "true" counts here. optString turns a JSON boolean true into "true"
            // as well, and a missing key gives "".
            if ("true".equals(result)) {
                // If the member object is missing, item is null and the next line throws a
                // NullPointerException, which the catch below turns into the generic failure
                // message.
                JSONObject item = jsonObject.optJSONObject("member");
                userEntity.setIsauth(item.optString("isauth"));
                userEntity.setLoginname(item.optString("loginname"));
                userEntity.setLoginType(item.optString("loginType"));
                userEntity.setNewname(item.optString("newname"));
                userEntity.setPhone(item.optString("phone"));
                userEntity.setMobile(item.optString("mobile"));
                userEntity.setAddress(item.optString("address"));
                userEntity.setResult(item.optString("result"));
                userEntity.setSessionid(item.optString("sessionid"));
                userEntity.setSundata(item.optString("sundata"));
                userEntity.setTicket(item.optString("ticket"));
                userEntity.setToken(item.optString("token"));
                // The type comes from the caller's requested user type, while loginType is copied
                // from the server.
                userEntity.setType(type);
                userEntity.setUuid(item.optString("uuid"));
                userEntity.setEmail(item.optString("email"));
                bundle.putSerializable("userInfoEntity", userEntity);
            } else {
                // Holds the server's message, or an empty string if the server sends none.
                bundle.putString("message", jsonObject.optString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse error leaves only this message in the bundle; putSerializable is the last
            // step of the success branch, so no entity is present on this path.
            bundle.putString("message", "登录失败");
        }
        return bundle;
    }

}
