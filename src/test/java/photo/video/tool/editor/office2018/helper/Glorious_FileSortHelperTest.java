/*
 * Checks that Glorious_FileSortHelper.sort, given the NAME key and the DESCENDING method, reorders
 * the list in place with folders ahead of files, each group descending by name. Real files and
 * folders are created in a temp directory because each FileItem is built from a File.
 */
package photo.video.tool.editor.office2018.helper;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import photo.video.tool.editor.office2018.base.FileItem;
import photo.video.tool.editor.office2018.helper.sort.SortOption;

public class Glorious_FileSortHelperTest {

    @Test
    public void descendingByNameKeepsFoldersFirst() throws Exception {
        File dir = Files.createTempDirectory("sort").toFile();
        List<FileItem> items = new ArrayList<>();
        for (String name : new String[]{"a.txt", "Z", "c.txt", "b"}) {
            File f = new File(dir, name);
            // Names with a dot become files and the others folders: Z and b are folders, a.txt and
            // c.txt are files.
            if (name.contains(".")) f.createNewFile(); else f.mkdir();
            items.add(new FileItem(f));
        }
        Glorious_FileSortHelper.sort(items, new SortOption(Glorious_FileSortHelper.SortKey.NAME,
                Glorious_FileSortHelper.SortMethod.DESCENDING));
        List<String> names = new ArrayList<>();
        for (FileItem item : items) names.add(item.getName());
        // Z before b shows that names compare ignoring case (z after b); a plain case-sensitive
        // compare would put lowercase b first in descending order.
        assertEquals(List.of("Z", "b", "c.txt", "a.txt"), names);
    }
}
