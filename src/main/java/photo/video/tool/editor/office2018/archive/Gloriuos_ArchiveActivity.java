/*
 * Shows a zip archive and offers to extract it. The archive Uri comes from the launching Intent.
 * initPresenter reuses or adds the list fragment and links it to an ArchivePresenterImpl, and the
 * options menu item runs uncompress. initPresenter and uncompress both read archiveUri, so
 * initData must run before either of them.
 */
package photo.video.tool.editor.office2018.archive;

import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.base.Gloriuos_BaseMenuActivity;
import photo.video.tool.editor.office2018.log.AppLog;

public class Gloriuos_ArchiveActivity extends Gloriuos_BaseMenuActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindString(R.string.uncompress_to)
    String mUnCompressToStr;

    private Uri archiveUri;
    private ArchiveContract.ArchivePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_archive;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
    }

    @Override
    protected void initData() {
        archiveUri = getIntent().getData();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initPresenter() {
        // Reuses a fragment the FragmentManager restored, for example after rotation, instead of
        // adding a second one.
        Gloriuos_ArchiveFragment fragment = (Gloriuos_ArchiveFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new Gloriuos_ArchiveFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
        // Constructing the presenter calls fragment.setPresenter, which the fragment then uses on
        // every resume.
        presenter = new ArchivePresenterImpl(fragment, archiveUri);
        setTitle(presenter.getArchiveName(archiveUri));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added in code with the id action_uncompress, so onOptionsItemSelected can
        // match it.
        menu.add(Menu.NONE, R.id.action_uncompress, Menu.NONE, mUnCompressToStr);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_uncompress) {
            uncompress();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Extracts the archive into a folder beside it named after the archive without its extension. */
    private void uncompress() {
        File archive = new File(archiveUri.getPath());
        String name = archive.getName();
        int dot = name.lastIndexOf('.');
        // Only the last dot counts: report.zip gives the folder report, and a.b.zip gives a.b.
        File dir = new File(archive.getParentFile(), dot > 0 ? name.substring(0, dot) : name);
        // One 8192-byte copy buffer is reused for every entry.
        byte[] buffer = new byte[8192];
        try (ZipFile zip = new ZipFile(archive)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Creates missing parent folders for files whose directory entry is absent or
                // comes later in the archive.
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // read returns -1 at the end of an entry, which ends the copy loop.
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            AppLog.log("ArchiveActivity", "uncompress failed: " + e.getMessage());
        }
    }
}
