/*
 * Builds and sends POST requests carrying either a JSON envelope or a form body. jsonParams must
 * run before enqueue or execute to choose JSON: it stores the key-sorted parameters, their Gson
 * text and the request id. At send time the envelope wraps those parameters as "data" next to
 * client info, the stored session id, the app version and an MD5 "sign" computed from the same
 * sorted map. Without jsonParams the envelope is still built but a form body from mParams is sent
 * instead. enqueue hands the call to OkHttp through CallbackAdapter, while execute runs it on the
 * calling thread.
 */
package com.melvavio.one.lib.network.http.protocol;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.melvavio.one.MyApplication;
import com.melvavio.one.Utils.Md5Utils;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.lib.network.http.core.CallbackAdapter;
import com.melvavio.one.lib.network.http.core.HttpCallback;
import com.melvavio.one.lib.network.http.core.HttpClient;
import com.melvavio.one.lib.network.http.core.ParamsRequestBuilder;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class PostRequestBuilder extends ParamsRequestBuilder<PostRequestBuilder> {

    /**
     * Non-empty only after jsonParams, and its length is what selects the JSON body over the form
     * body.
     */
    private String mJsonParams = "";

    /**
     * Sorted parameters used both as the envelope "data" object and as the input to signature().
     */
    private Map<String, Object> stringObjectMap = new TreeMap<>();

    public PostRequestBuilder(HttpClient httpClient) {
        super(httpClient);
    }

    private String mStringId = "";

    private boolean sessionOld = false;

    public PostRequestBuilder jsonParams(Map<String, Object> params, String fetId) {
        // A null params map leaves this null; enqueue then throws inside its try and reports
        // through callback.onError(0, ...).
        this.stringObjectMap = ParamsSort.sortMapByKey(params);
        this.mJsonParams = new Gson().toJson(stringObjectMap);
        this.mStringId = fetId;

        return this;
    }

    @Override
    public void enqueue(HttpCallback callback) {
        try {
            // Thrown only to be caught below, so an empty url surfaces as callback.onError(0, "url
            // can not be null !").
            if (mUrl == null || mUrl.length() == 0) {
                throw new IllegalArgumentException("url can not be null !");
            }
            Request.Builder builder = new Request.Builder().url(mUrl);
            appendHeaders(builder, mHeaders);
            if (mTag != null) builder.tag(mTag);

            Context context = MyApplication.getAppContext();

            // Read from preferences on every send; when nothing is stored the value is null and
            // org.json drops the "sessionId" key.
            final String sessionId = PreferenceStore.getInstance(context).getString("sessionId", null);

            PackageManager manager = context.getPackageManager();
            // A missing package throws NameNotFoundException, which the catch below reports as an
            // error.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            int code = info.versionCode;

            JSONObject jsonObject = new JSONObject();
            JSONObject client = new JSONObject();
            JSONObject data = new JSONObject(this.stringObjectMap);

            client.put("caller", "android");
            // Putting null removes the key in org.json, so "client" carries only "caller".
            client.put("ex", null);

            jsonObject.put("id", mStringId);
            jsonObject.put("client", client);
            jsonObject.put("data", data);
            jsonObject.put("encrypt", "md5");
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("versionCode", code);

            // The signature covers only the "data" pairs, not the id, session id or version code.
            jsonObject.put("sign", signature());
            // The envelope above is built in both branches but sent only here; the form branch
            // uses mParams alone.
            if (mJsonParams.length() > 0) {
                String json = jsonObject.toString();
                RequestBody body = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), json);
                builder.post(body);
            } else {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                appendParams(bodyBuilder, mParams);
                builder.post(bodyBuilder.build());
            }
            Request request = builder.build();
            // Wrapping in CallbackAdapter gives the status split and main-thread posting of
            // errors.
            mMyOkHttp.getClient().newCall(request).enqueue(new CallbackAdapter(callback));
        } catch (Exception e) {
            // Reported at once on the calling thread with code 0; e.getMessage() may be null, for
            // example for a NullPointerException.
            callback.onError(0, e.getMessage());
        }
    }

    /**
     * Blocks the calling thread; the response reaches callback.onResponse directly whatever its
     * status, without CallbackAdapter, and this envelope carries no versionCode.
     */
    public void execute(HttpCallback callback) {
        try {
            if (mUrl == null || mUrl.length() == 0) {
                throw new IllegalArgumentException("url can not be null !");
            }
            Request.Builder builder = new Request.Builder().url(mUrl);
            appendHeaders(builder, mHeaders);
            if (mTag != null) builder.tag(mTag);

            Context context = MyApplication.getAppContext();
            final String sessionId = PreferenceStore.getInstance(context).getString("sessionId", null);


            JSONObject jsonObject = new JSONObject();
            JSONObject client = new JSONObject();

            client.put("caller", "android");
            client.put("ex", null);

            jsonObject.put("id", mStringId);
            jsonObject.put("client", client);
            jsonObject.put("data", new JSONObject(this.stringObjectMap));
            jsonObject.put("encrypt", "md5");
            jsonObject.put("sessionId", sessionId);

            jsonObject.put("sign", signature());

            // Serialized before the branch but used only when JSON is chosen.
            String json = jsonObject.toString();


            if (mJsonParams.length() > 0) {

                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                builder.post(body);
            } else {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                appendParams(bodyBuilder, mParams);
                builder.post(bodyBuilder.build());
            }
            Request request = builder.build();
            Response response = mMyOkHttp.getClient().newCall(request).execute();
            callback.onResponse(response);
        } catch (Exception e) {
            callback.onError(0, e.getMessage());
        }
    }

    /** The signature: md5 of caller + sorted key=value pairs + salt. */
    private String signature() {
        // Example: sorted map {a=1, b=x} gives pairs "a=1b=x" and text "android" + "a=1b=x" + the
        // fixed salt; there is no separator between pairs.
        String pairs = "";
        Iterator<Map.Entry<String, Object>> entries = stringObjectMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            // Values are joined through string conversion, so the value 1.0 signs as "1.0"; the
            // key order comes from the TreeMap.
            pairs += entry.getKey() + "=" + entry.getValue();
        }

        String text = "android";
        // trim removes only leading and trailing whitespace, not spaces inside values.
        text += pairs.trim();
        text += "YOUR_SIGN_SALT";
        return Md5Utils.md5Hex(text);
    }

    private void appendParams(FormBody.Builder builder, Map<String, String> params) {
        // A null or empty map leaves the form body with no fields; keys are added in the map's
        // iteration order.
        if (params == null || params.isEmpty()) return;
        for (String key : params.keySet()) {
            builder.add(key, params.get(key));
        }
    }


}
