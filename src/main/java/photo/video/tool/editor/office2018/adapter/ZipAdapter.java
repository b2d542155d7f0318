/*
 * Shows a list of files, treated as zip archives by the share MIME type and the .zip suffix added
 * on rename, and maps row gestures to file actions. A tap opens the file via an intent. A long
 * press offers rename, details or share, and the delete button removes the file after a
 * confirmation dialog. The caller's List<File> is changed in place and RecyclerView is notified
 * after each change. DataCache keeps a copy per list index under keys ending in "zip": deletion
 * rebuilds all of them, while rename rewrites a single one.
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

public class ZipAdapter extends RecyclerView.Adapter<ZipAdapter.ZipViewHolder> {
    private Context context;
    private OnItemClickListener listener;
    private List<File> files;
    /**
     * Holds one entry per list index, keyed as the index plus "zip"; it is null if DataCache.get
     * threw during construction.
     */
    private DataCache cache;
    /**
     * Serializes File objects into the JSON strings that deleteFile caches.
     */
    private Gson gson = new Gson();

    public ZipAdapter(Context context, List<File> files) {
        this.files = files;
        this.context = context;
        // A failure in DataCache.get is caught and ignored, so the adapter is always created.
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
    public ZipAdapter.ZipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ZipAdapter.ZipViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Finds the name label, delete button and row layout once per holder, leaving binding to set
     * text and listeners only.
     */
    class ZipViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView deleteView;
        LinearLayout itemLayout;

        public ZipViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_zip_name);
            deleteView = (TextView) itemView.findViewById(R.id.file_zip_delete);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.zip_linear);
        }
    }

    /**
     * Shows the file name and, only if a listener was set beforehand, wires the tap, long-press
     * and delete handlers; rows bound before setListener react to nothing. The long-press actions
     * use position as it was when this row was bound.
     */
    public void bindItem(final ZipViewHolder holder, final int position) {
        holder.nameView.setText(files.get(position).getName());
        if (listener != null) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at tap time so a row moved by a deletion opens the
                    // file it currently displays; the listener runs before the open intent from
                    // FileIntents is started.
                    int layoutPosition = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemLayout, layoutPosition);
                    context.startActivity(FileIntents.getOpenFileIntent(files.get(layoutPosition).getPath()));
                }
            });
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The chosen item index follows this order: 0 rename, 1 details, 2 share.
                    String[] array = {"Rename the file", "File details", "Share"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setItems(array, new DialogInterface.OnClickListener() {
                        @Override
                        @SuppressLint("WrongConstant")
                        public void onClick(DialogInterface di, int which) {
                            if (which == 0) {
                                renameFile(position);
                            } else if (which == 1) {
                                showFileInfo(position);
                            } else if (which == 2) {
                                // Shares the file as a stream with the zip MIME type through a
                                // chooser; FLAG_ACTIVITY_NEW_TASK allows starting it from a
                                // non-Activity context.
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("application/zip");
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
                    // The listener fires as soon as delete is pressed, before confirmation,
                    // including when the user then cancels.
                    listener.onItemClick(holder.nameView, holder.getLayoutPosition());

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("confirm deletion");
                    builder.setMessage("Are you sure to delete the file");
                    // The cancel handler does nothing beyond the dialog closing.
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.setPositiveButton("determine", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The adapter position is looked up at confirmation time, so it
                            // reflects any rows removed while the dialog was open.
                            int position = holder.getAdapterPosition();
                            deleteFile(position);
                        }
                    });

                    builder.create().show();

                    // Calling notify() requires owning this object's monitor, here the anonymous
                    // listener's, otherwise IllegalMonitorStateException is thrown.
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

    public ZipAdapter.ZipViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_zip with attachToRoot false, since RecyclerView attaches the view itself.
        return new ZipViewHolder(LayoutInflater.from(context).inflate(R.layout.item_zip, parent, false));
    }

    //删除文件
    private void deleteFile(int position) {
        // Removes the file from disk and from the list, then rebuilds every cache entry so each
        // key again matches a current index.
        FileUtils.deleteFile(files.get(position).getAbsolutePath());
        // Runs before the list shrinks, so the old last key, such as 3zip when four files were
        // shown, is cleared as well.
        for (int i = 0; i < files.size(); i++) {
            cache.remove(String.valueOf(i) + "zip");
        }
        files.remove(position);
        notifyItemRemoved(position);
        // For four files with position 2, three remain and rows from index 2 with count 3 - 2 = 1
        // rebind so their stored positions update.
        notifyItemRangeChanged(position, files.size() - position);
        List<String> fileJsons = new ArrayList<>();
        // Each remaining File is converted to JSON by Gson and then stored under 0zip, 1zip and so
        // on, with lifetime argument 24*60*60 = 86400.
        for (int i = 0; i < files.size(); i++) {
            fileJsons.add(gson.toJson(files.get(i)));
        }
        for (int i = 0; i < fileJsons.size(); i++) {
            cache.put(String.valueOf(i) + "zip", fileJsons.get(i), 24 * 60 * 60);
        }
    }

    //重命名文件
    @SuppressLint("RestrictedApi")
    private void renameFile(final int position) {
        // Prompts for a new base name in a dialog that cannot be dismissed by tapping outside;
        // position was fixed when the row was bound.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText editText = new EditText(context);
        // The padded setView overload used below counts as restricted API for lint, which the
        // method's annotation suppresses.
        builder.setTitle("Enter a new name：").setCancelable(false).setNegativeButton("cancel", null).setPositiveButton("determine", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Input is trimmed first, so blank or whitespace-only names are refused with a
                // toast and nothing is renamed.
                String name = editText.getText().toString().trim();
                if (name.equals("")) {
                    Toast.makeText(context, "Input can not be empty", Toast.LENGTH_SHORT).show();
                    return;
                }
                // ".zip" is always appended, so typing backup gives backup.zip beside the old
                // file; if FileUtils.rename returns false, the list and cache are left as they
                // were.
                if (!FileUtils.rename(files.get(position), name + ".zip")) {
                    Toast.makeText(context, "Rename failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rebuilds the File from the old parent folder and the new name, and the list
                // entry is swapped at the same index so the order is kept.
                File newFile = new File(files.get(position).getParent() + "/" + name + ".zip");
                files.remove(position);
                files.add(position, newFile);
                // Refreshes all rows so the renamed label is shown.
                notifyDataSetChanged();
                Toast.makeText(context, "Rename the file successfully", Toast.LENGTH_SHORT).show();
                String key = String.valueOf(position);
                // Rewrites just this index's cache entry as a hand-built JSON object with a path
                // field, stored without the lifetime argument that deleteFile passes.
                cache.put(key + "zip", "{\"path\":" + gson.toJson(newFile.getAbsolutePath()) + "}");
            }
        }).setView(editText, 150, 20, 70, 0).show();
    }

    //文件属性
    private void showFileInfo(int position) {
        // Collects the name, FileUtils' formatted size, absolute path and TimeUtils-formatted
        // modification time into one dismiss-only dialog; a missing file reports lastModified as
        // 0.
        File file = files.get(position);
        String size = FileUtils.getFileSize(file);
        String fileName = file.getName();
        String filePath = file.getAbsolutePath();
        new AlertDialog.Builder(context).setTitle("File Properties").setCancelable(false).setNegativeButton("determine", null).setMessage("\nfile name：" + fileName + "\n\nFile size：" + size + "\n\nfile path：" + filePath + "\n\ntime：" + TimeUtils.formatTime(file.lastModified())).show();
    }


}
