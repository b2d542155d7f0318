/*
 * Re-runs a screen's loading step whenever any broadcast arrives: SkipActivity and SplashActivity
 * get initAds, ExitActivity gets refreshExitItems. The intent is never inspected, and only the
 * one-argument constructor sets the target screen.
 */
package photo.video.tool.editor.office2018.SplashExit.global;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import photo.video.tool.editor.office2018.SplashExit.activity.ExitActivity;
import photo.video.tool.editor.office2018.SplashExit.activity.SkipActivity;
import photo.video.tool.editor.office2018.SplashExit.activity.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    Context activity;

    public NetworkChangeReceiver() {
    }

    public NetworkChangeReceiver(Context activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // instanceof is false for null, so a receiver built with the no-argument constructor
        // ignores every broadcast.
        if (activity instanceof SkipActivity) {
            ((SkipActivity) activity).initAds();
        } else if (activity instanceof SplashActivity) {
            ((SplashActivity) activity).initAds();
        } else if (activity instanceof ExitActivity) {
            ((ExitActivity) activity).refreshExitItems();
        }
    }
}
