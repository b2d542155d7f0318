/*
 * Starts ImageActivity_Glorious with two .jpg files in DCIM, waits up to about three seconds for
 * the image list's adapter, and checks that it holds both. It then signals a change on the
 * external images content URI and checks that the first entry logged under the ImagePresenter tag
 * is "getImageFiles".
 */
package photo.video.tool.editor.office2018.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import photo.video.tool.editor.office2018.R;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    @Test
    public void listsImagesAndReloadsOnMediaChange() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        new File(dir, "a.jpg").createNewFile();
        new File(dir, "b.jpg").createNewFile();
        ImageActivity_Glorious activity = Robolectric.buildActivity(ImageActivity_Glorious.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.id_recyclerview);
        // The adapter is set only after loading off the main thread, so the loop idles the main
        // looper between 10 ms sleeps, for at most 300 rounds.
        for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());

        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("getImageFiles", ShadowLog.getLogsForTag("ImagePresenter").get(0).msg);
    }
}
