/*
 * Single shared source of storage data for the presenters. getVolumes reports external storage as
 * one entry when it is mounted, and getAudioFiles collects the .mp3 files found from the storage
 * root. Neither method caches, so each call reads the device again.
 */
package photo.video.tool.editor.office2018.data;

import android.os.Environment;

import com.common.file.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

import photo.video.tool.editor.office2018.data.model.ArchiveItem;
import photo.video.tool.editor.office2018.data.model.AudioFile;

public class AudioRepository {

    private static AudioRepository instance;

    /**
     * Synchronized so two first callers cannot each build an instance.
     */
    public static synchronized AudioRepository getInstance() {
        if (instance == null) {
            instance = new AudioRepository();
        }
        return instance;
    }

    public ArrayList<ArchiveItem> getVolumes() {
        ArrayList<ArchiveItem> volumes = new ArrayList<>();
        // When storage is not mounted the list comes back empty, not null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = Environment.getExternalStorageDirectory();
            volumes.add(new ArchiveItem("Internal Storage", dir.getAbsolutePath()));
        }
        return volumes;
    }

    public ArrayList<AudioFile> getAudioFiles() {
        ArrayList<AudioFile> files = new ArrayList<>();
        for (File file : FileUtils.searchFiles(Environment.getExternalStorageDirectory(), ".mp3")) {
            files.add(new AudioFile(file.getName(), file.getAbsolutePath()));
        }
        return files;
    }
}
