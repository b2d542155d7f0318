/*
 * Posts the given token to the configured server with Volley and reports the outcome to the
 * caller's context as a TokenCallback. register builds a POST whose form body carries the app id
 * and the token. It queues the POST on a fresh queue that stops itself when the request finishes.
 * The reply maps to onResult: true only when the JSON reply has "status" true, and false for any
 * other reply, a network error or an exception. The context passed in must implement
 * TokenCallback, because each outcome casts it.
 */
package photo.video.tool.editor.office2018.SplashExit.token;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import photo.video.tool.editor.office2018.SplashExit.global.AppConfig;

public class TokenRequester {
    /**
     * Assigned from the context just before each onResult call.
     */
    TokenCallback listener;

    public void register(final Context context, final String token) {
        try {
            // A new queue per call; the finished listener below stops it, so its worker threads do
            // not outlive the one request.
            final RequestQueue requestQueue = Volley.newRequestQueue(context);
            final String url = AppConfig.baseUrl + AppConfig.gsPath;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("token", "  " + response);
                        if (response != null) {
                            JSONObject json = new JSONObject(response);
                            if (json != null) {
                                // getBoolean throws when "status" is missing or not a boolean,
                                // which lands in the catch and reports false; e.g. {"status":true}
                                // stores the flag and reports true, {"status":false} reports
                                // false, and plain text fails parsing and reports false.
                                if (json.getBoolean("status")) {
                                    AppConfig.putStoredBoolean(context, "token", true);
                                    listener = (TokenCallback) context;
                                    listener.onResult(true);
                                } else {
                                    listener = (TokenCallback) context;
                                    listener.onResult(false);
                                }
                            } else {
                                listener = (TokenCallback) context;
                                listener.onResult(false);
                            }
                        } else {
                            listener = (TokenCallback) context;
                            listener.onResult(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener = (TokenCallback) context;
                        listener.onResult(false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    listener = (TokenCallback) context;
                    listener.onResult(false);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley sends these as the form-encoded POST body.
                    Map<String, String> params = new HashMap<>();
                    params.put("app_id", AppConfig.apiVersion);
                    params.put("device_token", token);
                    return params;
                }
            };
            requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
                @Override
                public void onRequestFinished(Request<String> request) {
                    requestQueue.stop();
                }
            });
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            // Failures while building or queueing the request are reported as false too.
            e.printStackTrace();
            listener = (TokenCallback) context;
            listener.onResult(false);
        }
    }

    public interface TokenCallback {
        void onResult(boolean result);
    }
}
