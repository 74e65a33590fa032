/*
 * Tests HttpManager's signed JSON POST and HttpClient's form and blocking posts against the stub
 * server. Each test fires a request and waits with Host.await until a listener or callback has
 * been reached. It then checks two things: what went on the wire, captured by an interceptor, and
 * what the caller was handed. Interceptors either replace HttpClient's static OkHttpClient by
 * reflection or are installed for a block through Steps.through. Expected ids, counts and replies
 * come from the stub store's seeded users and its reports list.
 */
package com.melvavio.one.lib.network.http;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvavio.one.Steps;
import com.melvavio.one.R;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.lib.network.http.core.HttpCallback;
import com.melvavio.one.lib.network.http.core.HttpClient;
import com.melvavio.one.lib.network.http.protocol.ResponseData;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.Store;
import com.melvavio.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** What PostRequestBuilder sends, and how HttpManager hands the server's replies to its listener. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    /** What a ResultListener was given. */
    static final class Reply extends DefaultResultListener {
        ResponseData data;
        /**
         * Boxed, so null means onError never came; an error code of 0 is still a real reply, as
         * the third test relies on.
         */
        Integer errorCode;
        String errorMsg;

        @Override
        public void onSuccess(ResponseData data) {
            this.data = data;
        }

        @Override
        public void onError(int statusCode, String statusMsg) {
            errorCode = statusCode;
            errorMsg = statusMsg;
        }

        /**
         * True once either callback has fired; every postJson here waits on this through
         * Host.await.
         */
        boolean done() {
            return data != null || errorCode != null;
        }
    }

    private Store store;
    private int userId;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        Host.newProcess();
        store = StubServer.store();
        // Narrowed to int so the param and the body text print it as a plain number, which the
        // tamper rewrite matches literally as "userId":<id>.
        userId = (int) Steps.guest().id;
    }

    private static String md5(String text) throws Exception {
        // BigInteger with signum 1 reads the digest as a positive number whatever its first bit.
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // %032x pads with leading zeros; a digest starting with byte 0x0f would otherwise print 31
        // hex digits instead of 32.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void bodyIsSignedOverTheSortedParamsAndTheServerRefusesOneTamperedAfterSigning() throws Exception {
        final List<String> bodies = new ArrayList<>();
        final List<String> types = new ArrayList<>();
        // A second seeded account whose id is swapped into the body after it has been signed.
        final long other = store.userByAccount("demo01").id;
        // A one-element array so the interceptor lambda sees the flag flipped later in the test.
        final boolean[] tamper = {false};
        Field field = HttpClient.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        // The field is static, so get(null) reads the client every HttpClient shares.
        OkHttpClient plain = (OkHttpClient) field.get(null);
        // A copy of the plain client with one more interceptor, written back into the static
        // field. The interceptor records each request's body text and content type before sending.
        // When tamper is set, it replaces the userId inside the already signed body but leaves
        // sign untouched.
        field.set(null, plain.newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            String body = buffer.readUtf8();
            bodies.add(body);
            types.add(String.valueOf(request.body().contentType()));
            if (tamper[0]) {
                body = body.replace("\"userId\":" + userId, "\"userId\":" + other);
                // The rebuilt body keeps the original content type, so only the userId differs
                // from what was signed.
                request = request.newBuilder().post(RequestBody.create(request.body().contentType(), body)).build();
            }
            return chain.proceed(request);
        }).build());
        try {
            String reportData = "{\"seconds\":5,\"gameId\":1}";
            Map<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            params.put("type", 2);
            params.put("reportData", reportData);
            Reply signed = new Reply();
            HttpManager.getInstance().postJson("http://capi.service.example/app/report", params, this, signed);
            Host.await(signed::done);

            JsonObject body = JsonParser.parseString(bodies.get(0)).getAsJsonObject();
            // Gson keeps keys in the order they were read, and the params came from a HashMap.
            // This therefore checks that the builder writes data's keys sorted.
            assertEquals(Arrays.asList("reportData", "type", "userId"), new ArrayList<>(body.getAsJsonObject("data").keySet()));
            // The sign is the MD5 of "android", then each key=value in sorted key order with no
            // separators, then the trailing salt. With userId 7 the input reads android,
            // reportData={"seconds":5,"gameId":1}, type=2, userId=7, then the salt, all run
            // together.
            assertEquals(md5("android" + "reportData=" + reportData + "type=2" + "userId=" + userId + "YOUR_SIGN_SALT"),
                    body.get("sign").getAsString());
            assertEquals("{\"caller\":\"android\"}", body.get("client").toString());
            assertEquals("md5", body.get("encrypt").getAsString());
            Application app = RuntimeEnvironment.getApplication();
            // The body carries the session id stored in preferences and the installed package's
            // versionCode, both read here at assertion time.
            assertEquals(PreferenceStore.getInstance(app).getString("sessionId", null), body.get("sessionId").getAsString());
            assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode, body.get("versionCode").getAsInt());
            assertEquals("application/json; charset=utf-8", types.get(0));
            assertEquals(200, signed.data.getState().getCode());
            assertEquals("{\"succ\":true}", signed.data.getData());

            // Counted before the tampered call so the last assertion proves the server stored
            // nothing for it.
            int reports = store.reports.size();
            tamper[0] = true;
            Reply tampered = new Reply();
            HttpManager.getInstance().postJson("http://capi.service.example/app/report", params, this, tampered);
            Host.await(tampered::done);

            assertNull(tampered.data);
            // A rejected signature comes back as HTTP 500 with the message "bad sign" and reaches
            // onError, not onSuccess with a failing state.
            assertEquals(500, (int) tampered.errorCode);
            assertEquals("bad sign", tampered.errorMsg);
            assertEquals(reports, store.reports.size());
        } finally {
            // Restored in finally because the field is static: a failed assertion would otherwise
            // leave the interceptor on every later request.
            field.set(null, plain);
        }
    }

    @Test
    public void otherStatesReachOnSuccessWithNullDataAndTransportFailuresReachOnError() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("oldPwd", "nope");
        params.put("newPwd", "secret99");
        Reply refused = new Reply();
        HttpManager.getInstance().postJson("http://api.service.example/user/modifyPwd", params, this, refused);
        Host.await(refused::done);
        // A business refusal, here a wrong old password, still arrives through onSuccess with the
        // server's state code and null data, so listeners must check the state themselves.
        assertEquals(5002005, refused.data.getState().getCode());
        assertNull(refused.data.getData());

        Reply missing = new Reply();
        HttpManager.getInstance().postJson("http://api.service.example/user/noSuchThing", params, this, missing);
        Host.await(missing::done);
        // An unknown path reaches onError with the HTTP status itself, and a network-error toast
        // is shown.
        assertEquals(404, (int) missing.errorCode);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_work_error), ShadowToast.getTextOfLatestToast());

        // a call without params is sent with empty data and answered
        Reply empty = new Reply();
        HttpManager.getInstance().postJson("http://api.service.example/user/getDefaultAvatars", new HashMap<String, Object>(), this, empty);
        Host.await(empty::done);
        assertEquals(200, empty.data.getState().getCode());
        assertNotNull(empty.data.getData());
    }

    /**
     * Builds a 200 reply for whatever request the chain holds, without reaching the server, so a
     * Steps.through interceptor can hand back any body.
     */
    private static Response ok(Interceptor.Chain chain, ResponseBody body) {
        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(body).build();
    }

    @Test
    public void aSuccessfulStatusWhoseBodyIsNoReplyOrBreaksOffReachesOnError() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        Reply page = new Reply();
        Steps.through(chain -> ok(chain, ResponseBody.create(MediaType.parse("text/html"), "<html>Service unavailable</html>")), () -> {
            HttpManager.getInstance().postJson("http://api.service.example/user/get", params, this, page);
            Host.await(page::done);
        });
        // An HTML body under status 200 cannot be read as a reply, so it reaches onError with code
        // 0 rather than the HTTP status.
        assertEquals(0, (int) page.errorCode);

        Reply cut = new Reply();
        // The body declares 4096 bytes, but its source throws on the first read, like a connection
        // dropped mid-body.
        Steps.through(chain -> ok(chain, ResponseBody.create(MediaType.parse("application/json"), 4096,
                Okio.buffer(new ForwardingSource(new Buffer().writeUtf8("{\"state\":")) {
                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        throw new IOException("connection reset");
                    }
                }))), () -> {
            HttpManager.getInstance().postJson("http://api.service.example/user/get", params, this, cut);
            Host.await(cut::done);
        });
        // The broken read also ends in onError with code 0 and shows the network-error toast.
        assertEquals(0, (int) cut.errorCode);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_work_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formParamsArePostedAsAFormAndTheBlockingPostKeepsEveryCharacterOfItsValues() throws Exception {
        List<String> types = new ArrayList<>();
        List<Response> responses = new ArrayList<>();
        // Fails the test on any error; progress is ignored.
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onResponse(Response response) {
                responses.add(response);
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError("error " + code + " " + msg);
            }

            @Override
            public void onProgress(long currentBytes, long totalBytes) {
            }
        };
        // Records each request's content type and lets it through unchanged.
        Steps.through(chain -> {
            types.add(String.valueOf(chain.request().body().contentType()));
            return chain.proceed(chain.request());
        }, () -> {
            new HttpClient().post().url("http://api.service.example/user/getDefaultAvatars").addParam("size", "2").enqueue(callback);
            Host.await(() -> !responses.isEmpty());
        });
        // A post built only with addParam goes out form-encoded, not as JSON.
        assertEquals("application/x-www-form-urlencoded", types.get(0));
        // Closed because its body is never read, which releases the connection.
        responses.get(0).close();

        // A value with quotes, a backslash and braces, to show that none of its characters are
        // lost or re-escaped on the way.
        String reportData = "{\"note\":\"say \\\"hi\\\" \\\\ {x}\",\"seconds\":5}";
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", 2);
        params.put("reportData", reportData);
        // execute blocks until the callback has run, so responses.get(1) is there with no await.
        new HttpClient().post().url("http://capi.service.example/app/report").jsonParams(params, "1").execute(callback);
        JsonObject reply = JsonParser.parseString(responses.get(1).body().string()).getAsJsonObject();
        assertEquals(200, reply.getAsJsonObject("state").get("code").getAsInt());
        // Reads the last stored report while holding the store's monitor, so the read does not
        // race writes made under the same lock.
        synchronized (store) {
            assertEquals(reportData, store.reports.get(store.reports.size() - 1).get("reportData").getAsString());
        }
    }
}
