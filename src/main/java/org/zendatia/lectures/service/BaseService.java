/*
 * Shared HTTP plumbing for the API services. Subclasses build RequestParams and call one of the
 * request methods, which send the request with AsyncHttpClient to HOST plus a relative path. Every
 * reply passes through success or fail. These check the JSON status and code fields and then
 * report through the ResponseHandler given at construction. When isCached is true, get can also
 * answer from, and write to, a SharedPreferences store keyed by path and parameters.
 */
package org.zendatia.lectures.service;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.zendatia.lectures.util.Constant;

import java.util.Collections;

public abstract class BaseService {

    /**
     * Base URL comes from the lectures.api system property, with a built-in default. Each path is
     * appended by plain concatenation, so the base must end with a slash.
     */
    private static final String HOST = System.getProperty("lectures.api", "https://lectures-api.example/api/");
    /**
     * Sent as the system field on every get and post.
     */
    private final static String SYSTEM = "android";
    /**
     * Sent as the guid field on every get and post.
     */
    private final static String GUID = "YOUR_GUID";
    protected Context context;
    /**
     * When true, get replays a stored body if one exists, and success stores the body after a
     * network reply.
     */
    protected boolean isCached;
    /**
     * Assigned only in get, so success caches under the key of the get most recently started.
     */
    private String keyCached;
    protected Gson gson;
    /**
     * May be null. Every callback is guarded, so a service without a handler still sends requests.
     */
    private  ResponseHandler responseHandler;
    public String message;

    public BaseService(Context context,ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
        this.context = context;
        gson = new Gson();
    }
    /**
     * Handles 2xx replies by decoding the body as UTF-8 JSON. A present status or code other than
     * 1 counts as failure, so {"status":0} goes to fail(null, body).
     */
    private void success(byte[] responseBody){
        try {
            String html = new String(responseBody, "UTF-8");
            JSONObject jsonObject = new JSONObject(html);
            // A non-numeric status makes getInt throw, which the catch below reports as a failure.
            if (!jsonObject.isNull("status") && jsonObject.getInt("status") != 1) {
                fail(null,responseBody);
                return;
            }
            if(!jsonObject.isNull("code") && jsonObject.getInt("code") != 1){
                fail(null,responseBody);
                return;
            }

            // The raw text is cached rather than the parsed object, so a cache hit parses it
            // again. commit writes before the handler is called.
            if(isCached)
            context.getSharedPreferences(Constant.PREFS_API,Context.MODE_PRIVATE).edit().putString(keyCached,html).commit();

            if(responseHandler != null)
            responseHandler.onSuccess(this,jsonObject);
        } catch (Exception e) {
            // Any exception, including one from the handler's own onSuccess, goes to fail, which
            // sends onFinish itself. The return stops a second onFinish.
            e.printStackTrace();
            fail(e,responseBody);
            return;
        }
        if(responseHandler != null)
            responseHandler.onFinish(this);
    }
    /**
     * Passes the body on as JSON when possible. If the body is null or not JSON, it sends a
     * one-entry object whose msg is String.valueOf(error).
     */
    private void fail(Throwable error, byte[] responseBody){

        try {
            String html = new String(responseBody, "UTF-8");
            if(responseHandler != null)
                responseHandler.onFail(this,new JSONObject(html));
        } catch (Exception e) {
            e.printStackTrace();
            if(responseHandler != null)
                responseHandler.onFail(this,new JSONObject(Collections.singletonMap("msg", String.valueOf(error))));
        }
        // Runs on both paths, so every onFail is followed by onFinish.
        if(responseHandler != null)
            responseHandler.onFinish(this);
    }
    /**
     * Modifies the caller's params by adding system and guid, then either replays a cached body or
     * sends the GET.
     */
    public void get(String prefix, RequestParams requestParams) {
        requestParams.put("system", SYSTEM);
        requestParams.put("guid", GUID);
        if(responseHandler != null)
          responseHandler.onStart(this);
        if(isCached){
            // Built after system and guid are added, so the same path with the same params always
            // maps to one entry.
            keyCached = prefix+requestParams.toString();
            String response = context.getSharedPreferences(Constant.PREFS_API, Context.MODE_PRIVATE).getString(keyCached,"");
            // An empty string means no entry, so the request goes to the network.
            if(!"".equals(response)){
                try {
                    if(responseHandler != null)
                    responseHandler.onSuccess(this,new JSONObject(response));
                } catch (JSONException e) {
                    // A stored body that fails to parse is only logged. onFinish still follows
                    // with no onSuccess or onFail.
                    e.printStackTrace();
                }
                if(responseHandler != null)
                responseHandler.onFinish(this);
                // A cache hit never also reaches the network.
                return;
            }
        }
        new AsyncHttpClient().get(context,HOST + prefix, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                success(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                fail(error,responseBody);
            }
        });
    }

    /**
     * Same flow as get, without the cache: onStart, then system and guid are added, then the reply
     * goes to success or fail.
     */
    public void post(String url, RequestParams params) {
        if(responseHandler != null)
            responseHandler.onStart(this);
        AsyncHttpClient client = new AsyncHttpClient();
        params.put("system", SYSTEM);
        params.put("guid", GUID);
        client.post(context,HOST + url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                success(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                fail(error,responseBody);
            }
        });
    }
    /**
     * Turns a response object into the subclass's typed fields and returns true on success.
     * Nothing in this class calls it.
     */
    public abstract boolean parser(JSONObject jsonObject);
    /**
     * Sends the params exactly as given, with no system or guid and no onStart, so the handler
     * sees only the result callbacks and onFinish.
     */
    public void patch(String url, final RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.patch(context,HOST + url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                success(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                fail(error,responseBody);
            }
        });
    }
    /**
     * Same PATCH as patch: no added fields and no onStart.
     */
    public void update(String url, final RequestParams params){
        AsyncHttpClient client = new AsyncHttpClient();
        client.patch(context, HOST + url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                success(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                fail(error, responseBody);
            }
        });
    }
    /**
     * DELETE without parameters. Like patch, it fires no onStart.
     */
    public void delete(String url) {
        AsyncHttpClient client = new AsyncHttpClient();

        client.delete(context,HOST + url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                success(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                fail(error,responseBody);
            }
        });
    }

    /**
     * This overload passes query params and calls the client without a Context.
     */
    public void delete(String url, RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();

        client.delete( HOST + url,params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                success(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                fail(error,responseBody);
            }
        });
    }

    /**
     * One request's callbacks, usually onStart, then onSuccess or onFail, then onFinish. The
     * service passes itself, so one handler can tell several services apart.
     */
    public interface ResponseHandler {
        void onStart(BaseService service);
        void onSuccess(BaseService service,JSONObject jsonObject);
        void onFail(BaseService service,JSONObject jsonObject);
        void onFinish(BaseService service);
    }
}
