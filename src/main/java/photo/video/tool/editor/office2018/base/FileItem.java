/*
 * Snapshot of a file: the name and directory flag are read once in the constructor, so later
 * renames or deletions do not change them.
 */
package photo.video.tool.editor.office2018.base;

import java.io.File;

public class FileItem {
    private File file;
    private String name;
    private boolean folder;

    public FileItem(File file) {
        this.file = file;
        this.name = file.getName();
        this.folder = file.isDirectory();
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public boolean isFolder() {
        return folder;
    }
}
