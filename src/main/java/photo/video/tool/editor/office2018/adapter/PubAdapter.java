/*
 * Shows a list of files, treated as Publisher documents by the share MIME type and the .pub suffix
 * added on rename, and turns row gestures into file actions. A tap opens the file through an
 * intent. A long press offers rename, details or share, and the delete button asks for
 * confirmation first. The List<File> passed in is edited in place, and each change is followed by
 * a RecyclerView notify call so rows rebind. Each file is also mirrored in DataCache under its
 * list index followed by "pub": delete rewrites every such entry, while rename updates only one.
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

import com.common.file.util.FileUtils;
import com.common.file.util.TimeUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.util.DataCache;
import photo.video.tool.editor.office2018.util.FileIntents;

public class PubAdapter extends RecyclerView.Adapter<PubAdapter.PubViewHolder> {
    private Context context;
    private OnItemClickListener listener;
    private List<File> files;
    /**
     * Holds one entry per list index, keyed as the index followed by "pub"; it stays null if
     * DataCache.get throws in the constructor.
     */
    private DataCache cache;
    /**
     * Turns File objects into the JSON strings that deleteFile stores in the cache.
     */
    private Gson gson = new Gson();

    public PubAdapter(Context context, List<File> files) {
        this.files = files;
        this.context = context;
        // Any exception from DataCache.get is swallowed here, so building the adapter never fails
        // because of the cache.
        try {
            cache = DataCache.get(this.context);
        } catch (Exception e) {

        }
    }


    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public PubAdapter.PubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PubAdapter.PubViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Looks up the name label, delete button and row container once per holder, so binding only
     * sets text and listeners.
     */
    class PubViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView deleteView;
        LinearLayout itemLayout;

        public PubViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_pub_name);
            deleteView = (TextView) itemView.findViewById(R.id.file_pub_delete);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.pub_linear);
        }
    }

    /**
     * Sets the row's file name, then attaches the tap, long-press and delete handlers only when a
     * listener is present. Without one, the row shows its name but reacts to nothing, so
     * setListener must be called before rows are bound. The long-press menu keeps using position,
     * the index captured at bind time.
     */
    public void bindItem(final PubAdapter.PubViewHolder holder, final int position) {

        holder.nameView.setText(files.get(position).getName());
        if (listener != null) {

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at tap time, so a row shifted by a deletion still opens
                    // the file it now shows; the listener is told first, then FileIntents builds
                    // the open intent from the file's path.
                    int layoutPosition = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemLayout, layoutPosition);
                    context.startActivity(FileIntents.getOpenFileIntent(files.get(layoutPosition).getPath()));
                }
            });
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The index picked in the dialog follows this order: 0 renames, 1 shows
                    // details, 2 shares.
                    String[] array = {"Rename the file", "File details", "Share"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setItems(array, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            if (which == 0) {
                                renameFile(position);
                            } else if (which == 1) {
                                showFileInfo(position);
                            } else if (which == 2) {
                                // Sends the file as a stream with the Publisher MIME type through
                                // a chooser; FLAG_ACTIVITY_NEW_TASK lets startActivity work even
                                // when context is not an Activity.
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("application/x-mspublisher");
                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files.get(position)));
                                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(Intent.createChooser(share, "share to"));
                            }
                        }
                    });
                    builder.create().show();
                    // Consumed, so releasing the finger does not also open the file.
                    return true;
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called before the user confirms, so it hears about the press
                    // even when the deletion is then cancelled.
                    listener.onItemClick(holder.nameView, holder.getLayoutPosition());

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("confirm deletion");
                    builder.setMessage("Are you sure to delete the file");
                    // Cancel only dismisses the dialog and changes nothing.
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.setPositiveButton("determine", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The position is read when the user confirms rather than when the
                            // button was pressed, so it follows any shift in the list in the
                            // meantime.
                            int position = holder.getAdapterPosition();
                            deleteFile(position);
                        }
                    });

                    builder.create().show();
                    // notify() must hold the monitor of this, here the anonymous click listener,
                    // or it throws IllegalMonitorStateException; the dialog shown above does not
                    // block before this runs.
                    synchronized (this) {
                        notify();
                    }
                }
            });
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public PubAdapter.PubViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_pub without attaching it to parent, because RecyclerView adds the view
        // itself.
        return new PubViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pub, parent, false));
    }


    //删除文件
    private void deleteFile(int position) {
        // Deletes the file on disk, removes it from the list, then rewrites the whole cache so
        // keys stay equal to list indexes.
        FileUtils.deleteFile(files.get(position).getAbsolutePath());
        // Old keys are cleared while the list still has its full size, so the key for the last
        // index, which no longer exists after removal, is cleared too.
        for (int i = 0; i < files.size(); i++) {
            cache.remove(String.valueOf(i) + "pub");
        }
        files.remove(position);
        notifyItemRemoved(position);
        // With three files and position 1, the list shrinks to two and rows from index 1 with
        // count 2 - 1 = 1 rebind, which refreshes their captured positions.
        notifyItemRangeChanged(position, files.size() - position);
        List<String> fileJsons = new ArrayList<>();
        // Gson serializes each remaining File from its fields; the JSON strings are then stored as
        // 0pub, 1pub and so on, with a lifetime argument of 24*60*60 = 86400.
        for (int i = 0; i < files.size(); i++) {
            fileJsons.add(gson.toJson(files.get(i)));
        }
        for (int i = 0; i < fileJsons.size(); i++) {
            cache.put(String.valueOf(i) + "pub", fileJsons.get(i), 24 * 60 * 60);
        }
    }

    //重命名文件
    @SuppressLint("RestrictedApi")
    private void renameFile(final int position) {

        // Asks for a new base name in a dialog that an outside tap cannot dismiss; position is the
        // index captured when the long-pressed row was bound.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText editText = new EditText(context);
        // The padded setView overload (left 150, top 20, right 70, bottom 0) is flagged by lint as
        // restricted API, and the annotation on this method silences that warning.
        builder.setTitle("Enter a new name：").setCancelable(false).setNegativeButton("cancel", null).setPositiveButton("determine", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is trimmed, so input of only spaces counts as empty and is rejected
                // with a toast, leaving the file unchanged.
                String name = editText.getText().toString().trim();
                if (name.equals("")) {
                    Toast.makeText(context, "Input can not be empty", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The .pub suffix is always appended, so entering report gives report.pub in the
                // same folder; if FileUtils.rename returns false, the list and cache stay
                // untouched.
                if (!FileUtils.rename(files.get(position), name + ".pub")) {
                    Toast.makeText(context, "Rename failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The new File uses the same parent folder and the new name, so the list entry
                // matches what is now on disk; replacing it at the same index keeps row order.
                File newFile = new File(files.get(position).getParent() + "/" + name + ".pub");
                files.remove(position);
                files.add(position, newFile);
                // Rebinds every row so the changed name label updates.
                notifyDataSetChanged();
                Toast.makeText(context, "Rename the file successfully", Toast.LENGTH_SHORT).show();
                String key = String.valueOf(position);
                // Updates only this index's cache entry, built by hand as a JSON object with a
                // path field and stored with no lifetime argument, unlike the entries that
                // deleteFile writes.
                cache.put(key + "pub", "{\"path\":" + gson.toJson(newFile.getAbsolutePath()) + "}");
            }
        }).setView(editText, 150, 20, 70, 0).show();
    }

    //文件属性
    private void showFileInfo(int position) {
        // Shows the name, size as formatted by FileUtils, absolute path and last-modified time in
        // one dialog with only a dismiss button; for a file that no longer exists, lastModified
        // returns 0.
        File file = files.get(position);
        String size = FileUtils.getFileSize(file);
        String fileName = file.getName();
        String filePath = file.getAbsolutePath();
        new AlertDialog.Builder(context).setTitle("File Properties").setCancelable(false).setNegativeButton("determine", null).setMessage("\nfile name：" + fileName + "\n\nFile size：" + size + "\n\nfile path：" + filePath + "\n\ntime：" + TimeUtils.formatTime(file.lastModified())).show();
    }

}
