/*
 * Builds Glorious_MainActivity with external storage reported as mounted, then clicks each
 * category tile. Each click must start Glorious_ShowActivity with the matching "class" key, the
 * same key the list screen reads. The test then checks that the volume list has one row titled
 * "Internal Storage". Tapping it must start Almondlab_VolumeInfoActivity with the storage root
 * path in "operation_action".
 */
package photo.video.tool.editor.office2018.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity;

import photo.video.tool.editor.office2018.Glorious_ShowActivity;
import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.volumeinfo.Almondlab_VolumeInfoActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsVolumesAndOpensCategoriesAndVolumeInfo() {
        // Set before the activity is built, because the volume-row assertions below depend on the
        // storage state seen at creation.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Glorious_MainActivity activity = Robolectric.buildActivity(Glorious_MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);

        // ids and keys are parallel arrays pairing by index, e.g. category_xps with "XPS
        // Document", the only key that differs from its id's suffix.
        int[] ids = {R.id.category_pdf, R.id.category_doc, R.id.category_ppt, R.id.category_excel,
                R.id.category_xps, R.id.category_publisher, R.id.category_image, R.id.category_music,
                R.id.category_video, R.id.category_word, R.id.category_apk, R.id.category_zip,
                R.id.category_filename, R.id.category_filetype};
        String[] keys = {"pdf", "doc", "ppt", "excel", "XPS Document", "publisher", "image", "music",
                "video", "word", "apk", "zip", "filename", "filetype"};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            // getNextStartedActivity pops each start in order, so every click must start exactly
            // one activity.
            Intent show = shadow.getNextStartedActivity();
            assertEquals(Glorious_ShowActivity.class.getName(), show.getComponent().getClassName());
            assertEquals(keys[i], show.getStringExtra("class"));
        }

        RecyclerView list = activity.findViewById(R.id.volume_info_recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns a holder only for a laid-out row, which setup()
        // and the idle above provide.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Internal Storage", ((TextView) row.itemView.findViewById(R.id.volume_info_title)).getText().toString());
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent info = shadow.getNextStartedActivity();
        assertEquals(Almondlab_VolumeInfoActivity.class.getName(), info.getComponent().getClassName());
        // The root path travels as the string extra operation_action, which VolumeInfoActivityTest
        // passes back in.
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), info.getStringExtra("operation_action"));
    }
}
