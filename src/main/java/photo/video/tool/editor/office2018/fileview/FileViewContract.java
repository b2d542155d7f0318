/*
 * Defines the file-list contract. The presenter creates and sorts files, and the view shows items,
 * an empty state or a loading indicator.
 */
package photo.video.tool.editor.office2018.fileview;

import java.util.ArrayList;

import photo.video.tool.editor.office2018.base.BasePresenter;
import photo.video.tool.editor.office2018.base.BaseView;
import photo.video.tool.editor.office2018.base.FileItem;
import photo.video.tool.editor.office2018.helper.sort.SortOption;

public interface FileViewContract {
    interface View extends BaseView<Presenter> {
        void showFiles(ArrayList<FileItem> items);

        void showEmpty();

        void showLoading();

        void hideLoading();
    }

    interface Presenter extends BasePresenter {
        void createFile(String path);

        /**
         * The caller passes both the list and the SortOption.
         */
        void sortFiles(ArrayList<FileItem> files, SortOption sortOrder);
    }
}
