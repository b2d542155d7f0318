/*
 * Shows that every connectivity broadcast, not just the first, makes an open SkipActivity and
 * SplashActivity fetch their lists again. First two links are served and loaded into both screens.
 * Then four links are served, and both screens pick them up after a second broadcast.
 */
package photo.video.tool.editor.office2018.SplashExit.global;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.SplashExit.Backend;
import photo.video.tool.editor.office2018.SplashExit.activity.SkipActivity;
import photo.video.tool.editor.office2018.SplashExit.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void connectivityChangeReloadsSkipAndSplashLists() throws Exception {
        BackendServer server = Backend.start();
        server.serve(Backend.path(AppConfig.splashSkipPath), Backend.links(2));
        server.serve(Backend.path(AppConfig.splashPath), Backend.links(2));
        server.serve(Backend.path(AppConfig.exitPath), Backend.links(2));
        SkipActivity skip = Robolectric.buildActivity(SkipActivity.class).setup().get();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup row = (ViewGroup) ((ViewGroup) skip.findViewById(R.id.rvAppList1)).getChildAt(0);
        RecyclerView grid = splash.findViewById(R.id.ad_inter_recycle_view);
        // No broadcast has been sent yet, so the skip row starts empty.
        assertEquals(0, row.getChildCount());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Waits for both screens to load; the grid may have no adapter until its list arrives,
        // hence the null check.
        Backend.await(() -> row.getChildCount() == 2 && grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Replacing both replies with four links shows that the second broadcast fetches again
        // instead of reusing the first reply.
        server.serve(Backend.path(AppConfig.splashSkipPath), Backend.links(4));
        server.serve(Backend.path(AppConfig.splashPath), Backend.links(4));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Backend.await(() -> row.getChildCount() == 4 && grid.getAdapter().getItemCount() == 4);
        assertEquals(4, row.getChildCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        server.stop();
    }
}
