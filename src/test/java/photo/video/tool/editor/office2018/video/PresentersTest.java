/*
 * Calls the image and video presenters directly, outside any activity, and blocks on their
 * observables. Images must give only DCIM/a.jpg and audio only Music/b.mp3, while c.txt at the
 * root is ignored by both. It also checks that building VideoPresenterImpl logs "setPresenter"
 * under the VideoFragment tag.
 */
package photo.video.tool.editor.office2018.video;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import photo.video.tool.editor.office2018.data.AudioRepository;
import photo.video.tool.editor.office2018.data.model.AudioFile;
import photo.video.tool.editor.office2018.image.ImagePresenter;

@RunWith(RobolectricTestRunner.class)
public class PresentersTest {

    @Test
    public void presentersEmitFilesFromExternalStorage() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "DCIM").mkdirs();
        new File(root, "Music").mkdirs();
        File photo = new File(root, "DCIM/a.jpg");
        File song = new File(root, "Music/b.mp3");
        photo.createNewFile();
        song.createNewFile();
        new File(root, "c.txt").createNewFile();

        // toBlocking().single() waits for exactly one emitted list and fails if the observable
        // emits none or more than one.
        List<Object> images = new ImagePresenter().getImageFiles().toBlocking().single();
        assertEquals(1, images.size());
        assertEquals(photo.getAbsolutePath(), ((File) images.get(0)).getAbsolutePath());

        // Building the presenter is expected to hand it to the fragment, which logs setPresenter.
        VideoPresenterImpl presenter = new VideoPresenterImpl(new VideoFragment(), AudioRepository.getInstance());
        assertEquals("setPresenter", ShadowLog.getLogsForTag("VideoFragment").get(0).msg);
        ArrayList<AudioFile> songs = presenter.getAudioFiles().toBlocking().single();
        assertEquals(1, songs.size());
        // The title is the file name with its extension kept.
        assertEquals("b.mp3", songs.get(0).getTitle());
        assertEquals(song.getAbsolutePath(), songs.get(0).getPath());
    }
}
