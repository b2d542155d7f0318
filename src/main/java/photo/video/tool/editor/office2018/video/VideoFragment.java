/*
 * A fragment acting as the video view; it accepts a presenter through setPresenter but only logs
 * the call and does not keep it.
 */
package photo.video.tool.editor.office2018.video;

import photo.video.tool.editor.office2018.base.Gloriuos_BaseFragment;
import photo.video.tool.editor.office2018.log.AppLog;

public class VideoFragment extends Gloriuos_BaseFragment implements VideoContract.VideoView{


    @Override
    public void setPresenter(VideoContract.VideoPresenter presenter) {
        AppLog.log("VideoFragment","setPresenter");
    }

}
