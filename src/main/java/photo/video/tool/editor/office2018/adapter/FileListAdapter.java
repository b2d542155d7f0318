/*
 * Lists arbitrary files by name in a RecyclerView. Tapping a row opens the file through
 * FileIntents. A long press offers rename, details and share. The delete control removes the file
 * after confirmation. The list given to the constructor is changed in place by rename and delete.
 * No cache is kept, so deleting or renaming touches only the disk, the list and the rows.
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

import java.io.File;
import java.util.List;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.util.FileIntents;

//recyclerview的File内容适配器
public class FileListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Shared with the caller and changed in place by rename and delete.
     */
    private List<File> files;
    /**
     * Row handlers are attached only when this is non-null at bind time.
     */
    private OnItemClickListener itemListener;

    public FileListAdapter(Context context, List<File> list) {
        this.files = list;
        this.context = context;
    }

    /**
     * Shows the name, size, absolute path and formatted last-modified time of the file at pos in a
     * dialog that only its button can close.
     */
    private void showFileProperties(int pos) {
        File file = files.get(pos);
        String size = FileUtils.getFileSize(file);
        String name = file.getName();
        String path = file.getAbsolutePath();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("File Properties").setCancelable(false);
        builder.setNegativeButton("determine", null);
        builder.setMessage("\nfile name：" + name
                + "\n\nFile size：" + size
                + "\n\nfile path：" + path
                + "\n\ntime：" + TimeUtils.formatTime(file.lastModified()));
        builder.show();
    }

    @SuppressLint("RestrictedApi")
    private void renameFile(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText inputEdit = new EditText(context);
        // The typed name is used as is, so it must carry its own extension.
        inputEdit.setHint("Please note plus the file extension，E.g:.mp4");
        builder.setTitle("Enter a new name：").setCancelable(false);
        builder.setNegativeButton("cancel", null).setPositiveButton("determine", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newName = inputEdit.getText().toString().trim();
                if (newName.equals("")) {
                    Toast.makeText(context, "Input can not be empty", Toast.LENGTH_SHORT).show();
                } else {
                    // Unlike the APK list, nothing is appended. "clip" stays "clip", while
                    // "clip.mp4" keeps its extension.
                    if (!FileUtils.rename(files.get(pos), newName)) {
                        Toast.makeText(context, "Rename failed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Uses the parent and name passed to FileUtils.rename, so the list entry
                    // points at the renamed path.
                    File newFile = new File(files.get(pos).getParent() + "/" + newName);
                    files.remove(pos);
                    files.add(pos, newFile);
                    // Redraws every row so the new name appears.
                    notifyDataSetChanged();
                    Toast.makeText(context, "Rename the file successfully", Toast.LENGTH_SHORT).show();
                }

            }
        }).setView(inputEdit, 150, 20, 70, 0);
        builder.show();
    }

    /**
     * Deletes the file from disk, drops it from the list, then rebinds the rows after it. Their
     * positions shift down by one, so position-based handlers stay in step.
     */
    private void deleteFile(int pos) {
        FileUtils.deleteFile(files.get(pos).getAbsolutePath());
        files.remove(pos);
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, files.size() - pos);
    }

    //条目点击事件OnItemClickListener
    public interface OnItemClickListener {
        /**
         * Receives the row container on tap, before the file opens, and the name view before the
         * delete dialog appears.
         */
        void onItemClick(View view, int pos);
    }

    /* 关联嵌套类 自定义ViewHolder需要继承自系统的ViewHolder*/
    class FileViewHolder extends RecyclerView.ViewHolder {
        /**
         * Whole row; it gets the tap and long-press handlers.
         */
        LinearLayout container;
        TextView nameView;

        TextView deleteView;

        FileViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_file_name);
            container = (LinearLayout) itemView.findViewById(R.id.file_linear);
            // Tapping this starts the delete confirmation.
            deleteView = (TextView) itemView.findViewById(R.id.file_file_delete);

        }
    }

    /* getCount得到Item的总条数 */
    @Override
    public int getItemCount() {
        return files.size();
    }

    /*创建新View 被LayoutManager所调用 viewType就是getItemViewType(int position)方法的返回值， */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /*将数据显示到Item中 被LayoutManager所调用 position代表的是Item的位置 holder代表当前条目的ViewHolder*/
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFileView((FileViewHolder) holder, position);
    }

    /**
     * Shows only the file name. Click handlers are set up only if a listener was registered before
     * binding.
     */
    public void bindFileView(final FileViewHolder holder, final int position) {
        holder.nameView.setText(files.get(position).getName());
        if (itemListener != null) {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Layout position is read at click time, since rows shift after deletes and
                    // renames.
                    int pos = holder.getLayoutPosition();
                    itemListener.onItemClick(holder.container, pos);
                    context.startActivity(FileIntents.getOpenFileIntent(files.get(pos).getPath()));
                }
            });
            holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String[] items = {"Rename the file", "File details", "Share"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                // Adapter position is read when the menu item is chosen, not when
                                // the row was bound.
                                renameFile(holder.getAdapterPosition());
                            } else if (which == 1) {
                                showFileProperties(holder.getAdapterPosition());
                            } else if (which == 2) {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                // The share type is the one FileIntents gives the open intent for
                                // the same path, so sharing matches how the file would be opened.
                                intent.setType(FileIntents.getOpenFileIntent(files.get(holder.getAdapterPosition()).getPath()).getType());
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files.get(holder.getAdapterPosition())));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(Intent.createChooser(intent, "share to"));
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
                    // The listener fires before confirmation. Deletion happens only on
                    // "determine".
                    itemListener.onItemClick(holder.nameView, holder.getLayoutPosition());
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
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
                            // Position is read when the deletion is confirmed.
                            deleteFile(holder.getAdapterPosition());
                        }
                    });
                    builder.create().show();
                    // Here this is the anonymous click listener, so the notify targets that
                    // listener's monitor, not the adapter.
                    synchronized (this) {
                        notify();
                    }
                }
            });
        }
    }

    /*添加条目点击监听事件 被外部调用 */
    public void setOnItemClickListener(OnItemClickListener listener) {
        //由RecyclerView来设置条目的点击、长按监听事件
        this.itemListener = listener;
    }

    /**
     * viewType is ignored; every row inflates item_file, attached later by RecyclerView itself.
     */
    public FileViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_file, parent, false);
        FileViewHolder viewHolder = new FileViewHolder(v);
        return viewHolder;
    }
}
