/*
 * Drives Glorious_ShowActivity end to end for each list key. It creates files under the external
 * storage "docs" folder, starts the activity with the key in the "class" extra, waits for the list
 * to fill, then taps, long-presses, renames, shares and deletes rows through the real dialogs. The
 * helpers chain: start builds the activity, list waits for its adapter, and row picks the view
 * that takes taps. rename and share go through the long-press menu, choosing items by position (0
 * for rename, 2 for share). Dialogs are read as the latest one shown, so each step idles the main
 * looper before reading one.
 */
package photo.video.tool.editor.office2018.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photo.video.tool.editor.office2018.Glorious_ShowActivity;
import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.util.DataCache;

@RunWith(RobolectricTestRunner.class)
public class ListFragmentsTest {
    /**
     * Each pair is a list key and the one extension that list should show; file names are built
     * from it, e.g. "a" + ".mp3" gives a.mp3 for the music key.
     */
    private static final String[][] LISTS = {{"apk", ".apk"}, {"image", ".jpg"}, {"music", ".mp3"},
            {"video", ".mp4"}, {"word", ".txt"}, {"zip", ".zip"}};
    /**
     * Every file the tests create goes under this folder, and the open and rename assertions
     * compare paths inside it.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "docs");

    private File make(String name) throws Exception {
        File f = new File(dir, name);
        // mkdirs creates nested folders too, so a name such as sub/report.txt works.
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f;
    }

    private static void idle() {
        // Runs the queued main-thread tasks, such as posted adapter updates and dialog shows;
        // without this the UI state lags behind the clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity start(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Glorious_ShowActivity.class);
        return Robolectric.buildActivity(Glorious_ShowActivity.class, intent.putExtra("class", key)).setup().get();
    }

    /** The list once its worker thread has handed the files to the main thread. */
    private static RecyclerView list(Activity a) throws Exception {
        RecyclerView rv = a.findViewById(R.id.id_recyclerview);
        // Waits at most 300 rounds of 10 ms, about three seconds; if the adapter is still null
        // after that, the caller's next use fails instead of the test hanging.
        for (int i = 0; i < 300 && rv.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        // A last idle runs anything posted after the adapter was set, so the lookups that follow
        // see laid-out rows.
        idle();
        return rv;
    }

    /** The first row's view that takes taps: the picture in the image grid, else the row. */
    private static View row(RecyclerView rv) {
        View item = rv.getLayoutManager().findViewByPosition(0);
        View image = item.findViewById(R.id.id_num);
        return image != null ? image : item;
    }

    /**
     * Depth-first search that returns the first EditText under v, or null when there is none; it
     * finds the rename dialog's input without naming its id.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private static AlertDialog dialog() {
        idle();
        // Returns the latest dialog shown by any code, so the caller must open the dialog it wants
        // just before this call.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Long-presses the row, picks "Rename the file" and enters name. */
    private static void rename(View row, String name) {
        assertTrue(row.performLongClick());
        // Clicking position 0 with a null view fires the menu list's item listener for its first
        // entry; the dialog read next is the name prompt that entry opens.
        dialog().getListView().performItemClick(null, 0, 0);
        AlertDialog d = dialog();
        editText(d.getWindow().getDecorView()).setText(name);
        confirm();
    }

    @Test
    public void eachKeyListsExactlyItsFilesAndTapOpensThem() throws Exception {
        // Creates one file per list plus a.pdf, which no key covers, so a count of 1 in each list
        // proves the filter drops the other five extensions and the pdf.
        for (String[] l : LISTS) make("a" + l[1]);
        make("a.pdf");
        for (String[] l : LISTS) {
            RecyclerView rv = list(start(l[0]));
            assertEquals(l[0], 1, rv.getAdapter().getItemCount());
            row(rv).performClick();
            // getNextStartedActivity pops the oldest recorded start, so each tap must start
            // exactly one activity for the next loop round to read its own intent.
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            // The opened URI's path must be the file's full path, e.g. the storage root plus
            // docs/a.mp3 for the music key.
            assertEquals(new File(dir, "a" + l[1]).getPath(), open.getData().getPath());
        }
    }

    /**
     * Runs one search of the given kind and returns the shown names, sorted; along the way it
     * checks the empty-state view or the open and share intents.
     */
    private List<String> search(String key, String text) throws Exception {
        Activity a = start(key);
        ((TextView) a.findViewById(R.id.search_edit)).setText(text);
        a.findViewById(R.id.search_button).performClick();
        // A blank query is not expected to load a list, so the view is read directly instead of
        // waiting out the three-second poll in list().
        RecyclerView rv = text.trim().isEmpty() ? a.<RecyclerView>findViewById(R.id.id_recyclerview) : list(a);
        idle();
        List<String> names = new ArrayList<>();
        // Names are read from laid-out row views; a row that is not on screen would give null
        // here, which the short test lists avoid.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) rv.getLayoutManager().findViewByPosition(i).findViewById(R.id.item_file_name)).getText().toString());
        }
        Collections.sort(names);
        // A blank query must show the not-found view. Any other query also checks that tapping the
        // first row opens a VIEW intent whose MIME type equals that of the same row's share
        // intent.
        if (text.trim().isEmpty()) {
            assertEquals(View.VISIBLE, a.findViewById(R.id.file_not_found).getVisibility());
        } else {
            row(rv).performClick();
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(open.getType(), share(row(rv)).getType());
        }
        return names;
    }

