/*
 * Presenter linking a video view to an AudioRepository; it registers itself with the view when
 * built and serves audio files as an Observable.
 */
package photo.video.tool.editor.office2018.video;

import java.util.ArrayList;

import photo.video.tool.editor.office2018.data.AudioRepository;
import photo.video.tool.editor.office2018.data.model.AudioFile;
import photo.video.tool.editor.office2018.log.AppLog;

public class VideoPresenterImpl implements VideoContract.VideoPresenter {

    private VideoContract.VideoView view;
    AudioRepository model;

    public VideoPresenterImpl(VideoFragment view,AudioRepository model){
        this.view = view;
        view.setPresenter(this);
        this.model = model;
    }

    @Override
    public rx.Observable<ArrayList<AudioFile>> getAudioFiles() {
        AppLog.log("VideoPresenter","getAudioFiles");
        // just wraps a value that is computed now, so the repository is read when this method is
        // called, not on subscription; each subscriber gets that one list and then completion.
        return  rx.Observable.just(model.getAudioFiles());
    }

    @Override
    public void subscribe() {
        AppLog.log("VideoPresenter","subscribe");
    }

    @Override
    public void unSubscribe() {
        AppLog.log("VideoPresenter","unSubscribe");
    }
    
    
}
