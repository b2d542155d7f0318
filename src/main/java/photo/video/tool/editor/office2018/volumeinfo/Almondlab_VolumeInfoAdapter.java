/*
 * RecyclerView adapter that shows one row per ArchiveItem, with the item title in each row.
 * Binding stores the row position as a tag. A click on the row layout reads that tag back and
 * passes the view and position to the listener set through setOnItemClickListener, if one is set.
 * The adapter reads the list it was given as a reference, not a copy, so changes the owner makes
 * appear after a notify call.
 */
package photo.video.tool.editor.office2018.volumeinfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.data.model.ArchiveItem;
import photo.video.tool.editor.office2018.log.AppLog;

public class Almondlab_VolumeInfoAdapter extends RecyclerView.Adapter{

    private Context context;
    private ArrayList<ArchiveItem> items;
    private OnItemClickListener onItemClickListener;


    public Almondlab_VolumeInfoAdapter(Context context, ArrayList<ArchiveItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created or bound.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder)holder,position);
    }

    public void bindItem(ViewHolder holder, int position){
        // the position is kept on the row so the click handler can report it
        holder.itemView.setTag(position);
        // The position indexes items directly, so it must be below getItemCount at bind time.
        holder.mTitle.setText(items.get(position).getTitle());
	}
	
	public ViewHolder createHolder(ViewGroup parent, int viewType){
        View currentView = LayoutInflater.from(context).inflate(R.layout.item_view_volume_info, null);
        return new ViewHolder(currentView);
    }

    public class ViewHolder_ViewBindingHello implements Unbinder {
        @Override
        public void unbind() {
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.volume_info_title)
        TextView mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.volume_info_layout)
        void onClick(View view) {
            AppLog.log("VolumeInfoAdapter","onItemClick");
            if (onItemClickListener != null){
                // The tag is the Integer that bindItem boxed, and the cast unboxes it; without a
                // listener the click is only logged.
                onItemClickListener.onItemClick(view, (int)view.getTag());
            }
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
