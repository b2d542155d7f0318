/*
 * Drives ExitActivity under Robolectric. It checks the exit app grid filled from a served list and
 * later from the stored reply while offline. It checks the rate dialog that needs a smiley before
 * it opens the store, and the Yes path through the interstitial and the thank-you dialog to the
 * home screen. It also checks the No, Back and Home buttons. AppConfig's static fields carry over
 * between tests, so each test resets them and then sets splashLoaded and the link list it needs.
 * Looper idling is explicit because Robolectric holds posted work until the test runs it.
 */
package photo.video.tool.editor.office2018.SplashExit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.google.android.gms.ads.InterstitialAd;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.SplashExit.global.AppConfig;
import photo.video.tool.editor.office2018.SplashExit.model.AppLink;
import photo.video.tool.editor.office2018.SplashExit.smilerating.SmileRating;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test; without it, a list filled by one test would show up in the next.
     */
    @Before
    public void reset() {
        AppConfig.splashLoaded = false;
        AppConfig.adAppLinks = new ArrayList<>();
    }

    /**
     * Builds one JSON list entry with an empty icon link; link(1) names the app App 1 with store
     * id app1.
     */
    private static String link(int n) {
        return "{\"application_name\":\"App " + n + "\",\"application_link\":\"market://details?id=app" + n
                + "\",\"icon_link\":\"\"}";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume; the idle afterwards runs the
     * tasks it posted to the main looper, so views are ready when asserted.
     */
    private ExitActivity start() {
        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Reads the name label of the first laid-out item, so the grid must already have children.
     */
    private static String firstName(RecyclerView grid) {
        return ((TextView) grid.getChildAt(0).findViewById(R.id.appname)).getText().toString();
    }

    @Test
    public void exitGridFromBackendAndOfflineFromStoredJson() throws Exception {
        AppConfig.splashLoaded = true;
        BackendServer server = BackendServer.start();
        try {
            AppConfig.baseUrl = server.url();
            server.serve(AppConfig.exitPath + "/" + AppConfig.apiVersion,
                    "{\"status\":true,\"privacy_link\":\"p\",\"ac_link\":\"a\",\"data\":[" + link(1) + "," + link(2) + "]}");
            // Sent sticky so that a receiver registered later, during activity setup, still
            // receives the connectivity action.
            app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ExitActivity activity = start();
            RecyclerView grid = activity.findViewById(R.id.ad_inter_recycle_view);
            // Polls up to 250 times at 20 ms, about five seconds, until the reply arriving on
            // another thread has filled adAppLinks.
            for (int i = 0; i < 250 && AppConfig.adAppLinks.isEmpty(); i++) {
                Thread.sleep(20);
                idle();
            }
            assertEquals(2, grid.getChildCount());
            assertEquals("App 1", firstName(grid));
        } finally {
            server.stop();
        }

        // In the second phase the in-memory list is emptied and no network is active, so the two
        // entries can only come from the reply stored in the first phase.
        AppConfig.adAppLinks = new ArrayList<>();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecyclerView offline = start().findViewById(R.id.ad_inter_recycle_view);
        assertEquals(2, offline.getChildCount());
        assertEquals("App 1", firstName(offline));
    }

    @Test
    public void rateDialogNeedsASmileyAndOpensTheStore() {
        // With isRate stored as true, the dialog must not appear even after 1.5 seconds.
        AppConfig.putStoredBoolean(app, "isRate", true);
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(ShadowDialog.getLatestDialog());

        AppConfig.putStoredBoolean(app, "isRate", false);
        // An activity destroyed before its delay passes must not show the dialog later.
        Robolectric.buildActivity(ExitActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(ShadowDialog.getLatestDialog());
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View rateNow = dialog.findViewById(R.id.tv_rateNow);
        // With no smiley chosen, Rate Now only shows a toast and keeps the dialog open.
        rateNow.performClick();
        assertEquals("Please Select Rating.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        SmileRating rating = dialog.findViewById(R.id.ratingView);
        // A touch released at 70 percent of the view's width is expected to select smiley 3; after
        // that, Rate Now opens this app's store page and closes the dialog.
        rating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, rating.getWidth() * 0.7f, 1, 0));
        assertEquals(3, rating.getSelectedSmile());
        rateNow.performClick();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void yesShowsTheInterstitialThenAThankYouDialogOfFourLinksAndDoneGoesHome() {
        AppConfig.splashLoaded = true;
        // Adds six links, so the four that the thank-you dialog shows are picked from a larger
        // list.
        for (int i = 0; i < 6; i++) {
            AppLink link = new AppLink();
            link.setAppName("App " + i);
            AppConfig.adAppLinks.add(link);
        }
        ExitActivity withAd = start();
        // Reads the private ad field by reflection; clicking Yes must consume the loaded ad and
        // show a dialog.
        InterstitialAd ad = ReflectionHelpers.getField(withAd, "interstitialAd");
        assertTrue(ad.isLoaded());
        withAd.findViewById(R.id.btnYes).performClick();
        assertFalse(ad.isLoaded());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ExitActivity noAd = Robolectric.buildActivity(ExitActivity.class).setup().get();
        noAd.findViewById(R.id.btnYes).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(4, ((RecyclerView) dialog.findViewById(R.id.thankyou_recycle_view)).getAdapter().getItemCount());
        // exitItems holds the links that the dialog shows, and all of them must come from
        // adAppLinks.
        assertTrue(AppConfig.adAppLinks.containsAll(ExitActivity.exitItems));

        // Done ends the process, so this manager turns System.exit into a SecurityException the
        // test can catch; checkPermission allows everything else, including clearing the manager
        // in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.iv_finaldone).performClick();
            fail("done should end the process");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        // Because the exit call throws, the home intent and finish() must both happen before it
        // for these checks to pass.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(noAd.isFinishing());
    }

    @Test
    public void noHidesThePanelBackShowsItAndHomeRelaunchesTheApp() {
        AppConfig.splashLoaded = true;
        ExitActivity activity = start();
        View panel = activity.findViewById(R.id.exit_dialog);
        // No hides the exit panel; Back then shows it again instead of finishing.
        activity.findViewById(R.id.btnNo).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertFalse(activity.isFinishing());

        // Home restarts at SkipActivity and finishes this activity.
        activity.findViewById(R.id.btnHome).performClick();
        assertEquals(SkipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
