/*
 * Holds file items under an integer index; the list starts empty.
 */
package photo.video.tool.editor.office2018.helper.sort;

import java.util.ArrayList;
import java.util.List;

import photo.video.tool.editor.office2018.base.FileItem;

public class FileSortGroup {
    private int index;
    private List<FileItem> items = new ArrayList<>();

    public FileSortGroup(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns the live list, not a copy, so callers fill the group through it.
     */
    public List<FileItem> getItems() {
        return items;
    }

}
