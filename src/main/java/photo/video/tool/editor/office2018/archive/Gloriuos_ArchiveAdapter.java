/*
 * Lists ArchiveItem titles in a RecyclerView, one title per row. Each row is inflated from
 * archive_item_view, and its ViewHolder gets its TextView through ButterKnife. ButterKnife finds
 * the generated Gloriuos_ArchiveAdapter$ViewHolder_ViewBinding class by name to fill that field.
 * bindViewHolder then writes the title for the requested position.
 */
package photo.video.tool.editor.office2018.archive;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.data.model.ArchiveItem;

public class Gloriuos_ArchiveAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ArchiveItem> archives;

    public Gloriuos_ArchiveAdapter(Context context, List<ArchiveItem> archives) {
        this.context = context;
        this.archives = archives;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing.
        if (archives == null) {
            return 0;
        }
        return archives.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createArchiveViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.mVolumeTitle.setText(archives.get(position).getTitle());
    }

    public ViewHolder createArchiveViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.archive_item_view, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_volume_title)
        TextView mVolumeTitle;

        public ViewHolder(View view) {
            super(view);
            // Fills mVolumeTitle; the Unbinder it returns is not kept, so this binding is never
            // undone here.
            ButterKnife.bind(this,view);
        }
    }

    public class ViewHolder_ViewBindingHello implements Unbinder {

        @Override
        public void unbind() {

        }
    }
}
