/*
 * Binds a list of spreadsheet files to rows that show each file name, and gives each row actions.
 * A tap opens the file through FileIntents, a long press offers rename, details or share, and the
 * delete button asks for confirmation first. The list is the caller's own object, so removals and
 * renames here change it in place. Deletion and renaming also rewrite DataCache entries keyed
 * "0xls", "1xls", … so that they keep matching list indices. bindItem attaches every handler, and
 * only when a listener has been set.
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

public class XlsAdapter extends RecyclerView.Adapter {
    /**
     * The same list instance the caller passed in, so edits made here are visible to it.
     */
    private List<File> files;
    private Context context;
    private OnItemClickListener listener;
    /**
     * Left null if DataCache.get throws, because the constructor ignores the exception.
     */
    private DataCache cache;
    private Gson gson = new Gson();

    /**
     * Called with the tapped view and its position before the adapter runs its own tap or delete
     * handling.
     */
    public interface OnItemClickListener{

        void onItemClick(View view, int position);
    }

    public void setListener(OnItemClickListener listener){

        this.listener = listener;
    }

    public XlsAdapter(Context context, List<File> files) {
        this.files = files;
        this.context = context;

        try {
            this.cache = DataCache.get(this.context);
        }catch (Exception e){}
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns this adapter's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    /**
     * Holds the name text, delete button and row container from item_xls, so bindItem does not
     * look them up on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView nameText;
        TextView deleteButton;
        LinearLayout row;

        public ViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.item_xls_name);
            this.deleteButton = itemView.findViewById(R.id.file_xls_delete);
            this.row = itemView.findViewById(R.id.xls_linear);
        }
    }

    /**
     * Always sets the name, but wires tap, long press and delete only when a listener exists. Tap
     * and delete read the holder's position at click time, while the long-press actions use the
     * position captured at bind time.
     */
    public void bindItem(final ViewHolder holder, final int position){

        holder.nameText.setText(files.get(position).getName());

        if(listener != null){

            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reading the layout position at click time means a row that has moved since
                    // binding still opens the right file.
                    int clickPosition = holder.getLayoutPosition();
                    listener.onItemClick(holder.row, clickPosition);

                    // The file is opened after the listener call, using an intent that FileIntents
                    // builds from the path.
                    context.startActivity(FileIntents.getOpenFileIntent(files.get(clickPosition).getPath()));
                }
            });

            holder.row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog's item index selects the branch below: 0 rename, 1 details, 2
                    // share.
                    String[] items = {"Rename the file", "File details", "Share"};

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {

                            if(item == 0){

                                showRenameDialog(position);
                            }else if(item == 1){

                                showFileDetails(position);
                            }else if(item == 2){
                                // share the file
                                Intent share= new Intent(Intent.ACTION_SEND);
                                share.setType("application/vnd.ms-excel");
                                Uri uri = Uri.fromFile(files.get(position));
                                share.putExtra(Intent.EXTRA_STREAM,uri);
                                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(Intent.createChooser(share,"share to"));
                            }
                        }
                    });
                     builder.create().show();
                    // Returning true consumes the long press, so no tap is delivered after it.
                    return true;
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener(){

                public void onClick(View v){

                    // The listener hears of the delete tap before the confirmation dialog appears,
                    // whatever the user then chooses.
                    listener.onItemClick(holder.nameText, holder.getLayoutPosition());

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

                            // The position is read again on confirmation, since rows may have
                            // shifted while the dialog was open.
                            deleteFile(holder.getAdapterPosition());
                        }
                    });
                    builder.create().show();

                    // Wakes any thread waiting on this click listener's monitor; show() does not
                    // block, so this runs straight away.
                    synchronized (this) {
                        this.notify();
                    }
                }
            });

        }
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType){

        // Inflates item_xls without attaching it, leaving RecyclerView to attach the row.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_xls, parent, false));
        return holder;
    }

    /**
     * Deletes the file on disk, removes it from the list and renumbers the cache. For example,
     * with 5 files and index 2 deleted: keys 0xls to 4xls are removed, the list shrinks to 4, rows
     * 2 and 3 are marked changed, and keys 0xls to 3xls are rewritten from the remaining files.
     */
    private void deleteFile(int position){

        File file = files.get(position);
        FileUtils.deleteFile(file.getAbsolutePath());

        // Runs while the list still has its old size, so the key for the last index, which has no
        // file afterwards, is cleared too.
        for(int i = 0;i < files.size();i++){
            cache.remove(String.valueOf(i) + "xls");
        }

        files.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows after the removed one so that their bind-time positions match again.
        notifyItemRangeChanged(position, files.size() - position);
        List<String> tmp = new ArrayList<>();

        for(int i = 0;i < files.size();i++){

            tmp.add(gson.toJson(files.get(i)));
        }

        // rewrite the cache so the indices match the remaining files
        for(int i = 0;i < tmp.size();i++){

            // Uses the same one-day lifetime as the fragment's saveFiles.
            cache.put(String.valueOf(i) + "xls", tmp.get(i), 86400);
        }
    }

    /**
     * setView with spacing values is a restricted support-library API, hence the lint suppression.
     * Renames the file at position to the typed name plus .xls in the same folder.
     */
    @SuppressLint("RestrictedApi")
    private void showRenameDialog(final int position){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText input = new EditText(context);
        builder.setTitle("Enter a new name：").setCancelable(false)
                .setNegativeButton("cancel", null).setPositiveButton("determine", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The input is trimmed, so spaces alone count as empty; for example, "  report "
                // becomes report.xls.
                String text = input.getText().toString().trim();

                if(text.equals("")) {
                    Toast.makeText(context, "Input can not be empty", Toast.LENGTH_SHORT).show();
                    // The dialog still closes, because the positive button dismisses it, so the
                    // user must reopen it to try again.
                    return;
                }else {

                    if (!FileUtils.rename(files.get(position), text + ".xls")) {
                        Toast.makeText(context, "Rename failed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A new File is built from the parent folder and the new name, because the old
                    // File object still holds the old path.
                    File file = new File(files.get(position).getParent() + "/" + text + ".xls");
                    files.remove(position);
                    files.add(position, file);
                    // A full refresh, which rebinds every row rather than just the renamed one.
                    notifyDataSetChanged();
                    Toast.makeText(context, "Rename the file successfully", Toast.LENGTH_SHORT).show();
                    String saveName = String.valueOf(position);
                    // Only this index's entry is rewritten, as a JSON object with a path field;
                    // unlike deleteFile, no lifetime argument is passed.
                    cache.put(saveName + "xls","{\"path\":" + gson.toJson(file.getAbsolutePath()) + "}");
                }

            }
        }).setView(input, 150, 20, 70, 0).show();
    }

    /**
     * Shows the name, the size as formatted by FileUtils, the absolute path and the last-modified
     * time in a dialog whose only button dismisses it.
     */
    private void showFileDetails(int position){

        File file = files.get(position);
        String size = FileUtils.getFileSize(file);
        String name = file.getName();
        String path = file.getAbsolutePath();
        new AlertDialog.Builder(context).setTitle("File Properties").setCancelable(false).setNegativeButton("determine", null)
                .setMessage("\nfile name：" + name + "\n\nFile size：" + size + "\n\nfile path：" + path + "\n\ntime：" + TimeUtils.formatTime(file.lastModified()))
                .show();
    }
}