    @Test
    public void searchByNameAndTypeListsMatchesAndEmptyFieldNothing() throws Exception {
        // With Report.pdf, sub/report.txt, notes.pdf and pdf.doc, "rep" matches names at any depth
        // ignoring case, giving Report.pdf and report.txt. ".pdf" and "pdf" both match by
        // extension only, so pdf.doc, whose name merely starts with pdf, is left out.
        make("Report.pdf");
        make("sub/report.txt");
        make("notes.pdf");
        make("pdf.doc");
        assertEquals(Arrays.asList("Report.pdf", "report.txt"), search("filename", "rep"));
        assertEquals(Arrays.asList("Report.pdf", "notes.pdf"), search("filetype", ".pdf"));
        assertEquals(Arrays.asList("Report.pdf", "notes.pdf"), search("filetype", "pdf"));
        // Input of only spaces counts as empty and gives a toast instead of results.
        assertEquals(Collections.emptyList(), search("filename", "  "));
        assertEquals("Please enter a file name", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), search("filetype", ""));
        assertEquals("Please enter a file type", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameExtensionRules() throws Exception {
        // In each list a bare new name keeps the list's extension, e.g. apk.apk renamed to
        // "newapk" becomes newapk.apk.
        for (String[] l : LISTS) {
            make(l[0] + l[1]);
            rename(row(list(start(l[0]))), "new" + l[0]);
            assertTrue(l[0], new File(dir, "new" + l[0] + l[1]).exists());
        }
        // From a file-type search the name is used exactly as typed: newmusic.mp3, renamed in the
        // loop above, becomes "as typed.doc" with no extension added.
        Activity search = start("filetype");
        ((TextView) search.findViewById(R.id.search_edit)).setText("mp3");
        search.findViewById(R.id.search_button).performClick();
        rename(row(list(search)), "as typed.doc");
        assertTrue(new File(dir, "as typed.doc").exists());
    }

    /** Long-presses the row, picks "Share" and returns the intent inside the chooser. */
    private static Intent share(View row) {
        assertTrue(row.performLongClick());
        dialog().getListView().performItemClick(null, 2, 2);
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void afterADeleteTheMenuActsOnThePressedRowAndSharesTheListsType() throws Exception {
        // Each row holds a list key, its extension, and the MIME type that list's share must use.
        String[][] lists = {{"music", ".mp3", "audio/*"}, {"word", ".txt", "text/plain"}, {"zip", ".zip", "application/zip"}};
        // Each list has its own delete button id, in the same order as lists.
        int[] deletes = {R.id.item_music_delete, R.id.file_word_delete, R.id.file_zip_delete};
        for (int i = 0; i < lists.length; i++) {
            String[] l = lists[i];
            // Three files a, b and c: one is deleted and the row then at position 1 is renamed, so
            // exactly one original path must still exist.
            List<File> made = Arrays.asList(make("a" + l[1]), make("b" + l[1]), make("c" + l[1]));
            RecyclerView rv = list(start(l[0]));
            assertEquals(l[2], share(row(rv)).getType());
            row(rv).findViewById(deletes[i]).performClick();
            confirm();
            // Forces a relayout so findViewByPosition sees the rows as they are after the removal
            // rather than stale positions.
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            // Renaming position 1 checks that the menu acts on the row pressed now, not on an
            // index captured before the delete.
            rename(rv.getLayoutManager().findViewByPosition(1), "new" + l[0]);
            assertTrue(l[0], new File(dir, "new" + l[0] + l[1]).exists());
            assertEquals(l[0], 1, made.stream().filter(File::exists).count());
        }
    }

    @Test
    public void apkRenameRewritesItsApkCacheKey() throws Exception {
        make("a.apk");
        rename(row(list(start("apk"))), "b");
        DataCache cache = DataCache.get(RuntimeEnvironment.getApplication());
        // The apk list's cache entry under key "0apk" must hold the new path, and an apk rename
        // must not write a "0zip" entry.
        assertTrue(cache.getAsString("0apk").contains(new File(dir, "b.apk").getPath()));
        assertNull(cache.getAsString("0zip"));
    }

    @Test
    public void imageDeleteRewritesIndexKeys() throws Exception {
        make("a.jpg");
        make("b.jpg");
        RecyclerView rv = list(start("image"));
        // Deleting position 0 of two images must leave one row and one file, with cache key "0"
        // naming the surviving file and no key "1"; the index-keyed entries shift down.
        rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_image_delete).performClick();
        confirm();
        DataCache cache = DataCache.get(RuntimeEnvironment.getApplication());
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(1, dir.list().length);
        assertTrue(cache.getAsString("0").contains(dir.list()[0]));
        assertNull(cache.getAsString("1"));
    }
}
