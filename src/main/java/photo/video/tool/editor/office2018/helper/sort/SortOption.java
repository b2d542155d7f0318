/*
 * Pairs a sort key with a sort method from Glorious_FileSortHelper into one value; with no
 * setters, both stay as given to the constructor.
 */
package photo.video.tool.editor.office2018.helper.sort;

import photo.video.tool.editor.office2018.helper.Glorious_FileSortHelper;

public class SortOption {
    private Glorious_FileSortHelper.SortKey key;
    private Glorious_FileSortHelper.SortMethod method;

    public SortOption(Glorious_FileSortHelper.SortKey key, Glorious_FileSortHelper.SortMethod method) {
        this.key = key;
        this.method = method;
    }

    public Glorious_FileSortHelper.SortKey getKey() {
        return key;
    }

    public Glorious_FileSortHelper.SortMethod getMethod() {
        return method;
    }
}
