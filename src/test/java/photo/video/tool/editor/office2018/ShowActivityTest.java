/*
 * Robolectric tests for Glorious_ShowActivity, the category file list opened with a "class" extra.
 * Test files are created under the external storage directory, and show launches the activity,
 * then waits until its list has an adapter or its not-found view shows. A long press opens a row
 * menu whose items 0, 1 and 2 are rename, details and share. Child 1 of a row opens delete, and
 * every dialog is confirmed with its positive button. The cache is checked through DataCache keys
 * made of a row index followed by the extension.
 */
package photo.video.tool.editor.office2018;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photo.video.tool.editor.office2018.main.Glorious_MainActivity;
import photo.video.tool.editor.office2018.util.DataCache;

@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Each category key is paired with the extension it lists and the MIME type its share intent
     * must carry; excel lists .xls and publisher lists .pub.
     */
    @Test public void pdfList() throws Exception { listPath("pdf", "pdf", "application/pdf"); }
    @Test public void docList() throws Exception { listPath("doc", "doc", "application/msword"); }
    @Test public void pptList() throws Exception { listPath("ppt", "ppt", "application/vnd.ms-powerpoint"); }
    @Test public void excelList() throws Exception { listPath("excel", "xls", "application/vnd.ms-excel"); }
    @Test public void xpsList() throws Exception { listPath("XPS Document", "xps", "application/vnd.ms-xpsdocument"); }
    @Test public void publisherList() throws Exception { listPath("publisher", "pub", "application/x-mspublisher"); }

    /**
     * Scan, open, share, details, delete, then rename the last row (a quote in the name); a cached
     * second open lists it and deletes from disk, and a refresh shows the rescan with working rows.
     */
    private void listPath(String type, String ext, String mime) throws Exception {
        // Three matching files sit at different depths, next to c.txt and a file whose extension
        // only starts with ext, and the listing must leave both of those out.
        File a = file("a." + ext), b = file("x/y/b." + ext), c = file("z/c." + ext);
        file("c.txt");
        file("d." + ext + "x");
        Activity first = show(type);
        assertEquals(View.GONE, first.findViewById(R.id.file_not_found).getVisibility());
        RecyclerView list = first.findViewById(R.id.id_recyclerview);
        List<String> names = names(list);
        assertEquals(new HashSet<>(Arrays.asList("a." + ext, "b." + ext, "c." + ext)), new HashSet<>(names));
        // The test does not fix the list order, so displayed names are mapped back to files: top
        // is the first row and last is the third.
        Function<String, File> byName = n -> Stream.of(a, b, c).filter(f -> f.getName().equals(n)).findFirst().get();
        File top = byName.apply(names.get(0)), last = byName.apply(names.get(2));
        View row = list.getChildAt(0);
        row.performClick();
        Intent open = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(top), open.getData());
        menu(row, 2);
        // Share is started wrapped in another intent, with the ACTION_SEND carried in its
        // EXTRA_INTENT.
        Intent share = shadowOf(first).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(mime, share.getType());
        assertEquals(Uri.fromFile(top), share.getParcelableExtra(Intent.EXTRA_STREAM));
        menu(row, 1);
        String details = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // All test files are empty, hence the expected size text "0 B".
        assertTrue(details, details.contains(top.getName()) && details.contains("0 B") && details.contains(top.getPath()));
        ((ViewGroup) row).getChildAt(1).performClick();
        confirm();
        assertFalse(top.exists());
        // After the first row is deleted, the other two keep their order.
        assertEquals(names.subList(1, 3), names(list));
        rename(list.getLayoutManager().findViewByPosition(1), "new \"1\"");
        // Rename keeps both the folder and the extension, so the new file sits beside the old one.
        File renamed = new File(last.getParent(), "new \"1\"." + ext);
        assertTrue(renamed.exists() && !last.exists());
        assertEquals(Arrays.asList(names.get(1), renamed.getName()), names(list));

        file("e." + ext);
        // e.ext is on disk, but the second open still lists only the two earlier names, so that
        // list came from the cache, not a new scan.
        Activity second = show(type);
        RecyclerView cached = second.findViewById(R.id.id_recyclerview);
        assertEquals(Arrays.asList(names.get(1), renamed.getName()), names(cached));
        ((ViewGroup) cached.getLayoutManager().findViewByPosition(1)).getChildAt(1).performClick();
        confirm();
        assertFalse(renamed.exists());
        View pull = second.findViewById(R.id.pull_to_refresh);
        // A drag from y 10 to y 600 on the pull-to-refresh view starts a rescan, and settle waits
        // for its completion toast.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), e[0], 50, e[1], 0));
        }
        settle(() -> "Refresh complete".equals(ShadowToast.getTextOfLatestToast()));
        // Rescanned rows are stored one per key, so the two names are spread over keys 0 and 1 in
        // either order.
        String both = DataCache.get(app).getAsString("0" + ext) + DataCache.get(app).getAsString("1" + ext);
        assertTrue(both, both.contains(names.get(1)) && both.contains("e." + ext));
        List<String> rescanned = names(cached);
        assertEquals(new HashSet<>(Arrays.asList(names.get(1), "e." + ext)), new HashSet<>(rescanned));
        cached.getLayoutManager().findViewByPosition(0).performClick();
        // Clicking a rescanned row opens the file it shows, checked through the Uri's last path
        // segment.
        assertEquals(rescanned.get(0), shadowOf(second).getNextStartedActivity().getData().getLastPathSegment());
    }

    @Test
    public void renameRejectsEmptyDeleteReindexesAndCacheExpires() throws Exception {
        file("a.doc");
        file("b.doc");
        file("c.doc");
        Activity show = show("doc");
        RecyclerView list = show.findViewById(R.id.id_recyclerview);
        List<String> names = names(list);
        // A blank name is refused with a toast and leaves both the list and the file on disk
        // unchanged.
        rename(list.getChildAt(0), "  ");
        assertEquals("Input can not be empty", ShadowToast.getTextOfLatestToast());
        assertEquals(names, names(list));
        assertTrue(new File(Environment.getExternalStorageDirectory(), names.get(0)).exists());

        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
        confirm();
        DataCache cache = DataCache.get(app);
        // Deleting row 0 rewrites the cache, so the remaining names move down one index and key 2
        // is gone.
        assertTrue(cache.getAsString("0doc").contains(names.get(1)));
        assertTrue(cache.getAsString("1doc").contains(names.get(2)));
        assertNull(cache.getAsString("2doc"));

        file("d.doc");
        app.getSharedPreferences("table", Context.MODE_PRIVATE).edit()
                .putLong("DocTime", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        assertEquals(3, names(show("doc").findViewById(R.id.id_recyclerview)).size());
        // A lifetime of 0 seconds expires at the moment of the put, so after 5 ms the read finds
        // it expired and returns null.
        cache.put("k", "v", 0);
        Thread.sleep(5);
        assertNull(cache.getAsString("k"));
    }

    @Test
    public void backFinishesAndStartsMainWithClearTop() throws Exception {
        Activity show = show("pdf");
        // Back both finishes this screen and starts the main activity with
        // FLAG_ACTIVITY_CLEAR_TOP.
        show.onBackPressed();
        assertTrue(show.isFinishing());
        Intent main = shadowOf(show).getNextStartedActivity();
        assertEquals(Glorious_MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    private File file(String name) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        // The assert fails if the file already exists.
        assertTrue(f.createNewFile());
        return f;
    }

    private Activity show(String type) throws Exception {
        Intent intent = new Intent(app, Glorious_ShowActivity.class).putExtra("class", type);
        // setup runs the whole lifecycle up to visible, but the list may fill later, so settle
        // waits for an adapter or the not-found view.
        Activity show = Robolectric.buildActivity(Glorious_ShowActivity.class, intent).setup().get();
        RecyclerView list = show.findViewById(R.id.id_recyclerview);
        View empty = show.findViewById(R.id.file_not_found);
        settle(() -> list.getAdapter() != null || empty.getVisibility() == View.VISIBLE);
        return show;
    }

    private static List<String> names(RecyclerView list) {
        // Measuring and laying out at 480x800 makes the RecyclerView create its row views. Only
        // rows that fit are counted, and each row's first child holds the name.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return names;
    }

    private static void menu(View row, int item) {
        assertTrue(row.performLongClick());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void rename(View row, String name) {
        menu(row, 0);
        // The rename dialog's custom view holds the EditText as its first child.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) content.getChildAt(0)).setText(name);
        confirm();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep plus a main-looper idle, about five seconds in all,
        // after which the condition must hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
