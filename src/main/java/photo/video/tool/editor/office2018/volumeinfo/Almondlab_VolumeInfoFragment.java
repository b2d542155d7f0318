/*
 * Fragment that lists volumes as ArchiveItems in a RecyclerView and opens a file browser on the
 * one the user taps. The adapter and its backing list are created in onCreate. They are attached
 * to the RecyclerView in onViewCreated, after ButterKnife has bound the view in onCreateView. A
 * presenter supplied through setPresenter is subscribed on each resume, and new data arrives
 * through showList.
 */
package photo.video.tool.editor.office2018.volumeinfo;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.base.Gloriuos_BaseFragment;
import photo.video.tool.editor.office2018.data.model.ArchiveItem;
import photo.video.tool.editor.office2018.log.AppLog;

public class Almondlab_VolumeInfoFragment extends Gloriuos_BaseFragment implements VolumeInfoContract.VolumeInfoView{

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private VolumeInfoContract.VolumeInfoPresenter presenter;

    private ArrayList<ArchiveItem> volumeInfos;
    private Almondlab_VolumeInfoAdapter adapter;

    public static Almondlab_VolumeInfoFragment newInstance(String path){
        Bundle bundle = new Bundle();
        Almondlab_VolumeInfoFragment volumeInfoFragment = new Almondlab_VolumeInfoFragment();
        volumeInfoFragment.setArguments(bundle);
        return volumeInfoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_volume_info,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("VolumeInfoFragment","onCreate");
        // This runs before the view exists, so the adapter is already built when onViewCreated
        // attaches it.
        setupAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.log("VolumeInfoFragment","onViewCreated");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public void showList(List<ArchiveItem> list) {
        // The list is refilled in place because the adapter holds this same instance; showing
        // three items after five leaves the adapter with three rows once notified.
        if (volumeInfos != null){
            volumeInfos.clear();
        }else {
            volumeInfos = new ArrayList<>();
        }
        volumeInfos.addAll(list);
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPresenter(VolumeInfoContract.VolumeInfoPresenter presenter) {
        AppLog.log("VolumeInfoFragment","setPresenter");
        this.presenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.log("VolumeInfoFragment","onResume");

        // Without a presenter, resuming does nothing beyond logging.
        if (presenter != null){
            presenter.subscribe();
        }
    }


    private void setupAdapter(){
        volumeInfos = new ArrayList<>();
        adapter = new Almondlab_VolumeInfoAdapter(context,volumeInfos);
        adapter.setOnItemClickListener(new Almondlab_VolumeInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                AppLog.log("VolumeInfoFragment","onItemClick");

                // opens the file browser on the clicked volume's directory
                Intent intent = new Intent();
                // The target activity is named explicitly by package and class, so no intent
                // filter is involved in resolving it.
                intent.setComponent(new ComponentName("photo.video.tool.editor.office2018",
                        "photo.video.tool.editor.office2018.fileview.FileViewActivity"));
                // pos comes from the row tag and indexes the same volumeInfos list the adapter
                // shows, so each row opens its own item's path.
                intent.putExtra("extra_file_directory",volumeInfos.get(pos).getPath());
                startActivity(intent);
            }
        });

    }
}
