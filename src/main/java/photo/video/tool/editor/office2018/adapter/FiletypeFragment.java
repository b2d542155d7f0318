/*
 * Handles the type search: readQuery drops one leading dot from what was typed and findFiles puts
 * exactly one back, so both typed forms end up as the same suffix.
 */
package photo.video.tool.editor.office2018.adapter;

import android.os.Environment;

import com.common.file.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files under external storage whose extension is the one typed in the search field
 * ("pdf" or ".pdf").
 */
public class FiletypeFragment extends SearchFilesFragment {

    public FiletypeFragment() {
        super("Search by Type", "Filetype_Fragment", "File type, e.g. pdf", "Please enter a file type");
    }

    @Override
    protected String readQuery(String text) {
        // Only a single leading dot goes; "..pdf" becomes ".pdf" and is searched as "..pdf".
        return super.readQuery(text).replaceFirst("^\\.", "");
    }

    @Override
    protected List<File> findFiles(String query) {
        List<File> found = new ArrayList<File>();
        // Copies into a new list owned by the caller.
        found.addAll(FileUtils.searchFiles(Environment.getExternalStorageDirectory(), "." + query));
        return found;
    }
}
