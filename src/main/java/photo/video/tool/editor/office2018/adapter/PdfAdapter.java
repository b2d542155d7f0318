/*
 * Drives a RecyclerView of PDF files. Each row shows a file name, a tap opens the file, a long
 * press offers rename, details or share, and the delete button asks for confirmation first. The
 * adapter and its caller share one List<File>. deleteFile and the rename dialog change that list
 * in place and then rewrite DataCache entries keyed "<index>pdf", so the cache follows list order.
 * All row handlers are attached in bindFileHolder, and only when setOnItemClickListener was called
 * before the row was bound.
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
import java.util.concurrent.TimeUnit;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.util.DataCache;
import photo.video.tool.editor.office2018.util.FileIntents;

/**
 * Shows a list of files and mirrors it in the cache under keys "<index>pdf", one JSON string per
 * file, so the cache keys follow list order.
 */
public class PdfAdapter extends RecyclerView.Adapter{
    /**
     * Used to inflate rows, build every dialog, show toasts and start the open and share
     * activities.
     */
    private Context context;
    private List<File> files;
    private ItemClickListener itemClickListener;
    /**
     * Turns each File, or a path string, into the JSON text stored in the cache.
     */
    private Gson gson=new Gson();
    /**
     * Per-context store that mirrors the list under "<index>pdf" keys.
     */
    private DataCache cache;


    /**
     * The given list is kept as is, so deletes and renames below also change the caller's list. If
     * the cache lookup throws, cache stays null.
     */
    public PdfAdapter(Context context, List<File> files){
        this.files=files;
        this.context=context;
        try{
            cache=DataCache.get(this.context);
        }catch(Exception e){
            //ignore
        }
    }

    /**
     * Deletes the file at position, drops it from the list and rewrites the cache so keys stay
     * 0..size-1.
     */
    private void deleteFile(final int position){
        // Read before the list entry is dropped, so the path still refers to the chosen row.
        File file=files.get(position);
        // The row is removed from the list afterwards, whatever this delete returns.
        com.common.file.util.FileUtils.deleteFile(file.getAbsolutePath());

        // Clears keys for the size before removal. With 5 files, 0pdf..4pdf are removed and
        // 0pdf..3pdf are written back, so the old 4pdf does not linger.
        for(int i=0;i<files.size();i++){
            cache.remove(i+"pdf");
        }


        // Removal shifts every later file down one index, which is why the cache is rebuilt from
        // scratch below.
        files.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows whose positions shifted. For example, removing position 1 from 5 files
        // leaves 4, so rows 1 through 3 are rebound (count 4 - 1 = 3).
        notifyItemRangeChanged(position, files.size() - position);

        // Re-index the cached entries after the removal.
        List<String> fileCaches=new ArrayList<String>();
        // Gson serializes each File in list order, so index i of the shortened list becomes key
        // i+"pdf".
        for(int i=0;i<files.size();i++){
            fileCaches.add(gson.toJson(files.get(i)));
        }
        for(int i=0;i<fileCaches.size();i++){
            // Each entry lives one day: TimeUnit.DAYS.toSeconds(1) = 86400 seconds.
            cache.put(i+"pdf", fileCaches.get(i),(int)TimeUnit.DAYS.toSeconds(1));
        }

    }

    /**
     * The suppression covers the setView call with four spacing arguments at the end of the
     * builder chain.
     */
    @SuppressLint("RestrictedApi")
    private void showRenameDialog(final int position){
        AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(context);
        // The dialog's only input field; its text is read when the positive button is pressed.
        final EditText editText=new EditText(context);
        dialogBuilder.setTitle("Enter a new name：")
                .setCancelable(false)
                .setNegativeButton("cancel",null)
                .setPositiveButton("determine", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Whitespace-only input trims to "" and is rejected like empty input.
                        String newFileName=editText.getText().toString().trim();
                        if(newFileName.equals("")){
                            Toast.makeText(context,"Input can not be empty",Toast.LENGTH_SHORT).show();
                        }else{

                            // ".pdf" is always appended, so " report " becomes "report.pdf" in the
                            // same folder.
                            if (!com.common.file.util.FileUtils.rename(files.get(position),newFileName+".pdf")) {
                                Toast.makeText(context, "Rename failed", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Built from the old parent folder, because files.get(position) still
                            // holds the old path at this point.
                            File newFile=new File(files.get(position).getParent()+"/"+newFileName+".pdf");


                            // Replacing at the same index keeps list order, so the cache key for
                            // this row is unchanged.
                            files.remove(position);
                            files.add(position,newFile);

                            // Rebinds every row, so each row's captured pos and its handlers are
                            // refreshed after the change.
                            notifyDataSetChanged();
                            Toast.makeText(context,"Rename the file successfully",Toast.LENGTH_SHORT).show();
                            // The row index is turned into text to build the same key that
                            // deleteFile writes for this row.
                            String opt=position+"";
                            // Same "<index>pdf" key scheme as deleteFile, but stored without the
                            // one-day lifetime argument.
                            cache.put(opt+"pdf", "{\"path\":" + gson.toJson(newFile.getAbsolutePath()) + "}");
                        }
                    }
                })
                .setView(editText,150,20,70,0).show();
    }

