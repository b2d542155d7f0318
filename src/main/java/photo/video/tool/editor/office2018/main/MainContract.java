/*
 * Declares the main screen's contract: MainPresenter lists the display calls for a path, title,
 * toast, loading and error messages, an empty state and volume items, while MainBase adds nothing
 * to BasePresenter.
 */
package photo.video.tool.editor.office2018.main;

import java.util.ArrayList;

import photo.video.tool.editor.office2018.base.BasePresenter;
import photo.video.tool.editor.office2018.base.BaseView;
import photo.video.tool.editor.office2018.data.model.ArchiveItem;

public interface MainContract {
    interface MainPresenter extends BaseView<MainPresenterImpl> {

        void showEmpty(String emptyMessage);

        void showPath(String path);

        void showToast(String msg);

        void showLoading(String msg);

        void showError(String msg);

        void showTitle(String title);

        void showVolumeList(ArrayList<ArchiveItem> volumeInfo);
    }

    interface MainBase extends BasePresenter {

    }
}
