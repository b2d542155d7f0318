/*
 * Lists one directory for its view and creates files in it. The constructor registers this
 * presenter with the view. Both subscribe and createFile run loadFiles, which reads the directory
 * synchronously, wraps each entry as a FileItem, sorts by the stored option and pushes the result,
 * between showLoading and hideLoading.
 */
package photo.video.tool.editor.office2018.fileview;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import photo.video.tool.editor.office2018.base.FileItem;
import photo.video.tool.editor.office2018.helper.Glorious_FileSortHelper;
import photo.video.tool.editor.office2018.helper.sort.SortOption;
import photo.video.tool.editor.office2018.log.AppLog;

public class FileViewPresenterImpl implements FileViewContract.Presenter {

    private FileViewContract.View view;
    private String directory;
    /**
     * Starts as name ascending; sortFiles replaces it, so later reloads reuse the last order
     * chosen.
     */
    private SortOption sortOption = new SortOption(Glorious_FileSortHelper.SortKey.NAME,
            Glorious_FileSortHelper.SortMethod.ASCENDING);

    public FileViewPresenterImpl(FileViewContract.View view, String directory) {
        this.view = view;
        this.directory = directory;
        view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        loadFiles();
    }

    @Override
    public void unSubscribe() {
    }

    private void loadFiles() {
        view.showLoading();
        // listFiles gives null when the path is not a readable directory, and that case and an
        // empty folder both end in showEmpty.
        File[] files = new File(directory).listFiles();
        if (files == null || files.length == 0) {
            view.showEmpty();
        } else {
            ArrayList<FileItem> items = new ArrayList<>();
            for (File file : files) {
                items.add(new FileItem(file));
            }
            sortFiles(items, sortOption);
        }
        view.hideLoading();
    }

    @Override
    public void createFile(String path) {
        try {
            // createNewFile leaves an existing file untouched; in every case the listing is
            // reloaded afterwards.
            new File(path).createNewFile();
        } catch (IOException e) {
            AppLog.log("FileViewPresenter", "createFile failed: " + e.getMessage());
        }
        loadFiles();
    }

    @Override
    public void sortFiles(ArrayList<FileItem> files, SortOption sortOrder) {
        sortOption = sortOrder;
        Glorious_FileSortHelper.sort(files, sortOrder);
        view.showFiles(files);
    }
}
