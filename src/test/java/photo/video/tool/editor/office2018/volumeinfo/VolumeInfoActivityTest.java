/*
 * Starts Almondlab_VolumeInfoActivity with the storage root in "operation_action", as the main
 * screen sends it, and checks that the title shows that path. Tapping the single volume row must
 * start exactly one activity, FileViewActivity, named by package and class, with the same path in
 * "extra_file_directory". That extra is the one FileViewActivityTest uses to open a folder.
 */
package photo.video.tool.editor.office2018.volumeinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import photo.video.tool.editor.office2018.R;

@RunWith(RobolectricTestRunner.class)
public class VolumeInfoActivityTest {

    @Test
    public void showsPathAsTitleAndOpensFileViewOnVolumeTap() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The intent names no component; Robolectric builds the activity from the class given, so
        // only the extra matters here.
        Intent intent = new Intent().putExtra("operation_action", root);
        Almondlab_VolumeInfoActivity activity = Robolectric.buildActivity(Almondlab_VolumeInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(root, activity.getTitle().toString());

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("photo.video.tool.editor.office2018", started.getComponent().getPackageName());
        assertEquals("photo.video.tool.editor.office2018.fileview.FileViewActivity", started.getComponent().getClassName());
        assertEquals(root, started.getStringExtra("extra_file_directory"));
        // A second pop returning null shows that the tap started only one activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
