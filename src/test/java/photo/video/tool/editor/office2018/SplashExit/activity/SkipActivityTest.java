/*
 * Checks SkipActivity against served skip lists. A reply is split across four rows of up to five
 * apps, and clicking an item opens its store link. Skip opens SplashActivity, an empty list hides
 * the ad area, and offline the screen falls back to the cached skip_json string. Each test gets a
 * fresh server from Backend.start() and stops it afterwards.
 */
package photo.video.tool.editor.office2018.SplashExit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.SplashExit.Backend;
import photo.video.tool.editor.office2018.SplashExit.global.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SkipActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Registers the reply and sends the connectivity action sticky, so the activity's load sees it
     * during setup. It then waits until the reply has been stored under skip_json.
     */
    private SkipActivity start(String reply) throws Exception {
        server.serve(Backend.path(AppConfig.splashSkipPath), reply);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SkipActivity activity = Robolectric.buildActivity(SkipActivity.class).setup().get();
        Backend.await(() -> !AppConfig.getStoredString(app, "skip_json").isEmpty());
        return activity;
    }

    /**
     * Each list id is a container whose first child holds the item views.
     */
    private static ViewGroup row(SkipActivity activity, int id) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
    }

    @Test
    public void backendListFillsFourRowsAndItemsAndSkipOpenScreens() throws Exception {
        // Seventeen links fill rows of 5, 5, 5 and 2; the second item of the last row is index 15
        // plus 1, so it opens app16.
        SkipActivity activity = start(Backend.links(17));
        assertEquals(5, row(activity, R.id.rvAppList1).getChildCount());
        assertEquals(5, row(activity, R.id.rvAppList2).getChildCount());
        assertEquals(5, row(activity, R.id.rvAppList3).getChildCount());
        assertEquals(2, row(activity, R.id.rvAppList4).getChildCount());

        row(activity, R.id.rvAppList4).getChildAt(1).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=app16", view.getDataString());

        activity.findViewById(R.id.tvSkip).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A screen destroyed before three seconds pass must keep the Skip button's background
        // unchanged, so its delayed change must not run after destroy.
        ActivityController<SkipActivity> closed = Robolectric.buildActivity(SkipActivity.class).setup();
        View skip = closed.get().findViewById(R.id.tvSkip);
        Drawable background = skip.getBackground();
        closed.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertSame(background, skip.getBackground());
    }

    @Test
    public void emptyListHidesAdsAndOfflineUsesCachedSkipJson() throws Exception {
        // Zero links hide the llads area.
        SkipActivity activity = start(Backend.links(0));
        assertEquals(View.GONE, activity.findViewById(R.id.llads).getVisibility());

        // With no active network, a plain broadcast makes the open screen reload from the cached
        // skip_json: seven links give rows of 5 and 2.
        AppConfig.putStoredString(app, "skip_json", Backend.links(7));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, row(activity, R.id.rvAppList1).getChildCount());
        assertEquals(2, row(activity, R.id.rvAppList2).getChildCount());
    }
}
