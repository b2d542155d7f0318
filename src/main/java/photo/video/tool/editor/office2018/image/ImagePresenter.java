/*
 * Finds .jpg files under external storage and hands them out as an Observable; subscribe and
 * unSubscribe only log.
 */
package photo.video.tool.editor.office2018.image;

import android.os.Environment;

import com.common.file.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import photo.video.tool.editor.office2018.log.AppLog;

public class ImagePresenter implements ImageContract {

    public rx.Observable<List<Object>> getImageFiles() {
        AppLog.log("ImagePresenter", "getImageFiles");
        // The search runs now, on the calling thread, before the Observable exists, so
        // Observable.just emits this already built list once and completes.
        List<Object> files = new ArrayList<Object>(FileUtils.searchFiles(Environment.getExternalStorageDirectory(), ".jpg"));
        return rx.Observable.just(files);
    }

    @Override
    public void subscribe() {
        AppLog.log("ImagePresenter", "subscribe");

    }

    @Override
    public void unSubscribe() {
        AppLog.log("ImagePresenter", "unSubscribe");

    }

}
