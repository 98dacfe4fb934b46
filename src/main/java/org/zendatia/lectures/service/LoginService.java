/*
 * Logs in by posting the user, password and device token. parser turns the info object into a User
 * and saves the same JSON in the PREFS store.
 */
package org.zendatia.lectures.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;
import org.zendatia.lectures.model.User;
import org.zendatia.lectures.util.Constant;

public class LoginService extends BaseService {

    public User user;

    public LoginService(Context context, ResponseHandler responseHandler) {
        super(context,responseHandler);
    }
    /**
     * Goes through post, so system and guid are added and onStart fires.
     */
    public void login(String user,String pass,String token) {
        RequestParams params = new RequestParams();
        params.put("user",user);
        params.put("pass",pass);
        params.put("devicetokenId",token);
        post("login",params);
    }
    @Override
    public boolean parser(JSONObject jsonObject) {
        try {
            // Throws if info is missing, leaving user unchanged and returning false.
            user = gson.fromJson(jsonObject.getJSONObject("info").toString(),User.class);
            SharedPreferences.Editor editor = context.getSharedPreferences(Constant.PREFS,Context.MODE_PRIVATE).edit();
            // Stored under the key "User", the class's simple name, as raw JSON that Gson can read
            // back. apply writes asynchronously.
            editor.putString(User.class.getSimpleName(),jsonObject.getJSONObject("info").toString());
            editor.apply();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
