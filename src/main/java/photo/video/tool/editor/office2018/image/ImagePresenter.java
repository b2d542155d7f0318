package photo.video.tool.editor.office2018.image;

import java.util.List;

import photo.video.tool.editor.office2018.log.AppLog;

public class ImagePresenter implements ImageContract {

    // Image loading is not implemented; no observable is produced.
    public rx.a_2<List<Object>> getImageFiles() {
        AppLog.log("ImagePresenter", "getImageFiles");
        return null;
    }

    /**
     * subscribe and unSubscribe only log and hold no resources, so calling them in any order is
     * harmless.
     */
    @Override
    public void subscribe() {
        AppLog.log("ImagePresenter", "subscribe");

    }

    @Override
    public void unSubscribe() {
        AppLog.log("ImagePresenter", "unSubscribe");

    }

}
