/*
 * Shows XPS files in a RecyclerView, where each row has a name and a delete control. Rows get
 * click, long-click and delete handlers only when an ItemClickListener is already set at bind
 * time, so setItemClickListener must come before binding. A tap opens the file through
 * FileIntents. A long press offers rename, details or share, and delete asks for confirmation.
 * Rename and delete change the shared list, then mirror it into DataCache under keys made of the
 * list index followed by "xps".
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

public class XpsFileAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Stored without copying, so the in-place removals and replacements from delete and rename are
     * visible to whoever passed the list in.
     */
    private List<File> files;

    private ItemClickListener listener;

    /**
     * Turns File entries into JSON strings for the cache entries written by deleteFile.
     */
    private Gson gson = new Gson();

    /**
     * Left null when DataCache.get throws in the constructor, because that exception is caught and
     * ignored.
     */
    private DataCache cache;

    /**
     * Called on a row tap before the file is opened, and when the delete control is pressed;
     * whether one is set also decides if rows get any handlers.
     */
    public interface ItemClickListener {

        public void onItemClick(View view, int position);

    }

    public XpsFileAdapter(Context context, List<File> files) {
        this.files = files;
        this.context = context;
        try {
            cache = DataCache.get(this.context);
        } catch (Exception e) {
        }
    }

    /**
     * Holds the name text, delete control and row layout of item_xps, looked up once per inflated
     * row.
     */
    class XpsViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView deleteButton;
        LinearLayout itemLayout;

        public XpsViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.item_xps_name);
            deleteButton = (TextView) view.findViewById(R.id.file_xps_delete);
            itemLayout = (LinearLayout) view.findViewById(R.id.xps_linear);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createXpsViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((XpsViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public void bind(final XpsViewHolder holder, final int position) {
        holder.nameView.setText(files.get(position).getName());
        if (null != listener) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time instead of using the bound position, so the
                    // opened file follows the row after earlier rows were removed.
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemLayout, pos);
                    context.startActivity(FileIntents.getOpenFileIntent(files.get(pos).getPath()));
                }
            });
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The chosen dialog index picks the action: 0 renames, 1 shows details, 2
                    // shares.
                    String[] option = {"Rename the file", "File details", "Share"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setItems(option, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (i == 0) {
                                renameFile(position);
                            } else if (i == 1) {
                                showFileDetails(position);
                            } else if (i == 2) {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("application/vnd.ms-xpsdocument");
                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files.get(position)));
                                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(Intent.createChooser(share, "share to"));
                            }
                        }
                    });
                    builder.create().show();
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is told before the confirmation dialog, so it fires even when
                    // the user then cancels.
                    listener.onItemClick(holder.nameView, holder.getLayoutPosition());
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("confirm deletion");
                    builder.setMessage("Are you sure to delete the file");
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.setPositiveButton("determine", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The position is read again at confirmation, so it matches where the
                            // row is at that moment.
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

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Delete file
     */
    private void deleteFile(int position) {
        // Deletes from disk first. The cache loop then clears keys 0xps to (n-1)xps using the size
        // before removal, so no key for the old last index survives the shorter rewrite. For
        // example, with three files and index 1 deleted, 0xps, 1xps and 2xps are cleared, and 0xps
        // and 1xps are rewritten.
        FileUtils.deleteFile(files.get(position).getAbsolutePath());
        for (int i = 0; i < files.size(); i++) {
            cache.remove(i + "xps");
        }
        files.remove(position);
        // notifyItemRemoved animates the removal. The range change then rebinds the rows after it
        // so their positions shift down by one.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, files.size() - position);
        // Store the remaining files again under consecutive keys
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            stringArrayList.add(gson.toJson(files.get(i)));
        }
        for (int i = 0; i < stringArrayList.size(); i++) {
            // Each entry is stored with a lifetime argument of 24*60*60 = 86400.
            cache.put(i + "xps", stringArrayList.get(i), 24 * 60 * 60);
        }
    }

    @SuppressLint("RestrictedApi")
    private void renameFile(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText editText = new EditText(context);
        builder.setTitle("Enter a new name\uff1a").setCancelable(false).setNegativeButton("cancel", null).setPositiveButton("determine", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String inputText = editText.getText().toString().trim();
                // Input is trimmed first, so blank or whitespace-only names are rejected.
                if (inputText.equals("")) {
                    Toast.makeText(context, "Input can not be empty", Toast.LENGTH_SHORT).show();
                } else {
                    // When the rename fails, neither the list nor the cache is touched.
                    if (!FileUtils.rename(files.get(position), inputText + ".xps")) {
                        Toast.makeText(context, "Rename failed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The new File is rebuilt from the old parent path because FileUtils.rename
                    // reports only success or failure.
                    File file = new File(files.get(position).getParent() + "/" + inputText + ".xps");
                    // Replacing at the same index keeps the list order, and with it the cache key
                    // index, unchanged.
                    files.remove(position);
                    files.add(position, file);
                    XpsFileAdapter.this.notifyDataSetChanged();
                    Toast.makeText(context, "Rename the file successfully", Toast.LENGTH_SHORT).show();
                    String pos = String.valueOf(position);
                    // Overwrites only this index's cache entry, with a JSON object that holds just
                    // the path and no lifetime argument.
                    cache.put(pos + "xps", "{\"path\":" + gson.toJson(file.getAbsolutePath()) + "}");
                }

            }
        }).setView(editText, 150, 20, 70, 0).show();
    }

    /**
     * Shows the name, size from FileUtils, absolute path and last-modified time from TimeUtils in
     * a dialog with a single dismiss button.
     */
    private void showFileDetails(int position) {
        File file = files.get(position);
        String size = FileUtils.getFileSize(file);
        String name = file.getName();
        String path = file.getAbsolutePath();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("File Properties").setCancelable(false).setNegativeButton("determine", null).setMessage
                ("\n" + "file name" + "\uFF1A" + name + "\n\n" + "File size" + "\uFF1A" + size + "\n\n" +
                        "file path" + "\uFF1A" + path +
                        "\n\n" + "time" + "\uFF1A" + TimeUtils.formatTime(file.lastModified()));
        builder.show();
    }

    /**
     * Inflates item_xps without attaching it to the parent, leaving that to RecyclerView; viewType
     * is ignored because every row has the same layout.
     */
    public XpsViewHolder createXpsViewHolder(ViewGroup parent, int viewType) {

        return new XpsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_xps, parent, false));
    }
}
