/*
 * Shows a list of document files in a RecyclerView and lets the user open, rename, inspect, share
 * or delete each one. The adapter shares its List<File> with whoever created it, so edits here
 * change that caller's list too. Rename and delete change the file on disk first, then the list,
 * then the DataCache entries stored under list index plus "word". Row handlers are set only if a
 * listener exists when the row is bound.
 */
package photo.video.tool.editor.office2018.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.util.DataCache;
import photo.video.tool.editor.office2018.util.FileIntents;

public class WordAdapter extends RecyclerView.Adapter {
    /**
     * While this is null, bound rows get no click, long-press or delete handlers.
     */
    private WordItemClickListener listener;
    private List<File> files;
    private Context context;
    /**
     * One JSON entry per list index, under keys "0word", "1word" and so on.
     */
    private DataCache dataCache;
    private Gson gson = new Gson();

    public WordAdapter(Context context, List<File> files) {
        this.files = files;
        this.context = context;
        try {
            dataCache = DataCache.get(this.context);
        } catch (Exception e) {

        }
    }

    /**
     * Deletes the file on disk, then clears the cache keys for the full old list before removing
     * the entry, then writes keys for the shorter list. Example: with four files and position 3,
     * "0word" to "3word" are removed, three files remain, and "0word" to "2word" are written
     * again, so no entry is left for the removed last index.
     */
    private void deleteFile(int position){
        com.common.file.util.FileUtils.deleteFile(files.get(position).getAbsolutePath());

        for (int i=0;i<files.size();i++){
            dataCache.remove(String.valueOf(i)+"word");
        }

        files.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed index to the end so their positions are current;
        // files.size() is already one smaller.
        notifyItemRangeChanged(position, files.size() - position);
        List<String> list = new ArrayList<>();
        for (int j = 0; j < files.size(); j++) {
            list.add(gson.toJson(files.get(j)));
        }
        for (int l=0;l<list.size();l++){
            // Uses the same lifetime argument, 24 * 60 * 60 = 86,400, as the other timed writes.
            dataCache.put(String.valueOf(l)+"word",list.get(l),24 * 60 * 60);
        }

    }

    /**
     * Prompts for a new base name and renames the file at position with ".txt" appended. The
     * spaced setView call is a restricted support-library method, hence the lint suppression. A
     * blank name only shows a toast, and a failed rename returns before the list or cache changes.
     */
    @SuppressLint("RestrictedApi")
    private void renameFile(final int position){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText edit = new EditText(context);
        builder.setTitle("Enter a new name：");
        builder.setCancelable(false).setNegativeButton("cancel", null).setPositiveButton("determine", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        String newName = edit.getText().toString().trim();
                        if(newName.equals("")){
                            Toast.makeText(context,"Input can not be empty", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            if (!com.common.file.util.FileUtils.rename(files.get(position), newName + ".txt")) {
                                Toast.makeText(context, "Rename failed", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Built from the old entry's parent directory, because that entry
                            // still carries the old name; the new File then replaces it at the
                            // same index.
                            File newFile = new File(files.get(position).getParent()+"/"+newName+".txt");
                            files.remove(position);
                            files.add(position,newFile);
                            notifyDataSetChanged();

                            Toast.makeText(context,"Rename the file successfully", Toast.LENGTH_SHORT).show();

                            String s = String.valueOf(position);
                            // The entry at this index becomes a JSON object with only a "path"
                            // field, stored with the put that takes no lifetime.
                            dataCache.put(s+"word","{\"path\":" + gson.toJson(newFile.getAbsolutePath()) + "}");
                        }

                    }
                });
        builder.setView(edit, 150, 20, 70, 0);
        builder.show();

    }

    /**
     * Fills a non-cancelable dialog with name, size, path and last-modified time, so it closes
     * only through its button.
     */
    private void showDetails(int position){
        File file = files.get(position);
        String byteCount = com.common.file.util.FileUtils.getFileSize(file);
        String name = file.getName();
        String path = file.getAbsolutePath();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("File Properties");
        builder.setCancelable(false).setNegativeButton("determine", null).setMessage("\n" +
                "file name：" + name + "\n\n" +
                "File size：" + byteCount + "\n\n" +
                "file path：" + path + "\n\n" +
                "time：" + com.common.file.util.TimeUtils.formatTime(file.lastModified()));
        builder.show();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The cast holds because createHolder only ever returns WordHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((WordHolder) holder, position);
    }

    public void bindView(final WordHolder holder, final int position) {
        holder.nameView.setText(files.get(position).getName());

        if (listener != null) {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taken at tap time so the opened file matches the row after earlier removals
                    // have moved it.
                    int index = holder.getLayoutPosition();
                    listener.onItemClick(holder.container, index);

                    context.startActivity(FileIntents.getOpenFileIntent(files.get(index).getPath()));
                }
            });

            holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    String[] items = {"Rename the file", "File details", "Share"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                // Uses the position captured when the row was bound, not one read
                                // when the menu item is chosen.
                                renameFile(position);
                            } else if (which == 1) {
                                showDetails(position);
                            } else if (which == 2) {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files.get(position)));
                                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(Intent.createChooser(shareIntent, "share to"));
                            }
                        }
                    }).create().show();
                    // Consumed, so releasing the finger does not also open the file.
                    return true;
                }
            });

            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener hears about the tap before the confirmation dialog opens;
                    // deletion waits for the positive button.
                    listener.onItemClick(holder.nameView, holder.getLayoutPosition());

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("confirm deletion");
                    builder.setMessage("Are you sure to delete the file");
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {


                        }
                    });
                    builder.setPositiveButton("determine", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Read when the user confirms, so any shift while the dialog was open
                            // is reflected.
                            deleteFile(holder.getAdapterPosition());
                        }
                    });
                    builder.create().show();

                    synchronized (this) {
                        notify();
                    }
                }
            });

        }
    }

    public void setListener(WordItemClickListener listener) {
        this.listener = listener;
    }

    public interface WordItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up its views once per inflated item_word row, so binding only sets text and listeners.
     */
    class WordHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        LinearLayout container;
        TextView deleteView;

        public WordHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_word_name);
            container = (LinearLayout) itemView.findViewById(R.id.word_linear);
            deleteView = (TextView) itemView.findViewById(R.id.file_word_delete);
        }
    }

    public WordHolder createHolder(ViewGroup parent, int viewType) {
        return new WordHolder(LayoutInflater.from(context).inflate(R.layout.item_word, parent, false));
    }
}
