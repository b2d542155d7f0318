/*
 * Pairs a presenter that loads archives and derives an archive name from a Uri with a view that
 * receives the loaded ArchiveItem list, tied to that presenter through BaseView.
 */
package photo.video.tool.editor.office2018.archive;

import android.net.Uri;

import java.util.ArrayList;

import photo.video.tool.editor.office2018.base.BasePresenter;
import photo.video.tool.editor.office2018.base.BaseView;
import photo.video.tool.editor.office2018.data.model.ArchiveItem;

public interface ArchiveContract {

    public interface ArchivePresenter extends BasePresenter {
        void loadArchives();
        String getArchiveName(Uri uri);
    }

    public interface ArchiveListView extends BaseView<ArchivePresenter> {
        void showArchives(ArrayList<ArchiveItem> archives);
    }
}
