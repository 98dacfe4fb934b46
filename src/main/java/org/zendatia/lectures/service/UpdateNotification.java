/*
 * Sends a user's notification on/off setting through BaseService.get. Its parser reads nothing
 * from the response.
 */
package org.zendatia.lectures.service;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class UpdateNotification extends BaseService {

    public UpdateNotification(Context context, ResponseHandler responseHandler) {
        super(context, responseHandler);
    }

    public void updateNotify(boolean enabled, String user) {
        RequestParams params = new RequestParams();
        params.put("user", user);
        // The flag goes out as "1" or "0".
        params.put("status", enabled ? "1":"0");
        get("update_notice", params);
    }


    @Override
    public boolean parser(JSONObject jsonObject) {
        // Always false, so nothing is parsed from the response.
        return false;
    }
}
