/*
 * Hosts Documnets_FileViewFragment for the directory named in the launching intent and wires a
 * FileViewPresenterImpl to it. The presenter registers itself on the fragment, which then loads
 * from its onResume.
 */
package photo.video.tool.editor.office2018.fileview;

import android.os.Bundle;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.base.BaseActivity;

public class FileViewActivity extends BaseActivity {

    public static final String EXTRA_FILE_DIRECTORY = "extra_file_directory";

    private FileViewContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String directory = getIntent().getStringExtra(EXTRA_FILE_DIRECTORY);
        // After recreation the fragment manager restores the earlier fragment. Reusing it avoids a
        // second copy in the container, and the new presenter attaches to whichever instance was
        // found.
        Documnets_FileViewFragment fragment = (Documnets_FileViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = Documnets_FileViewFragment.newInstance(directory);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
        presenter = new FileViewPresenterImpl(fragment, directory);
    }
}
