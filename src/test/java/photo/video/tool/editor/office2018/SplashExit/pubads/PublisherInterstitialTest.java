/*
 * Follows a backend-served ad through PublisherInterstitial. Starting SkipActivity fills the
 * static ads list, loadAd() reports to the listener, show() launches PublisherInterstitial as its
 * own screen, and closing that screen reports back. events records the callbacks in order, so the
 * test can check both their sequence and the failure message when no ads are listed.
 */
package photo.video.tool.editor.office2018.SplashExit.pubads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.SplashExit.Backend;
import photo.video.tool.editor.office2018.SplashExit.activity.SkipActivity;
import photo.video.tool.editor.office2018.SplashExit.global.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class PublisherInterstitialTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    /**
     * Wraps a new interstitial whose listener appends "loaded", the failure message, or "closed"
     * to events.
     */
    private PublisherInterstitial interstitial(SkipActivity activity) {
        PublisherInterstitial ad = new PublisherInterstitial(activity);
        ad.setListener(new PublisherInterstitial.AdListener() {
            @Override
            public void onLoaded() {
                events.add("loaded");
            }

            @Override
            public void onFailed(String message) {
                events.add(message);
            }

            @Override
            public void onClosed() {
                events.add("closed");
            }
        });
        return ad;
    }

    @Test
    public void backendAdLoadsShowsAndCloses() throws Exception {
        BackendServer server = Backend.start();
        // The icon link is absolute, while the banner is a bare name resolved under baseImageUrl,
        // so it is fetched from /images/banner.png, which is served below.
        server.serve(Backend.path(AppConfig.pubAdsPath), "{\"status\":true,\"data\":[{\"application_name\":\"Ad0\","
                + "\"application_link\":\"market://details?id=ad0\",\"icon_link\":\"" + server.url() + "/icon.png\","
                + "\"banner\":\"banner.png\",\"desc\":\"Best ad\"}]}");
        server.serve("/icon.png", Backend.png(), "image/png");
        server.serve("/images/banner.png", Backend.png(), "image/png");
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SkipActivity activity = Robolectric.buildActivity(SkipActivity.class).setup().get();
        // The ad list is filled by the skip screen's request, whose reply arrives on another
        // thread.
        Backend.await(() -> PublisherInterstitial.ads.size() == 1);

        PublisherInterstitial ad = interstitial(activity);
        ad.loadAd();
        Backend.await(() -> !events.isEmpty());
        assertEquals(List.of("loaded"), events);
        ad.show();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(PublisherInterstitial.class.getName(), shown.getComponent().getClassName());

        // Builds the ad screen from the exact intent that show() started, so it gets the same
        // extras.
        ActivityController<PublisherInterstitial> controller = Robolectric.buildActivity(PublisherInterstitial.class, shown).setup();
        PublisherInterstitial screen = controller.get();
        assertTrue(((TextView) screen.findViewById(R.id.txtAdsAppName)).getText().toString().startsWith("Ad0"));
        // The description is shown with one leading space.
        assertEquals(" Best ad", ((TextView) screen.findViewById(R.id.txtAdsDescription)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.ivAdsIcon)).getDrawable());
        assertNotNull(((ImageView) screen.findViewById(R.id.ivAdsBanner)).getDrawable());
        // The info button toggles the policy text on and then off.
        screen.findViewById(R.id.ivAdsInfo).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtAdsPolicy).getVisibility());
        screen.findViewById(R.id.ivAdsInfo).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.txtAdsPolicy).getVisibility());
        // Close finishes the screen and leaves the ad no longer ready; "closed" is checked only
        // after the screen has been destroyed.
        screen.findViewById(R.id.ivAdsClose).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(ad.isReady());
        controller.pause().stop().destroy();
        assertEquals(List.of("loaded", "closed"), events);
        server.stop();

        // With the ad list emptied, loadAd() fails at once with "No Ads Found", so no waiting is
        // needed.
        PublisherInterstitial.ads = new ArrayList<>();
        events.clear();
        interstitial(activity).loadAd();
        assertEquals(List.of("No Ads Found"), events);
    }
}
