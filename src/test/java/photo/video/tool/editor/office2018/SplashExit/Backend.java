/*
 * Prepares the backend that the tests share. start() launches a BackendServer and resets
 * AppConfig's static URLs and lists so the app under test talks only to it and sees no leftovers.
 * path() and links() build the request path and the JSON reply that a test registers with serve().
 * await() pumps the main looper until a condition holds. Call start() before building activities
 * so that their requests go to the server's URL.
 */
package photo.video.tool.editor.office2018.SplashExit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.BackendServer;
import photo.video.tool.editor.office2018.SplashExit.global.AppConfig;
import photo.video.tool.editor.office2018.SplashExit.pubads.PublisherInterstitial;

/** Test side of the backend stand-in: starts it, points AppConfig at it, waits for replies. */
public final class Backend {

    /** A small PNG, as the stand-in serves icons and banners. */
    public static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes a blank 8 by 8 RGB image as PNG in memory, so no image file is needed.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private Backend() {
    }

    public static BackendServer start() throws Exception {
        BackendServer server = BackendServer.start();
        AppConfig.baseUrl = server.url();
        // Bare image names such as banner.png resolve under /images/ on the same server, so tests
        // serve them at /images/ plus the name.
        AppConfig.baseImageUrl = server.url() + "/images/";
        // Fresh lists drop the links and ads that an earlier test left in these static fields.
        AppConfig.appLinks = new ArrayList<>();
        AppConfig.gsAppLinks = new ArrayList<>();
        AppConfig.adAppLinks = new ArrayList<>();
        PublisherInterstitial.ads = new ArrayList<>();
        return server;
    }

    /** The GET path the app asks for a list path. */
    public static String path(String listPath) {
        // For example, a list path p becomes p, a slash, then AppConfig.apiVersion.
        return listPath + "/" + AppConfig.apiVersion;
    }

    /** A list reply of n links named App0..App(n-1). */
    public static String links(int n) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // Every entry after the first is preceded by a comma, and every icon points at
            // /icon.png on the base URL; links(2) yields App0 and App1 with store ids app0 and
            // app1.
            data.append(i == 0 ? "" : ",").append("{\"application_name\":\"App").append(i)
                    .append("\",\"application_link\":\"market://details?id=app").append(i)
                    .append("\",\"icon_link\":\"").append(AppConfig.baseUrl).append("/icon.png\"}");
        }
        return "{\"status\":true,\"privacy_link\":\"p\",\"ac_link\":\"a\",\"data\":[" + data + "]}";
    }

    /** Runs the main looper until done holds (network replies come in on other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after ten seconds without failing, so callers still assert afterwards; the
        // first idle runs work that was queued before any sleep.
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // The sleep gives server and network threads time to reply, and the idle then runs
            // whatever they posted to the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
