/*
 * Home screen with a toolbar, a list of storage volumes and a set of category buttons. Each
 * category button opens Glorious_ShowActivity with its key in the "class" extra, and tapping a
 * volume opens Almondlab_VolumeInfoActivity with that volume's path. The activity is also the view
 * of MainPresenterImpl, which registers itself through setPresenter from its constructor and fills
 * the volume list through showVolumeList on each onResume.
 */
package photo.video.tool.editor.office2018.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import butterknife.Unbinder;
import photo.video.tool.editor.office2018.Glorious_ShowActivity;
import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.base.BaseActivity;
import photo.video.tool.editor.office2018.data.AudioRepository;
import photo.video.tool.editor.office2018.data.model.ArchiveItem;
import photo.video.tool.editor.office2018.volumeinfo.Almondlab_VolumeInfoActivity;
import photo.video.tool.editor.office2018.volumeinfo.Almondlab_VolumeInfoAdapter;

public class Glorious_MainActivity extends BaseActivity implements MainContract.MainPresenter {

    /**
     * Parallel to CATEGORY_KEYS: index i of one pairs with index i of the other, so both arrays
     * must keep the same length and order. For example, R.id.category_excel at index 3 sends the
     * key "excel".
     */
    private static final int[] CATEGORY_IDS = {R.id.category_pdf, R.id.category_doc, R.id.category_ppt,
            R.id.category_excel, R.id.category_xps, R.id.category_publisher, R.id.category_image,
            R.id.category_music, R.id.category_video, R.id.category_word, R.id.category_apk,
            R.id.category_zip, R.id.category_filename, R.id.category_filetype};
    /**
     * Keys are passed on unchanged, including the spaced "XPS Document".
     */
    private static final String[] CATEGORY_KEYS = {"pdf", "doc", "ppt", "excel", "XPS Document",
            "publisher", "image", "music", "video", "word", "apk", "zip", "filename", "filetype"};

    Toolbar mToolBar;
    RecyclerView mVolumeInfoRecyclerView;

    private Unbinder unbinder;
    private MainPresenterImpl presenter;
    /**
     * Shared with the adapter and read by position in the click listener; showVolumeList refills
     * it in place.
     */
    private final ArrayList<ArchiveItem> volumes = new ArrayList<>();
    private Almondlab_VolumeInfoAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing else in this class assigns mToolBar or mVolumeInfoRecyclerView, so this binding
        // has to come before their first use below. Its Unbinder is released in onDestroy.
        unbinder = new Glorious_MainActivity_ViewBinding(this, getWindow().getDecorView());
        setSupportActionBar(mToolBar);
        adapter = new Almondlab_VolumeInfoAdapter(this, volumes);
        adapter.setOnItemClickListener(new Almondlab_VolumeInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(Glorious_MainActivity.this, Almondlab_VolumeInfoActivity.class);
                intent.putExtra("operation_action", volumes.get(position).getPath());
                startActivity(intent);
            }
        });
        mVolumeInfoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mVolumeInfoRecyclerView.setAdapter(adapter);
        for (int i = 0; i < CATEGORY_IDS.length; i++) {
            // Copied into a final local on each pass so every listener keeps its own key.
            final String key = CATEGORY_KEYS[i];
            findViewById(CATEGORY_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Glorious_MainActivity.this, Glorious_ShowActivity.class);
                    intent.putExtra("class", key);
                    startActivity(intent);
                }
            });
        }
        // The result is not kept here, because the constructor calls setPresenter, which stores
        // it. It has to run in onCreate so presenter is set before onResume calls subscribe.
        new MainPresenterImpl(this, AudioRepository.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.unSubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void setPresenter(MainPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEmpty(String emptyMessage) {
        // Looked up on each call; this is the only place that makes the view visible.
        TextView empty = (TextView) findViewById(R.id.empty_view);
        empty.setText(emptyMessage);
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPath(String path) {
        mToolBar.setSubtitle(path);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showTitle(String title) {
        setTitle(title);
    }

    @Override
    public void showVolumeList(ArrayList<ArchiveItem> volumeInfo) {
        volumes.clear();
        volumes.addAll(volumeInfo);
        adapter.notifyDataSetChanged();
    }
}
