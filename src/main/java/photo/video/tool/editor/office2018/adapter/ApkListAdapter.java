/*
 * Shows a list of APK files in a RecyclerView, labelling each row with the app name and icon read
 * from the archive through PackageManager, or with the file name when the archive cannot be read.
 * Tapping a row opens the file, a long press offers rename, details and share, and the delete
 * control asks for confirmation before the file is removed from disk and from the list. The list
 * passed to the constructor is shared and changed in place by rename and delete. Both of these
 * also write DataCache entries keyed by list position plus "apk", so the cached entries follow the
 * list's current order.
 */
package photo.video.tool.editor.office2018.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import photo.video.tool.editor.office2018.util.ApkInfo;
import photo.video.tool.editor.office2018.util.DataCache;
import photo.video.tool.editor.office2018.util.FileIntents;

//recyclerview的Apk内容适配器
public class ApkListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Shared with the caller; rename and delete change it in place, so the caller sees the same
     * edits.
     */
    private List<File> files;
    /**
     * Row click handlers are attached only when this is non-null at bind time.
     */
    private OnItemClickListener itemListener;

    /**
     * Turns each File into the JSON text stored per position in the cache.
     */
    private Gson gson = new Gson();
    /**
     * Holds one JSON entry per list position; it stays null if DataCache.get throws in the
     * constructor.
     */
    private DataCache cache;

    public ApkListAdapter(Context context, List<File> list) {
        this.files = list;
        this.context = context;
        // Any exception here is swallowed, leaving cache null.
        try {
            cache = DataCache.get(this.context);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes the file at pos from disk, then rebuilds the position-keyed cache. Keys 0 to the old
     * size minus one are removed, the entry is dropped from the list, and each remaining file is
     * written back under its new index. Example: deleting index 1 of [a, b, c] removes 0apk, 1apk
     * and 2apk, then stores a under 0apk and c under 1apk.
     */
    private void deleteFile(int pos) {
        FileUtils.deleteFile(files.get(pos).getAbsolutePath());
        //清除缓存
        for (int i = 0; i < files.size(); i++) {
            // Runs before files.remove, so it also clears the key of the last position, which is
            // not written again.
            cache.remove(i + "apk");
        }
        files.remove(pos);
        notifyItemRemoved(pos);
        // Rebinds the rows from pos to the end, because each of them now sits one index lower.
        notifyItemRangeChanged(pos, files.size() - pos);

        //数据缓存
        ArrayList<String> datas = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            String data = gson.toJson(files.get(i));
            Log.d("aaa", "removeData: " + data);
            datas.add(data);
        }

        for (int j = 0; j < datas.size(); j++) {
            // The third argument is 24*60*60 = 86400, the number of seconds in a day.
            cache.put(j + "apk", datas.get(j), 24 * 60 * 60);
        }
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
        // The button has no listener, so pressing it just dismisses the dialog.
        builder.setNegativeButton("determine", null);
        builder.setMessage("\nfile name：" + name
                + "\n\nFile size：" + size
                + "\n\nfile path：" + path
                + "\n\ntime：" + TimeUtils.formatTime(file.lastModified()));
        builder.show();
    }

    /**
     * Asks for a new base name and, on confirm, renames the file on disk and replaces the list
     * entry at pos. pos is captured when the dialog opens. Input that is empty after trimming only
     * shows a toast. A failed rename returns before the list or the cache is touched.
     */
    @SuppressLint("RestrictedApi")
    private void renameFile(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText inputEdit = new EditText(context);
        builder.setTitle("Enter a new name：").setCancelable(false);
        builder.setNegativeButton("cancel", null).setPositiveButton("determine", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newName = inputEdit.getText().toString().trim();
                if (newName.equals("")) {
                    Toast.makeText(context,
                            "Input can not be empty", Toast.LENGTH_SHORT).show();
                } else {
                    // ".apk" is always appended to the trimmed input: "app" becomes "app.apk", and
                    // "app.apk" becomes "app.apk.apk".
                    if (!FileUtils.rename(files.get(pos), newName + ".apk")) {
                        Toast.makeText(context, "Rename failed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Built from the parent and the name passed to FileUtils.rename, so the
                    // list entry points at the renamed path.
                    File newFile = new File(files.get(pos).getParent() + "/" + newName + ".apk");
                    files.remove(pos);
                    files.add(pos, newFile);
                    // Redraws every row, including the one whose name and icon come from the
                    // renamed file.
                    notifyDataSetChanged();

                    Toast.makeText(context,
                            "Rename the file successfully", Toast.LENGTH_SHORT).show();
                    //设置数据缓存
                    String id = String.valueOf(pos);
                    // The key is the position plus "apk", the key deleteFile writes and ApkFragment
                    // reads. The value is a JSON object with a single "path" field.
                    cache.put(id + "apk", "{\"path\":" + gson.toJson(newFile.getAbsolutePath()) + "}");
                }
            }
        }).setView(inputEdit, 150, 20, 70, 0);
        builder.show();
    }

    //条目点击事件OnItemClickListener
    public interface OnItemClickListener {
        /**
         * Receives the row container and its layout position when a row is tapped, before the file
         * is opened. Receives the name view when the delete control is tapped, before the
         * confirmation dialog appears.
         */
        void onItemClick(View view, int pos);
    }

    /* 关联嵌套类 自定义ViewHolder需要继承自系统的ViewHolder*/
    class ApkViewHolder extends RecyclerView.ViewHolder {
        /**
         * Whole row; it gets the tap and long-press handlers.
         */
        LinearLayout container;
        TextView nameView;
        /**
         * Tapping this starts the delete confirmation.
         */
        TextView deleteView;
        ImageView iconView;

        ApkViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_apk_filename);
            container = (LinearLayout) itemView.findViewById(R.id.apk_linear);
            deleteView = (TextView) itemView.findViewById(R.id.item_apk_delete);
            iconView = (ImageView) itemView.findViewById(R.id.apk_icon);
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

    //解析apk包
    public ApkInfo parseApkInfo(String apkPath, Context context) {
        // Reads package info straight from the archive file. If the archive cannot be parsed, info
        // is null and an ApkInfo with no setter called is returned, so bindApkView falls back to
        // the file name and keeps the existing icon.
        PackageManager pm = context.getPackageManager();

        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        ApkInfo apkInfo = new ApkInfo();
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // Pointing both source paths at the archive lets PackageManager load the label and
            // icon from a file that is not installed.
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;

            String appName = pm.getApplicationLabel(appInfo).toString();
            String verName = info.versionName;
            apkInfo.setAppName(appName);
            apkInfo.setVersionName(verName);

            Drawable icon = pm.getApplicationIcon(appInfo);
            apkInfo.setIcon(icon);
        }
        return apkInfo;
    }

    /*将数据显示到Item中 被LayoutManager所调用 position代表的是Item的位置 holder代表当前条目的ViewHolder*/
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindApkView((ApkViewHolder) holder, position);
    }

    /**
     * Parses the archive again on every bind, on the thread that binds the row. Listeners are
     * attached only if setOnItemClickListener was called before binding.
     */
    public void bindApkView(final ApkViewHolder holder, final int position) {
        Log.e("lumo", "onBindViewHolder: " + files.get(position).getName());
        ApkInfo apkInfo = parseApkInfo(files.get(position).getAbsolutePath(), context);
        if (apkInfo.getAppName() != null) {
            holder.nameView.setText(apkInfo.getAppName());
        } else {
            holder.nameView.setText(files.get(position).getName());
        }
        Drawable icon = apkInfo.getIcon();
        if (icon != null) {
            holder.iconView.setImageDrawable(icon);
        }
        if (itemListener != null) {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time, not from the bound position, since deletes
                    // and renames shift rows after binding.
                    int pos = holder.getLayoutPosition();
                    itemListener.onItemClick(holder.container, pos);
                    // Opens the file with the intent FileIntents builds from its path.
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
                                // Adapter position is read when the menu item is chosen, so it
                                // reflects any change made while the menu was open.
                                renameFile(holder.getAdapterPosition());
                            } else if (which == 1) {
                                showFileProperties(holder.getAdapterPosition());
                            } else if (which == 2) {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                // The MIME type of an Android package archive, so the chooser
                                // lists apps that accept APKs.
                                intent.setType("application/vnd.android.package-archive");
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
                    // The listener fires before the dialog is shown. The file is deleted only if
                    // "determine" is pressed.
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
                            // Position is read when the deletion is confirmed, not when the dialog
                            // opened.
                            deleteFile(holder.getAdapterPosition());
                        }
                    });
                    builder.create().show();
                    // Here this is the anonymous click listener, not the adapter, so the notify
                    // goes to that listener's monitor.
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
     * viewType is ignored; every row inflates item_apk. With attachToRoot false, RecyclerView
     * attaches the row itself while the parent's layout params still apply.
     */
    public ApkViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_apk, parent, false);
        ApkViewHolder viewHolder = new ApkViewHolder(v);
        return viewHolder;
    }
}
