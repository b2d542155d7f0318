/*
 * Shows the entries of one directory in a list and lets the user create an empty file there. The
 * directory arrives in the arguments from newInstance, and the presenter is handed in through
 * setPresenter. On each onResume, subscribe makes the presenter call back showLoading, showFiles
 * or showEmpty, then hideLoading. The files list is shared by reference with the adapter, so these
 * callbacks change it in place and then notify.
 */
package photo.video.tool.editor.office2018.fileview;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.util.ArrayList;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.base.FileItem;
import photo.video.tool.editor.office2018.base.Gloriuos_BaseFragment;

public class Documnets_FileViewFragment extends Gloriuos_BaseFragment implements FileViewContract.View {

    @BindView(R.id.new_file)
    FloatingActionButton mNewFileBtn;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private View mEmptyView;
    private View mLoadingView;

    private FileViewContract.Presenter presenter;
    private String directory;
    /**
     * The same list object is given to the adapter in onCreateView, so its contents may be
     * replaced but the reference must stay.
     */
    private ArrayList<FileItem> files = new ArrayList<>();
    private FileViewAdapter adapter;

    /**
     * The directory travels in the arguments, so a fragment the framework recreates still has it.
     */
    public static Documnets_FileViewFragment newInstance(String directory) {
        Bundle bundle = new Bundle();
        bundle.putString(FileViewActivity.EXTRA_FILE_DIRECTORY, directory);
        Documnets_FileViewFragment fragment = new Documnets_FileViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on construction through newInstance; without arguments getArguments returns null.
        directory = getArguments().getString(FileViewActivity.EXTRA_FILE_DIRECTORY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_view, container, false);
        ButterKnife.bind(this, view);
        mEmptyView = view.findViewById(R.id.empty_view);
        mLoadingView = view.findViewById(R.id.loading);
        adapter = new FileViewAdapter(context, files);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter's own constructor sets presenter, and until then a resume loads nothing.
        // Every resume rescans, so files changed elsewhere appear on return.
        if (presenter != null) {
            presenter.subscribe();
        }
    }

    @Override
    public void setPresenter(FileViewContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showFiles(ArrayList<FileItem> items) {
        files.clear();
        files.addAll(items);
        adapter.notifyDataSetChanged();
        // A non-empty result hides the empty view that showEmpty may have shown earlier.
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // Clearing keeps rows from the previous listing from staying under the empty view.
        files.clear();
        adapter.notifyDataSetChanged();
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @OnClick(R.id.new_file)
    void newFile() {
        final EditText input = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle(R.string.new_file)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is trimmed, and a blank one only shows a toast and creates
                        // nothing. Otherwise the path is the directory joined with the name:
                        // directory /sdcard/Docs and input " a.txt " give /sdcard/Docs/a.txt,
                        // which the presenter creates before relisting.
                        String name = input.getText().toString().trim();
                        if (name.isEmpty()) {
                            Toast.makeText(context, R.string.file_name_empty, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        presenter.createFile(new File(directory, name).getPath());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
