/*
 * Shows a list of files as rows and handles the row actions. A tap opens the file, a long press
 * offers rename, details and share, and the delete button asks for confirmation before removing
 * the file. Deleting and renaming change the file on disk, the files list and the DataCache
 * entries keyed "0doc", "1doc", …, keeping row order and cache keys aligned by position. The list
 * object is the one the creator passes in, so removals here change that caller's list too.
 */
package photo.video.tool.editor.office2018.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.helper.LogTags;
import photo.video.tool.editor.office2018.util.DataCache;
import photo.video.tool.editor.office2018.util.FileIntents;

public class FileAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<File> files;
    private OnItemClickListener listener;
    private DataCache cache;
    private com.google.gson.Gson gson = new com.google.gson.Gson();

    /**
     * If DataCache.get throws, the error is only logged and cache is left null.
     */
    FileAdapter(Context cxt, List<File> files) {
        this.files = files;
        this.context = cxt;
        try {
            this.cache = DataCache.get(this.context);
        } catch (Exception e) {
            Log.e(LogTags.TAG, "Walnut_DocAdapter: " + e.getMessage());
        }
    }

    /**
     * Delete file
     *
     * @param post Deleted location
     */
    private void deleteFile(int post) {
        File f = files.get(post);
        com.common.file.util.FileUtils.deleteFile(f.getAbsolutePath());
        // Clears the key for every position before the removal, e.g. "0doc".."4doc" for five
        // files, so no entry is left at the last, now unused key.
        for (int i = 0; i < files.size(); i++) {
            String key = String.valueOf(i) + "doc";
            cache.remove(key);
        }
        files.remove(post);
        // Removal plus a range change from post to the end tells the RecyclerView that later rows
        // moved up; e.g. deleting row 2 of 5 leaves 4 rows and marks rows 2 and 3 changed.
        notifyItemRemoved(post);
        notifyItemRangeChanged(post, files.size() - post);
        // The remaining files are re-saved in their new order under keys 0..n-1, so cache key i
        // matches row i again.
        ArrayList<String> cacheFiles = new ArrayList<String>();
        for (int i = 0; i < files.size(); i++) {
            cacheFiles.add(gson.toJson(files.get(i)));
        }
        for (int j = 0; j < cacheFiles.size(); j++) {
            cache.put(String.valueOf(j) + "doc", cacheFiles.get(j), 86400);
        }
    }

    /**
     * Rename FileName
     *
     * @param post Renamed position
     */
    @SuppressLint("RestrictedApi")
    private void renameFile(final int post) {
        // The RestrictedApi suppression is for the five-argument setView at the end of the chain,
        // which pads the EditText inside the dialog.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        final EditText editText = new EditText(context);
        // The dialog closes when the button is pressed, so an empty name or a failed rename only
        // shows a toast and the user must long-press again.
        builder.setTitle("Enter a new name：").setCancelable(false).setNegativeButton("cancel", null).setPositiveButton("determine", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newName = editText.getText().toString().trim();
                if (newName.equals("")) {
                    Toast.makeText(context, "Input can not be empty", Toast.LENGTH_SHORT).show();
                    return;
                }
                // FileUtils.rename gets the typed name with ".doc" appended; e.g. "report" becomes
                // report.doc.
                if (!com.common.file.util.FileUtils.rename(files.get(post), newName + ".doc")) {
                    Toast.makeText(context, "Rename failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rebuilds the File from the old parent folder and the new name, e.g.
                // /sdcard/Docs/old.doc renamed to "report" becomes /sdcard/Docs/report.doc, and
                // puts it back at the same position.
                File f = new File(files.get(post).getParent() + "/" + newName + ".doc");
                files.remove(post);
                files.add(post, f);
                notifyDataSetChanged();
                Toast.makeText(context, "Rename the file successfully", Toast.LENGTH_SHORT).show();
                String key = String.valueOf(post);
                // Only this position's key is rewritten, as JSON holding a single path
                // field.
                cache.put(key + "doc", "{\"path\":" + gson.toJson(f.getAbsolutePath()) + "}");
            }
        }).setView(editText, 150, 20, 70, 0).show();
    }

    /**
     * Display File Details
     *
     * @param post File location
     */
    private void showFileDetails(int post) {
        File f = files.get(post);
        // Size text and the modified time come from the FileUtils and TimeUtils helpers; the rest
        // is read straight from the File.
        String size = com.common.file.util.FileUtils.getFileSize(f);
        String name = f.getName();
        String filePath = f.getAbsolutePath();
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle("File Properties").setCancelable(false).setNegativeButton("determine", null).setMessage("\n" + "file name：" + name + "\n\n" + "File size：" + size + "\n\n" + "file path：" + filePath + "\n\n" + "time：" + com.common.file.util.TimeUtils.formatTime(f.lastModified()))
                .show();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so the cast to FileViewHolder holds.
        bindView((FileViewHolder) holder, position);
    }

    public void bindView(final FileViewHolder holder, final int position) {
        holder.nameView.setText(files.get(position).getName());
        // Handlers are attached only while a listener is set; holders bound before setListener is
        // called get none.
        if (listener != null) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current position at tap time rather than the bound
                    // position, which can be out of date after a removal shifts rows.
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemLayout, pos);
                    // The listener is told first, then the file is opened with the intent
                    // FileIntents builds from its path.
                    context.startActivity(FileIntents.getOpenFileIntent(files.get(pos).getPath()));
                }
            });
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String[] dialogMenu = {"Rename the file", "File details", "Share"};
                    android.support.v7.app.AlertDialog.Builder loBuilder = new android.support.v7.app.AlertDialog.Builder(context);
                    loBuilder.setItems(dialogMenu, new DialogInterface.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Menu indexes follow dialogMenu: 0 rename, 1 details, 2 share; all
                            // three use the position captured when the row was bound.
                            if (which == 0) {
                                renameFile(position);
                            } else if (which == 1) {
                                showFileDetails(position);
                            } else if (which == 2) {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("application/msword");
                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files.get(position)));
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is
                                // not an Activity.
                                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(Intent.createChooser(share, "share to"));
                            }
                        }
                    });
                    loBuilder.create().show();
                    // Consumed, so releasing the finger does not also open the file.
                    return true;
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener hears about the tap before the confirmation dialog opens,
                    // whether or not the user then deletes.
                    listener.onItemClick(holder.nameView, holder.getLayoutPosition());
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                    builder.setTitle("confirm deletion");
                    builder.setMessage("Are you sure to delete the file");
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setPositiveButton("determine", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The position is read when the user confirms, so it reflects any rows
                            // removed while the dialog was open.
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

    public void setListener(OnItemClickListener itemListener) {
        listener = itemListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public FileViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates item_doc; FileViewHolder looks up the name, delete and row views inside it.
        return new FileViewHolder(LayoutInflater.from(context).inflate(R.layout.item_doc, parent, false));
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView deleteView;
        LinearLayout itemLayout;

        public FileViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_doc_name);
            deleteView = (TextView) itemView.findViewById(R.id.file_doc_delete);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.doc_linear);
        }
    }
}
