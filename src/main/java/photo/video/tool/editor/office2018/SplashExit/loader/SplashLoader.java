/*
 * Fetches one list of app links from the backend with Volley, caches the raw JSON in preferences
 * under a key picked by the isExit and isSkip flags, updates AppConfig's privacy and ac links, and
 * hands the parsed list back through SplashCallback. The context given to fetchSplashData must
 * implement SplashCallback, because every outcome casts it to that interface. Each call builds its
 * own request queue and stops it when that single request finishes.
 */
package photo.video.tool.editor.office2018.SplashExit.loader;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import photo.video.tool.editor.office2018.SplashExit.global.AppConfig;
import photo.video.tool.editor.office2018.SplashExit.model.AppLink;

public class SplashLoader {

    private SplashCallback callback;

    /**
     * Reads the three keys from every element in order; a missing key or a non-object element
     * turns the whole result into null rather than a partial list, while an empty array gives an
     * empty list.
     */
    public ArrayList<AppLink> parseAppLinks(JSONArray jsonArray){
        ArrayList<AppLink> appLinks = new ArrayList<>();
        try {
            for(int i =0;i<jsonArray.length();i++){
                AppLink appLink = new AppLink();
                appLink.setAppName(jsonArray.getJSONObject(i).getString("application_name"));
                appLink.setAppLink(jsonArray.getJSONObject(i).getString("application_link"));
                appLink.setIconLink(jsonArray.getJSONObject(i).getString("icon_link"));
                appLinks.add(appLink);
            }
        } catch (Exception e) {
            appLinks = null;
        }
        return appLinks;
    }

    public void fetchSplashData(final Context context, String path, final boolean isExit, final boolean isSkip) {
        try {
           final RequestQueue queue = Volley.newRequestQueue(context);
            // GET with an empty JSON body; for example path "/GS/recover_deleted_data" gives
            // baseUrl + "/GS/recover_deleted_data/202".
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, AppConfig.baseUrl + path + "/" + AppConfig.apiVersion, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.e("reponse splsh exit", " hr " + response.toString());
                        if (response != null) {
                            // Exit wins when both flags are true, and neither flag means
                            // splash_json; the raw response is cached before the status check, so
                            // a status-false reply is stored too.
                            if (isExit)
                                AppConfig.putStoredString(context, "exit_json", response.toString());
                            else if (isSkip)
                                AppConfig.putStoredString(context, "skip_json", response.toString());
                            else
                                AppConfig.putStoredString(context, "splash_json", response.toString());
                            // A missing status, privacy_link, ac_link or data key throws
                            // JSONException, which the catch below reports as a null list.
                            if (response.getBoolean("status")) {
                                AppConfig.privacyLink = response.getString("privacy_link");
                                AppConfig.acLink = response.getString("ac_link");
                                JSONArray jsonArray = response.getJSONArray("data");
                                if (jsonArray != null) {
                                    callback = (SplashCallback) context;
                                    // Even with status true the list can be null when
                                    // parseAppLinks fails, so implementers must handle null here.
                                    callback.onDataLoaded(parseAppLinks(jsonArray), isExit, isSkip);
                                }
                            } else {
                                callback = (SplashCallback) context;
                                callback.onDataLoaded(null, isExit, isSkip);
                            }
                        } else {
                            callback = (SplashCallback) context;
                            callback.onDataLoaded(null, isExit, isSkip);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback = (SplashCallback) context;
                        callback.onDataLoaded(null, isExit, isSkip);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors also give null, so the callback cannot tell them
                    // apart from a status-false reply.
                    callback = (SplashCallback) context;
                    callback.onDataLoaded(null, isExit, isSkip);
                }
            });
            queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<JSONObject>() {
                @Override
                public void onRequestFinished(Request<JSONObject> request) {
                    // Runs after either the success or the error listener, so the per-call queue
                    // is stopped once its one request completes.
                    queue.stop();
                }
            });
            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            // Failures while building the queue or request are reported synchronously, before
            // fetchSplashData returns.
            e.printStackTrace();
            callback = (SplashCallback) context;
            callback.onDataLoaded(null, isExit, isSkip);
        }

    }

    // Implemented by the calling context; receives the parsed list, or null on failure.
    public interface SplashCallback {
        /**
         * isExit and isSkip echo the arguments of fetchSplashData, letting one implementer tell
         * the exit, skip and splash replies apart.
         */
        void onDataLoaded(ArrayList<AppLink> appLinks, boolean isExit, boolean isSkip);
    }
}
