/*
 * Shows a list of audio files in a RecyclerView, one row per File with its name, and offers
 * actions for each row. Binding attaches three handlers: a tap that reports the position to the
 * MusicClickListener and opens the file, a long-press menu for rename, details and share, and a
 * delete button guarded by a confirmation dialog. The adapter works on the caller's list
 * reference, and rename and delete edit it in place before notifying the RecyclerView. Both edits
 * also write DataCache entries keyed by list index plus the suffix "music", so cache slots follow
 * the list order. setClickListener must be called before rows are bound, because handlers are
 * attached only when a listener is present.
 */
package photo.video.tool.editor.office2018.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.util.DataCache;
import photo.video.tool.editor.office2018.util.FileIntents;

public class MusicAdapter extends RecyclerView.Adapter {
    /**
     * Serializes File entries into the strings that deleteFile writes back to the cache.
     */
    private com.google.gson.Gson gson = new com.google.gson.Gson();
    /**
     * The constructor stores the caller's list reference, so the remove and add calls here change
     * the caller's list as well.
     */
    private List<File> files;
    private Context context;
    private MusicClickListener clickListener;
    private DataCache cache;

    /**
     * If DataCache.get throws, the exception is swallowed and cache stays null.
     */
    public MusicAdapter(Context context, List<File> files) {
        this.files = files;
        this.context = context;
        try {
            cache = DataCache.get(this.context);
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindItem((MusicViewHolder) viewHolder, position);
    }

    /**
     * The long-press menu acts on the position captured at bind time, while tap and delete read
     * the holder's position when the event fires. deleteFile rebinds shifted rows, which refreshes
     * the captured value.
     */
    public void bindItem(final MusicViewHolder holder, final int position) {
        holder.fileName.setText(files.get(position).getName());
        if (clickListener != null) {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time so it reflects the row's current place after earlier
                    // removals.
                    final int mPosition = holder.getLayoutPosition();
                    clickListener.onItemClick(holder.container, mPosition);
                    context.startActivity(FileIntents.getOpenFileIntent(files.get(mPosition).getPath()));
                }
            });
            holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Menu indexes 0, 1 and 2 map to rename, details and share in the handler
                    // below.
                    String items[] = {"Rename the file", "File details", "Share"};
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                renameFile(position);

                            } else if (which == 1) {
                                showProperties(position);
                            } else if (which == 2) {
                                // Sends the file as a stream through a system chooser, with the
                                // new-task flag set on the send intent.
                                Intent share = new Intent(Intent.ACTION_SEND);
                                //如果想发送其他类型文件，修改该处即可
                                share.setType("audio/*");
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
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told about the delete tap before the user confirms, and
                    // receives the file name view.
                    clickListener.onItemClick(holder.fileName, holder.getLayoutPosition());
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
                            // Position is read when the user confirms, not when the dialog opened.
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

    /**
     * Holds the three views of an item_music row, looked up once when the holder is created.
     */
    class MusicViewHolder extends RecyclerView.ViewHolder {
        TextView fileName;
        LinearLayout container;
        TextView deleteButton;

        public MusicViewHolder(View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.item_music_filename);
            container = itemView.findViewById(R.id.music_linear);
            deleteButton = itemView.findViewById(R.id.item_music_delete);
        }
    }

    public void setClickListener(MusicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the view and its position on row taps and on delete taps; the delete call happens
     * before confirmation.
     */
    public interface MusicClickListener {
        void onItemClick(View view, int position);
    }

    public MusicViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new MusicViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_music, parent, false));
    }

    /**
     * Deletes the file on disk, drops it from the list and renumbers the cache. With three files
     * and position 1, keys 0music to 2music are removed, and the list shrinks to two. Row 1 is
     * told to rebind (2 - 1 = 1 item). Then 0music and 1music are rewritten with the Gson JSON of
     * the remaining files and lifetime 86400.
     */
    private void deleteFile(int position) {
        FileUtils.deleteFile(files.get(position).getAbsolutePath());
        // Runs before the removal, so it clears one key for every entry of the old list, including
        // the last index, which is not rewritten afterwards.
        for (int i = 0; i < files.size(); i++) {
            cache.remove(i + "music");
        }
        files.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one now sit one index lower; rebinding them refreshes positions
        // captured in their handlers.
        notifyItemRangeChanged(position, files.size() - position);
        List<String> fs = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            fs.add(gson.toJson(files.get(i)));
        }
        for (int i = 0; i < fs.size(); i++) {
            cache.put(i + "music", fs.get(i), 86400);
        }
    }

    /**
     * Shows name, size, absolute path and formatted last-modified time in a dialog that closes
     * only through its button.
     */
    private void showProperties(int position) {
        File f = files.get(position);
        String size = FileUtils.getFileSize(f);
        String name = f.getName();
        String path = f.getAbsolutePath();

        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this.context);
        dialog.setTitle("File Properties").setCancelable(false).setNegativeButton("determine", null)
                .setMessage("\nfile name：" + name + "\n\nFile size：" + size
                        + "\n\nfile path：" + path + "\n\ntime：" + TimeUtils.formatTime(f.lastModified())).show();
    }

    /**
     * The lint suppression covers setView with spacing arguments, a restricted support-library
     * call. The typed base name always gets .mp3 appended: input " song " becomes "song.mp3" in
     * the same folder. Blank input only shows a toast, and a failed rename returns before the list
     * or cache changes.
     */
    @SuppressLint("RestrictedApi")
    private void renameFile(final int position) {
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this.context);
        final EditText editText = new EditText(this.context);
        dialog.setTitle("Enter a new name：").setCancelable(false).setNegativeButton("cancel", null).setPositiveButton("determine", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String input = editText.getText().toString().trim();
                if (input.equals("")) {
                    Toast.makeText(context, "Input can not be empty", Toast.LENGTH_SHORT).show();
                } else {
                    if (!FileUtils.rename(files.get(position), input + ".mp3")) {
                        Toast.makeText(context, "Rename failed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Rebuilt from the parent folder because the old File object still names the
                    // previous file.
                    File f = new File(files.get(position).getParent() + "/" + input + ".mp3");
                    // Replacing at the same index keeps the order, so cache keys for other
                    // positions still match their files.
                    files.remove(position);
                    files.add(position, f);
                    notifyDataSetChanged();
                    Toast.makeText(context, "Rename the file successfully", Toast.LENGTH_SHORT).show();
                    // The cache value for this slot holds only the new path as a JSON object,
                    // stored without the 86400 lifetime used by deleteFile.
                    String json = "{\"path\":" + gson.toJson(f.getAbsolutePath()) + "}";
                    String p = String.valueOf(position);
                    cache.put(p + "music", json);
                }
            }
        }).setView(editText, 150, 20, 70, 0).show();
    }


}
