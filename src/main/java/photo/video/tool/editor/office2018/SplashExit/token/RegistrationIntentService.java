/*
 * Sends this app's package name through TokenRequester when the service receives an intent, and
 * stops the service once the request reports back. The service passes itself as the context, so it
 * is the TokenCallback that TokenRequester casts to.
 */
package photo.video.tool.editor.office2018.SplashExit.token;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Register Token
 */
public class RegistrationIntentService extends IntentService implements TokenRequester.TokenCallback {

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    private void registerToken(String token) {
        new TokenRequester().register(this, token);
    }

    @Override
    public void onResult(boolean result) {
        // Called for success and failure alike, so the service stops whichever way the request
        // ends.
        stopSelf();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            String token =getPackageName();
            registerToken(token);
            Log.e("regtoken", "onHandleIntent: "+token );
        } catch (Exception e) {
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
    }
}
