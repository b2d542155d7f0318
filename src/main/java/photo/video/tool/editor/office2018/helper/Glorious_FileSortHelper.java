/*
 * Orders FileItem lists in place for the file views. sort is the only entry point, and it depends
 * on FileItem.isFolder and getName.
 */
package photo.video.tool.editor.office2018.helper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import photo.video.tool.editor.office2018.base.FileItem;
import photo.video.tool.editor.office2018.helper.sort.SortOption;

/**
 * Sorts file entries: folders always before files, then by name in the option's direction.
 */
public class Glorious_FileSortHelper {

    public enum SortKey {
        NAME
    }

    public enum SortMethod {
        ASCENDING, DESCENDING
    }

    public static void sort(List<FileItem> files, final SortOption option) {
        Collections.sort(files, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem a, FileItem b) {
                // Folders come first in both directions, and only the name comparison is flipped.
                // For example, descending over folder z and files A and b gives z, b, A.
                if (a.isFolder() != b.isFolder()) {
                    return a.isFolder() ? -1 : 1;
                }
                int result = a.getName().compareToIgnoreCase(b.getName());
                return option.getMethod() == SortMethod.DESCENDING ? -result : result;
            }
        });
    }
}