    /**
     * Shows name, size, absolute path and last-modified time of the file at position in a dialog.
     */
    private void showFileDetails(int position){
        // FileUtils.getFileSize supplies the formatted size, and TimeUtils.formatTime turns the
        // lastModified milliseconds into the displayed time.
        File file=files.get(position);
        String size=com.common.file.util.FileUtils.getFileSize(file);
        String name=file.getName();
        String path=file.getAbsolutePath();
        AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(context);
        dialogBuilder.setTitle("File Properties").setCancelable(false).setNegativeButton("determine", null).setMessage(
                        "\nfile name："+name + "\n\n" +
                        "File size：" +size + "\n\n" +
                        "file path：" + path + "\n\n" +
                        "time：" + com.common.file.util.TimeUtils.formatTime(file.lastModified()))
                .show();
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so deletes and renames show up without copying.
        return files.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single row type, so viewType has no effect on which layout is inflated.
        return createFileHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createFileHolder is the only place holders are created.
        bindFileHolder((FileViewHolder)holder,position);
    }

    /**
     * Holds the name, delete and container views of one item_pdf row, looked up once when the row
     * is created.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView deleteButton;
        LinearLayout itemContainer;
        public FileViewHolder(View view){
            super(view);
            nameText=(TextView)view.findViewById(R.id.item_pdf_name);
            deleteButton=(TextView)view.findViewById(R.id.file_pdf_delete);
            itemContainer=(LinearLayout)view.findViewById(R.id.pdf_linear);
        }
    }

    /**
     * Click, long-click and delete handlers are attached only if a listener was set before this
     * bind; otherwise the row shows just the name.
     */
    public void bindFileHolder(final FileViewHolder holder, final int pos){
        // The name is always set, even when no listener exists and no handlers are attached.
        holder.nameText.setText(files.get(pos).getName());
        if(itemClickListener!=null){

            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the holder's position at click time, not the pos captured at bind
                    // time.
                    int position=holder.getLayoutPosition();
                    // The caller's listener is told first, with the container view, before the
                    // file is opened.
                    itemClickListener.onItemClick(holder.itemContainer,position);

                    // FileIntents builds the open intent from the path of the file at the
                    // click-time position.
                    context.startActivity(FileIntents.getOpenFileIntent(files.get(position).getPath()));
                }
            });

            holder.itemContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The order of these labels fixes the index values checked in onClick below: 0
                    // rename, 1 details, 2 share.
                    final String[] items={"Rename the file","File details","Share"};
                    AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(context);
                    dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if(i==0){
                                // pos is the position captured at bind time, unlike the tap
                                // handler, which reads getLayoutPosition.
                                showRenameDialog(pos);
                            }else if(i==1){
                                showFileDetails(pos);
                            }else if(i==2){
                                // ACTION_SEND typed application/pdf carries the file as
                                // EXTRA_STREAM. The chooser lets the user pick the receiving app.
                                Intent sendIntent= new Intent(Intent.ACTION_SEND);
                                sendIntent.setType("application/pdf");
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files.get(pos)));
                                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(Intent.createChooser(sendIntent, "share to"));
                            }
                        }
                    });
                    AlertDialog dialog=dialogBuilder.create();
                    dialog.show();
                    // Consumed, so releasing the finger does not also open the file.
                    return true;
                }
            });


            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The listener hears about the press before the user confirms, using the name
                    // view and the current layout position.
                    itemClickListener.onItemClick(holder.nameText,holder.getLayoutPosition());

                    AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(context);
                    dialogBuilder.setTitle("confirm deletion");
                    dialogBuilder.setMessage("Are you sure to delete the file");
                    // Cancel only dismisses the dialog; the list and the cache stay as they were.
                    dialogBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    dialogBuilder.setPositiveButton("determine", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The position is read when the deletion is confirmed, not when the
                            // delete button was pressed.
                            deleteFile(holder.getAdapterPosition());
                        }
                    });
                    AlertDialog dialog=dialogBuilder.create();
                    dialog.show();
                    synchronized (this){
                        this.notify();
                    }
                }
            });
        }
    }

    /**
     * Rows bound before this call keep no handlers until they are bound again, for example after
     * notifyDataSetChanged.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callback told about taps and delete presses, with the view involved and the row position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int postion);
    }

    /**
     * Inflates item_pdf with attachToRoot false, so RecyclerView attaches the row itself while the
     * parent's layout params still apply.
     */
    public FileViewHolder createFileHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.item_pdf,parent,false);
        return new FileViewHolder(view);
    }
}
