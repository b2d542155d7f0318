/*
 * Shows archive entries in a list. onCreateView binds the RecyclerView and attaches an adapter
 * over the archives field. Each onResume asks the presenter, if one is set, to reload.
 * showArchives replaces the contents of that same list in place and then redraws.
 */
package photo.video.tool.editor.office2018.archive;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.base.Gloriuos_BaseFragment;
import photo.video.tool.editor.office2018.data.model.ArchiveItem;

public class Gloriuos_ArchiveFragment extends Gloriuos_BaseFragment implements ArchiveContract.ArchiveListView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private ArchiveContract.ArchivePresenter presenter;
    /**
     * Created once and kept, so the adapter built in onCreateView always sees this list.
     */
    private ArrayList<ArchiveItem> archives = new ArrayList<>();
    private Gloriuos_ArchiveAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_archive, container, false);
        ButterKnife.bind(this, view);
        // context is set by Gloriuos_BaseFragment.onAttach, which runs before onCreateView.
        adapter = new Gloriuos_ArchiveAdapter(context, archives);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Reloads on every resume, so returning to the screen lists the archive again.
            presenter.subscribe();
        }
    }

    @Override
    public void setPresenter(ArchiveContract.ArchivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showArchives(ArrayList<ArchiveItem> list) {
        // clear and addAll keep the list object the adapter holds, so notifyDataSetChanged shows
        // the new entries.
        archives.clear();
        archives.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
