/*
 * Immutable pair of a display title and an absolute path, used for storage volume entries.
 */
package photo.video.tool.editor.office2018.data.model;

public class ArchiveItem {
    private String title;
    private String path;

    public ArchiveItem(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
