/*
 * Exercises SplashActivity with its list served. It checks the two grids over the same links, the
 * like and rate toggles, the skip button, the back press, and a failed request that hides the ads
 * part. next() reads the next started intent by its target class, or by its data URI when it has
 * no component. clearNextStartedActivities runs before each click, so next() sees only the intent
 * from that click.
 */
package photo.video.tool.editor.office2018.SplashExit.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.SplashExit.Backend;
import photo.video.tool.editor.office2018.SplashExit.global.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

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

    private SplashActivity start() throws Exception {
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Creates and binds a fresh holder at the given position instead of reading laid-out children,
     * so any position can be checked without layout.
     */
    private static String name(SplashActivity activity, int grid, int position) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(grid)).getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) activity.findViewById(grid), 0);
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.appname)).getText().toString();
    }

    private static int icon(SplashActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void gridsTogglesAndButtonsWork() throws Exception {
        server.serve(Backend.path(AppConfig.splashPath), Backend.links(3));
        server.serve(Backend.path(AppConfig.exitPath), Backend.links(2));
        SplashActivity activity = start();
        // Waits until the splash reply has been stored under splash_json before reading the grids.
        Backend.await(() -> !AppConfig.getStoredString(app, "splash_json").isEmpty());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.ad_inter_recycle_view)).getAdapter().getItemCount());
        assertEquals("App0", name(activity, R.id.ad_inter_recycle_view, 0));
        assertEquals("App2", name(activity, R.id.ad_inter_recycle_view, 2));
        // The second grid lists the same three links in reverse: App2 at position 0 and App0 at
        // position 2.
        assertEquals("App2", name(activity, R.id.ad_inter_recycle_view1, 0));
        assertEquals("App0", name(activity, R.id.ad_inter_recycle_view1, 2));

        // Like us shows rl_ad3, hides rl_ad1 and swaps in the highlighted like icon; Rate us
        // undoes that and opens this app's store page.
        activity.findViewById(R.id.likeus).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_ad3).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_ad1).getVisibility());
        assertEquals(R.drawable.ic_like_h, icon(activity, R.id.iv_likeus));

        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.rateus).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_ad3).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_ad1).getVisibility());
        assertEquals(R.drawable.ic_like, icon(activity, R.id.iv_likeus));
        assertEquals("market://details?id=" + app.getPackageName(), next());
        // After a second Rate us click, the rate icon is highlighted.
        activity.findViewById(R.id.rateus).performClick();
        assertEquals(R.drawable.ic_rateapp_h, icon(activity, R.id.iv_rateus));

        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.ll_skip).performClick();
        // Skip opens the main screen, named here by its class string; Back then opens
        // ExitActivity.
        assertEquals("photo.video.tool.editor.office2018.main.Glorious_MainActivity", next());
        activity.onBackPressed();
        assertEquals(ExitActivity.class.getName(), next());
    }

    @Test
    public void failedRequestHidesAdsPart() throws Exception {
        // Only the exit list is served, so the splash list request is expected to fail and hide
        // adspart.
        server.serve(Backend.path(AppConfig.exitPath), Backend.links(2));
        SplashActivity activity = start();
        Backend.await(() -> activity.findViewById(R.id.adspart).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.adspart).getVisibility());
    }
}
