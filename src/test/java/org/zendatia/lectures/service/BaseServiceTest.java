/*
 * Checks that a service call reports its outcome to BaseService.ResponseHandler as start, then
 * success or fail, then finish, against the stub API server. The recorder appends one word per
 * callback to a shared list. call() clears that list, calls get on a new CategoryService with the
 * given prefix, and settles the device before returning the list. Two extra contexts on the shared
 * server add an answer with a bad code and a dropped connection.
 */
package org.zendatia.lectures.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.RequestParams;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zendatia.lectures.stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {
    private final List<String> events = new ArrayList<>();
    private final BaseService.ResponseHandler recorder = new BaseService.ResponseHandler() {
        public void onStart(BaseService service) {
            events.add("start");
        }

        public void onSuccess(BaseService service, JSONObject jsonObject) {
            events.add("success");
        }

        public void onFail(BaseService service, JSONObject jsonObject) {
            events.add("fail " + jsonObject.optString("msg"));
        }

        public void onFinish(BaseService service) {
            events.add("finish");
        }
    };

    /**
     * Returns the events field itself, not a copy, so a caller must read it before the next call
     * clears it.
     */
    private List<String> call(Device device, String prefix) throws Exception {
        events.clear();
        new CategoryService(RuntimeEnvironment.getApplication(), recorder).get(prefix, new RequestParams());
        device.settle();
        return events;
    }

    @Test
    public void statusCodeAndNetworkFailure() throws Exception {
        Device device = new Device();
        // HttpServer sends each request to the context with the longest matching path. This
        // context therefore wins over the server's own /api/ handler for test_code.
        Device.server().http.createContext("/api/test_code", exchange -> {
            byte[] body = "{\"code\":2,\"msg\":\"bad code\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // Closing without sending headers drops the connection, so the fail text is not fixed and
        // the assertion below only checks the shape of the events.
        Device.server().http.createContext("/api/test_drop", exchange -> exchange.close());

        assertEquals(List.of("start", "success", "finish"), call(device, "whatNews"));
        // The call nothing reaches the server's default branch. Its refusal text, Unknown call
        // nothing, must arrive unchanged in onFail.
        assertEquals(List.of("start", "fail Unknown call nothing", "finish"), call(device, "nothing"));
        assertEquals(List.of("start", "fail bad code", "finish"), call(device, "test_code"));
        String dropped = call(device, "test_drop").toString();
        assertTrue(dropped, dropped.matches("\\[start, fail .+, finish\\]"));
    }
}
