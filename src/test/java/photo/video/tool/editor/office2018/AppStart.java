/*
 * Starts the app end to end under Robolectric and prints what its launcher screen shows. A
 * BackendServer from Backend.start serves the start/applinks.json resource, with {base} replaced
 * by the server's URL, at each of four AppConfig paths, and also serves two PNG images. The
 * launcher activity is found through the package manager and taken through create, start, resume
 * and visible. The view tree under android.R.id.content is printed once Backend.await's condition
 * holds, which is when the stored strings skip_json and ads_json are both non-empty.
 */
package photo.video.tool.editor.office2018;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import photo.video.tool.editor.office2018.SplashExit.Backend;
import photo.video.tool.editor.office2018.SplashExit.global.AppConfig;

/**
 * Starts the app as Android would (README "Start"): the backend stand-in answers with
 * start/applinks.json, the launcher activity is created, started and resumed, the sticky
 * connectivity broadcast reaches the receiver it registers, and what the screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = Backend.start();
        String links;
        try (InputStream in = AppStart.class.getResourceAsStream("/start/applinks.json")) {
            // The substitution makes every link in the JSON point back at this server.
            links = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", server.url());
        }
        for (String path : new String[]{AppConfig.splashSkipPath, AppConfig.splashPath, AppConfig.exitPath, AppConfig.pubAdsPath}) {
            server.serve(Backend.path(path), links);
        }
        server.serve("/icon.png", Backend.png(), "image/png");
        server.serve("/images/banner.png", Backend.png(), "image/png");

        // Sent sticky before launch, so a receiver registered during start-up still gets the last
        // connectivity intent at once.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).create().start().resume().visible().get();
        Backend.await(() -> !AppConfig.getStoredString(app, "skip_json").isEmpty()
                && !AppConfig.getStoredString(app, "ads_json").isEmpty());

        System.out.println("Screen: " + launcher.getName());
        print(activity.findViewById(android.R.id.content), "");
        server.stop();
    }

    private static void print(View view, String indent) {
        // Hidden views are skipped together with all their children.
        if (!view.isShown()) {
            return;
        }
        // Views without an id print "-", others print their resource entry name, and TextViews add
        // their text in quotes. Each level is indented two more spaces.
        String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
