/*
 * Fetches an ad list as JSON over HTTP with Volley and turns it into AdItem objects. loadAds
 * builds the URL from AppConfig and saves the raw response under "ads_json". It then hands the
 * parsed list to the context, which must implement AdsCallback. Network errors, a false status,
 * parse exceptions and setup exceptions are all caught and deliver null to onAdsLoaded. parseAds
 * can also be called on its own with an array.
 */
package photo.video.tool.editor.office2018.SplashExit.pubads;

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

public class AdsLoader {
    /**
     * This is reassigned by casting the context on every result, so the context passed to loadAds
     * must implement AdsCallback.
     */
    AdsCallback callback;

    public interface AdsCallback {
        public void onAdsLoaded(ArrayList<AdItem> data);
    }

    //Parse AdsData in Ads Array With helpof application_name ,
    // application_link , icon_link , banner and description
    public ArrayList<AdItem> parseAds(JSONArray dataArr) {
        // A missing key or a non-object element throws a JSONException, caught below. One bad
        // entry therefore makes the whole result null rather than a partial list.
        ArrayList<AdItem> datas = new ArrayList<>();
        try {
            // An empty array gives an empty list, not null.
            for (int i = 0; i < dataArr.length(); i++) {
                AdItem item = new AdItem();
                item.setName(dataArr.getJSONObject(i).getString("application_name"));
                item.setLink(dataArr.getJSONObject(i).getString("application_link"));
                item.setIconUrl(dataArr.getJSONObject(i).getString("icon_link"));
                // The banner value is relative and is appended to AppConfig.baseImageUrl; the icon
                // link is used as given.
                item.setBannerUrl(AppConfig.baseImageUrl + dataArr.getJSONObject(i).getString("banner"));
                item.setDescription(dataArr.getJSONObject(i).getString("desc"));
                datas.add(item);
            }
            return datas;
        } catch (Exception e) {
            // In loadAds, this null reaches onAdsLoaded just like the other failure cases.
            return null;
        }
    }

    //load ads With help of Ads url
    public void loadAds(final Context context, String path) {
        try {
            // Each call builds a new request queue, stopped once its request finishes.
            final RequestQueue requestQueue = Volley.newRequestQueue(context);
            // Endpoint is baseUrl, then the path, a slash and the API version.
            String url = AppConfig.baseUrl + path + "/" + AppConfig.apiVersion;
            // Stopping the queue once its single request finishes shuts down the dispatcher
            // threads that this per-call queue started.
            requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<JSONObject>() {
                @Override
                public void onRequestFinished(Request<JSONObject> request) {
                    requestQueue.stop();
                }
            });
            // This is a GET with an empty JSON body, and Volley delivers both listeners on the
            // main thread.
            requestQueue.add(new JsonObjectRequest(Request.Method.GET, url, new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject result) {
                            try {
                                // result.toString() runs before the null check, so a null result
                                // would throw here and end in the catch, which still reports null.
                                Log.e("reponseads", "" + result.toString());
                                if (result != null) {
                                    // The raw response is cached before the status is checked, so
                                    // it is stored even when status is false.
                                    AppConfig.putStoredString(context, "ads_json", result.toString());
                                    // A missing "status" key makes getBoolean throw, which the
                                    // catch below turns into a null callback.
                                    boolean status = result.getBoolean("status");
                                    if (status) {
                                        JSONArray dataArr = result.getJSONArray("data");
                                        // getJSONArray throws rather than returning null when
                                        // "data" is absent, so that case also ends in the catch.
                                        if (dataArr != null) {
                                            callback = (AdsCallback) context;
                                            // parseAds may itself return null if any entry is
                                            // malformed.
                                            callback.onAdsLoaded(parseAds(dataArr));
                                        } else {
                                            callback = (AdsCallback) context;
                                            callback.onAdsLoaded(null);
                                        }
                                    } else {
                                        callback = (AdsCallback) context;
                                        callback.onAdsLoaded(null);
                                    }
                                } else {
                                    callback = (AdsCallback) context;
                                    callback.onAdsLoaded(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback = (AdsCallback) context;
                                callback.onAdsLoaded(null);
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures and HTTP error codes end here and report null.
                            callback = (AdsCallback) context;
                            callback.onAdsLoaded(null);
                        }
                    }));
        } catch (Exception e) {
            // Covers exceptions while creating the queue, building the URL or adding the request.
            e.printStackTrace();
            callback = (AdsCallback) context;
            callback.onAdsLoaded(null);
        }
    }
}
