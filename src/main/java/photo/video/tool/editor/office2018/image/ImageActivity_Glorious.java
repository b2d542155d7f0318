/*
 * Shows an image list screen by placing an ImageFragment into the shared common layout and
 * watching the external images store for changes. A content observer is registered when listeners
 * are set up and asks the presenter to load image files again on each change. It is unregistered
 * in onDestroy so the resolver stops calling into a destroyed activity. The other lifecycle
 * callbacks only log.
 */
package photo.video.tool.editor.office2018.image;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.adapter.ImageFragment;
import photo.video.tool.editor.office2018.base.Gloriuos_BaseMenuActivity;
import photo.video.tool.editor.office2018.log.AppLog;

public class ImageActivity_Glorious extends Gloriuos_BaseMenuActivity {

    private ImagePresenter presenter;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * onChange runs on that thread.
     */
    private final ContentObserver contentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            AppLog.log("ImageActivity", "Audio uri change so refresh");
            // Guards against a change arriving before initPresenter has created the presenter.
            if (presenter != null) {
                presenter.getImageFiles();
            }
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout;
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new ImageFragment()).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Passing true also reports changes to URIs below the images collection, such as single
        // image entries.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
    }

    @Override
    protected void initPresenter() {
        presenter = new ImagePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("ImageActivity", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(contentObserver);
        AppLog.log("ImageActivity", "onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.log("ImageActivity", "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.log("ImageActivity", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.log("ImageActivity", "onStop");
    }
}
