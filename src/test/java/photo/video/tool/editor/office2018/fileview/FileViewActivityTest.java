/*
 * Opens FileViewActivity on a folder given in the "extra_file_directory" extra and works with the
 * Documnets_FileViewFragment it places in fragment_container. shown() lays out the fragment's list
 * and reads each row as a TextView. newFile() taps the new-file button, then fills and confirms
 * the dialog it opens. The tests check the listing order, that a created file appears, and the
 * empty-folder state together with rejection of a blank name.
 */
package photo.video.tool.editor.office2018.fileview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photo.video.tool.editor.office2018.R;

@RunWith(RobolectricTestRunner.class)
public class FileViewActivityTest {

    private Documnets_FileViewFragment open(File dir) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileViewActivity.class)
                .putExtra("extra_file_directory", dir.getPath());
        FileViewActivity activity = Robolectric.buildActivity(FileViewActivity.class, intent).setup().get();
        // The cast assumes the container holds this fragment type; anything else fails the test
        // with a ClassCastException.
        return (Documnets_FileViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private List<String> shown(Documnets_FileViewFragment f) {
        shadowOf(Looper.getMainLooper()).idle();
        // Layout is forced so child views exist; rows falling beyond 2000 px would not be read.
        f.mRecyclerView.measure(1000, 2000);
        f.mRecyclerView.layout(0, 0, 1000, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < f.mRecyclerView.getChildCount(); i++) {
            // Each row view is itself a TextView, so the child is cast directly.
            names.add(((TextView) f.mRecyclerView.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private void newFile(Documnets_FileViewFragment f, String name) {
        f.mNewFileBtn.performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.getWindow().getDecorView().getFocusables(View.FOCUS_DOWN).stream()
                .filter(v -> v instanceof EditText).findFirst().get()).setText(name);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles after confirming so anything the confirm posted, such as a toast or a list update,
        // runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsFolderSortedAndCreatesNewFile() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "docs");
        new File(dir, "sub").mkdirs();
        new File(dir, "b.txt").createNewFile();
        new File(dir, "A.txt").createNewFile();
        Documnets_FileViewFragment f = open(dir);
        // The folder "sub" comes before the files, then the files follow by name.
        assertEquals(List.of("sub", "A.txt", "b.txt"), shown(f));

        newFile(f, "c.txt");
        assertTrue(new File(dir, "c.txt").isFile());
        // The new file shows last because c sorts after b.
        assertEquals(List.of("sub", "A.txt", "b.txt", "c.txt"), shown(f));
    }

    @Test
    public void emptyFolderShowsEmptyStateAndEmptyNameCreatesNothing() {
        File dir = new File(Environment.getExternalStorageDirectory(), "empty");
        dir.mkdirs();
        Documnets_FileViewFragment f = open(dir);
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.empty_view).getVisibility());
        // The loading indicator must be hidden once an empty result has arrived.
        assertEquals(View.GONE, f.getView().findViewById(R.id.loading).getVisibility());

        // A name of only spaces must give a toast and create no file, so the folder stays empty.
        newFile(f, "  ");
        assertEquals("Please enter a file name", ShadowToast.getTextOfLatestToast());
        assertEquals(0, dir.list().length);
    }
}
