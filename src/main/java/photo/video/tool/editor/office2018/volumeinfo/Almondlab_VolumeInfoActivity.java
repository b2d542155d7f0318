/*
 * Activity that places the volume list fragment in the layout's content container and pairs it
 * with a presenter backed by the shared AudioRepository instance. onCreate calls setupFragment
 * after super.onCreate, and the other lifecycle overrides only delegate and log.
 */
package photo.video.tool.editor.office2018.volumeinfo;

import android.os.Bundle;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.base.BaseActivity;
import photo.video.tool.editor.office2018.data.AudioRepository;
import photo.video.tool.editor.office2018.log.AppLog;

public class Almondlab_VolumeInfoActivity extends BaseActivity {

    private VolumeInfoContract.VolumeInfoPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.log("VolumeInfoActivity","onResume");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppLog.log("VolumeInfoActivity","onBackPressed");
    }

    private void setupFragment(){
        // The optional operation_action extra becomes the screen title when it is present.
        String path = getIntent().getStringExtra("operation_action");
        if (path != null){
            setTitle(path);
        }
        // A fragment already in the container, as after the activity is recreated, is reused
        // instead of adding a second one.
        Almondlab_VolumeInfoFragment  volumeInfoFragment = (Almondlab_VolumeInfoFragment)getSupportFragmentManager().findFragmentById(R.id.content);
        if (volumeInfoFragment == null){
            volumeInfoFragment = Almondlab_VolumeInfoFragment.newInstance(path);
            getSupportFragmentManager().beginTransaction().replace(R.id.content,volumeInfoFragment).commit();
        }
        // A new presenter is built on every setupFragment call, using whichever fragment was found
        // or created.
        presenter = new VolumeInfoPresenterImpl(volumeInfoFragment,AudioRepository.getInstance());
    }
}
