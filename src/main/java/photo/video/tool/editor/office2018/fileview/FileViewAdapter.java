/*
 * RecyclerView adapter that shows each FileItem's name as a single line of text. It reads the list
 * it was given directly, so the owner changes that list and calls notifyDataSetChanged.
 */
package photo.video.tool.editor.office2018.fileview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import photo.video.tool.editor.office2018.base.FileItem;

public class FileViewAdapter extends RecyclerView.Adapter<FileViewAdapter.ViewHolder> {

    private Context context;
    private List<FileItem> files;

    public FileViewAdapter(Context context, List<FileItem> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root view of simple_list_item_1 is a TextView, so the cast holds and the holder
        // keeps the row itself as its name view.
        return new ViewHolder((TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(files.get(position).getName());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(TextView view) {
            super(view);
            name = view;
        }
    }
}
