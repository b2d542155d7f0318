/*
 * Declares the paired view and presenter roles for the video screen; the presenter supplies audio
 * files as an Observable that emits a list.
 */
package photo.video.tool.editor.office2018.video;

import java.util.ArrayList;

import photo.video.tool.editor.office2018.base.BasePresenter;
import photo.video.tool.editor.office2018.base.BaseView;
import photo.video.tool.editor.office2018.data.model.AudioFile;

public interface VideoContract {

    interface VideoView extends BaseView<VideoPresenter>{

    }

    interface VideoPresenter extends BasePresenter{
        rx.Observable<ArrayList<AudioFile>> getAudioFiles();
    }
}
