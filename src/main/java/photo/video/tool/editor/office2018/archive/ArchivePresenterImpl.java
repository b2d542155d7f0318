/*
 * Lists the entries of a zip archive for its view. The constructor registers itself with the view,
 * and subscribe calls loadArchives, which opens the file at the Uri's path and turns every entry
 * into an ArchiveItem. The view always gets a list, which may be partial or empty, because an
 * IOException is only logged. Loading runs on the calling thread.
 */
package photo.video.tool.editor.office2018.archive;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import photo.video.tool.editor.office2018.data.model.ArchiveItem;
import photo.video.tool.editor.office2018.log.AppLog;

public class ArchivePresenterImpl implements ArchiveContract.ArchivePresenter {

    private ArchiveContract.ArchiveListView view;
    private Uri uri;

    public ArchivePresenterImpl(ArchiveContract.ArchiveListView view, Uri uri) {
        this.view = view;
        this.uri = uri;
        view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        loadArchives();
    }

    @Override
    public void unSubscribe() {
    }

    @Override
    public void loadArchives() {
        ArrayList<ArchiveItem> archives = new ArrayList<>();
        // try-with-resources closes the ZipFile even when reading the entries throws.
        try (ZipFile zip = new ZipFile(uri.getPath())) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // The entry name fills both ArchiveItem arguments; directory entries are listed
                // too.
                archives.add(new ArchiveItem(entry.getName(), entry.getName()));
            }
        } catch (IOException e) {
            AppLog.log("ArchivePresenter", "loadArchives failed: " + e.getMessage());
        }
        view.showArchives(archives);
    }

    @Override
    public String getArchiveName(Uri uri) {
        // Gives the last segment of the path, so /sdcard/a/b.zip yields b.zip.
        return new File(uri.getPath()).getName();
    }
}
