/*
 * Sends the registration form to the "register" endpoint and decides, from the answer, whether it
 * succeeded.
 */
package org.zendatia.lectures.service;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class RegisterService extends BaseService {

    public RegisterService(Context context, ResponseHandler responseHandler) {
        super(context, responseHandler);
    }

    public void register(String user, String email, String pass) {
        RequestParams params = new RequestParams();
        params.put("user", user);
        params.put("email", email);
        params.put("pass", pass);
        // post is the base class's request; its answer reaches the handler given to the
        // constructor.
        post("register", params);
    }

    @Override
    public boolean parser(JSONObject jsonObject) {
        // A missing "info" key and a JSON null both count as failure; any other value, even an
        // empty one, counts as success.
        return !jsonObject.isNull("info");
    }
}
