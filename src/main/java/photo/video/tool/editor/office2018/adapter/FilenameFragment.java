/*
 * Implements the search hook as a case-insensitive name match: it takes the files
 * FileUtils.searchFiles returns for external storage with an empty suffix and keeps each whose
 * lowercased name contains the lowercased query.
 */
package photo.video.tool.editor.office2018.adapter;

import android.os.Environment;

import com.common.file.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the files under external storage whose name contains the text typed in the search field.
 */
public class FilenameFragment extends SearchFilesFragment {

    public FilenameFragment() {
        super("Search by Name", "Filename_Fragment", "File name", "Please enter a file name");
    }

    @Override
    protected List<File> findFiles(String query) {
        List<File> found = new ArrayList<File>();
        // Locale.ROOT keeps the lowercasing the same whatever the device language; e.g. "Rep"
        // matches "report.pdf".
        String text = query.toLowerCase(Locale.ROOT);
        for (File file : FileUtils.searchFiles(Environment.getExternalStorageDirectory(), "")) {
            // An empty query matches every name, since every string contains "".
            if (file.getName().toLowerCase(Locale.ROOT).contains(text)) {
                found.add(file);
            }
        }
        return found;
    }
}
