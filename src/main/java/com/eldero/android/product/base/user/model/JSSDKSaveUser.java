/*
 * Reads the stored user row through UserBlf and hands it to the JS bridge in ElderoJSSDKUtil. A
 * row that exists is flattened into a string map, turned into JSON and passed on with the code 0,
 * while a missing row triggers the bridge logout instead.
 */
package com.eldero.android.product.base.user.model;

import com.eldero.android.utils.ElderoJSSDKUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JSSDKSaveUser {
    /*用户信息*/
    public static  void saveUser() {
        // A fresh UserBlf opens the same database settings as every other instance, so callers
        // must save their changes before calling this. getUserInfo yields null both for an empty
        // table and for a database error, and both lead to the logout branch.
        UserEntity entity =new UserBlf().getUserInfo();
        JSONObject jsonObject = null;
        Map<String, String> parameter = new HashMap<>();
        if (entity!=null) {

            parameter.put("loginname",entity.getLoginname());
            parameter.put("realname", entity.getRealname());
            parameter.put("mobile",entity.getMobile());
            parameter.put("address",entity.getAddress());
            parameter.put("phone",entity.getPhone());
            parameter.put("cardid",entity.getCardid());
            parameter.put("result",entity.getResult());
            parameter.put("token",entity.getToken());
            parameter.put("type",entity.getType());
            parameter.put("sundata",entity.getSundata());
            parameter.put("ticket",entity.getTicket());
            parameter.put("isauth",entity.getIsauth());
            parameter.put("sessionid",entity.getSessionid());
            parameter.put("newname",entity.getNewname());
            parameter.put("uuid",entity.getUuid());
            parameter.put("email",entity.getEmail());
            // loginType repeats the type field, which parseLogin fills from the caller's requested
            // user type, not from the server's loginType value.
            parameter.put("loginType",entity.getType());
            parameter.put("name",entity.getName());
            parameter.put("sex",entity.getSex());
            parameter.put("regno",entity.getRegno());
            parameter.put("busscope",entity.getBusscope());
            parameter.put("uniscid",entity.getUniscid());
            parameter.put("grade",entity.getGrade());
            // Built only inside this branch, so jsonObject stays null exactly when no user row was
            // found.
            jsonObject = new JSONObject(parameter);
        }

        if (jsonObject != null) {
            ElderoJSSDKUtil.TransmittingUserInfo(jsonObject.toString(),0);
        } else {
            ElderoJSSDKUtil.LoginOut();
        }
    }
}
