/*
 * Builds a two-entry zip in external storage and checks that the app's open-file intent for it
 * resolves to Gloriuos_ArchiveActivity. It then launches that activity and checks the toolbar
 * title and the entry names in order. Finally it checks that the uncompress menu action extracts
 * each entry into a folder beside the archive, named after it without the extension.
 */
package photo.video.tool.editor.office2018.archive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.util.FileIntents;

@RunWith(RobolectricTestRunner.class)
public class Gloriuos_ArchiveActivityTest {

    @Test
    public void showsEntriesAndUncompressesBesideArchive() throws Exception {
        File zip = new File(Environment.getExternalStorageDirectory(), "two.zip");
        // Each entry's content is its own name, so the extracted files can be checked against
        // their names byte for byte.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"a.txt", "b.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
            }
        }
        // Resolving through the package manager checks that the manifest's intent filter matches
        // the intent FileIntents builds for a .zip path.
        Intent intent = FileIntents.getOpenFileIntent(zip.getPath());
        assertEquals(Gloriuos_ArchiveActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Gloriuos_ArchiveActivity activity = Robolectric.buildActivity(Gloriuos_ArchiveActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("two.zip", activity.mToolbar.getTitle().toString());

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Forces a measure and layout at 1000×2000 so the RecyclerView creates child rows; only
        // attached children are read below.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_volume_title)).getText().toString());
        }
        assertEquals(List.of("a.txt", "b.txt"), shown);

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_uncompress));
        // For two.zip the output folder is "two" beside it, holding a.txt and b.txt.
        File dir = new File(zip.getParentFile(), "two");
        assertEquals("a.txt", new String(Files.readAllBytes(new File(dir, "a.txt").toPath())));
        assertEquals("b.txt", new String(Files.readAllBytes(new File(dir, "b.txt").toPath())));
    }
}
