/*
 * Holds process-wide static state for the splash, skip and exit link screens. It keeps the
 * endpoint pieces that SplashLoader joins as baseUrl + path + "/" + apiVersion, and the lists and
 * links that loaders and screens read and overwrite. It also offers a connectivity check and
 * string and boolean helpers over one private SharedPreferences file.
 */
package photo.video.tool.editor.office2018.SplashExit.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.SplashExit.model.AppLink;

public class AppConfig {

    //URLs
    public static String baseUrl = "https://appbackend.example/app/service";
    /**
     * Each path starts with "/" and is appended straight to baseUrl; for exitPath the request URL
     * becomes baseUrl + "/app_link/recover_deleted_data_exit/" + apiVersion.
     */
    public static String pubAdsPath = "/app_link/recover_deleted_data_pubads";
    public static String baseImageUrl = "https://appbackend.example/app/images/";
    public static String gsPath = "/GS/recover_deleted_data";
    public static String splashSkipPath = "/app_link/recover_deleted_data_splash_skip";
    public static String splashPath = "/app_link/recover_deleted_data_splash";
    public static String exitPath = "/app_link/recover_deleted_data_exit";

    /**
     * Appended as the last path segment after a "/" that SplashLoader inserts, so it should carry
     * no slash of its own.
     */
    public static String apiVersion = "202";



    /**
     * A static boolean starts as false until something assigns it.
     */
    public static boolean splashLoaded;

    /**
     * SplashLoader overwrites this and acLink from every response whose status is true; until then
     * both stay empty strings.
     */
    public static String privacyLink = "";
    public static String acLink = "";

    public static ArrayList<AppLink> appLinks = new ArrayList<>();

    public static ArrayList<AppLink> splashAppLinks = new ArrayList<>();
    public static ArrayList<AppLink> skipAppLinks = new ArrayList<>();
    public static ArrayList<AppLink> pubAdsAppLinks = new ArrayList<>();
    public static ArrayList<AppLink> exitAppLinks = new ArrayList<>();
    public static ArrayList<AppLink> gsAppLinks = new ArrayList<>();
    public static ArrayList<AppLink> adAppLinks = new ArrayList<>();
    public static ArrayList<String> names = new ArrayList<>();


    /**
     *Connectivity Check
     **/
    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network at all (null info), not only when the
        // active one is disconnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static String getStoredString(Context cntx, String key) {
        if (cntx != null) {
            // All four helpers open the same file, named by the app_name string resource, so
            // values written by the put methods are read back by the get methods; renaming that
            // resource would hide previously stored values.
            SharedPreferences gameSession = cntx.getSharedPreferences(cntx.getString(R.string.app_name), Context.MODE_PRIVATE);
            // A missing key and a null context both yield "", so callers cannot tell an absent
            // value from a stored empty string.
            return gameSession.getString(key, "");
        } else
            return "";
    }

    public static void putStoredString(Context cntx, String key, String value) {
        // Unlike the getters there is no null check here, so the context must be non-null.
        SharedPreferences gameSession = cntx.getSharedPreferences(cntx.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = gameSession.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread and its success flag is discarded.
        editor.commit();
    }

    public static void putStoredBoolean(Context context, String key, boolean value) {
        SharedPreferences gameSession = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = gameSession.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getStoredBoolean(Context context, String key) {
        if (context != null) {
            SharedPreferences gameSession = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
            // A missing key and a null context both yield false.
            return gameSession.getBoolean(key, false);
        } else
            return false;
    }
}
