/*
 * Checks that the token registration service posts the device token and records success only when
 * the backend answers. A first run against a stopped server must leave the stored "token" flag
 * false. A second run against a live server must post the form and set the flag. register() runs
 * one service pass on the test thread, then waits until the service has stopped itself.
 */
package photo.video.tool.editor.office2018.SplashExit.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import photo.video.tool.editor.office2018.SplashExit.Backend;
import photo.video.tool.editor.office2018.SplashExit.global.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void register() throws Exception {
        Intent intent = new Intent(app, RegistrationIntentService.class);
        RegistrationIntentService service = Robolectric.buildService(RegistrationIntentService.class, intent).create().get();
        service.onHandleIntent(intent);
        // Waits on Backend.await with a condition that becomes true once the service has called
        // stopSelf, so the stored flag is read only after the service's work is done.
        Backend.await(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void tokenIsPostedAndStoredOnlyWhenTheServerSaysSo() throws Exception {
        BackendServer server = Backend.start();
        // Stopping the server right after starting it means the first register() runs with nothing
        // answering, which must leave the flag unset.
        server.stop();
        register();
        assertFalse(AppConfig.getStoredBoolean(app, "token"));

        server = Backend.start();
        register();
        // The server keeps only the form of the last POST; app_id is expected to carry
        // AppConfig.apiVersion and device_token the package name.
        assertEquals(AppConfig.apiVersion, server.lastForm().get("app_id"));
        assertEquals(app.getPackageName(), server.lastForm().get("device_token"));
        assertTrue(AppConfig.getStoredBoolean(app, "token"));
        server.stop();
    }
}
