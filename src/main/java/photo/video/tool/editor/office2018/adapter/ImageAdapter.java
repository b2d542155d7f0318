/*
 * Shows image files in a RecyclerView and lets the user act on them. Each item loads its file
 * through Glide at a height fixed per position; a tap opens it with FileIntents, a long press
 * offers rename, details or share, and the delete button deletes after a confirm dialog. The
 * adapter edits the caller's list in place and, after a delete, rewrites the DataCache entries
 * keyed by position ("0", "1"...) to match. Handlers read the position from the holder when the
 * event fires, because deletes shift items after binding.
 */
package photo.video.tool.editor.office2018.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    /**
     * Used for Glide, the dialogs, toasts and starting activities.
     */
    private Context context;
    private List<File> files;
    /**
     * Turns File objects into the JSON stored in the cache.
     */
    private Gson gson = new Gson();
    private DataCache cache;
    /**
     * One height per file, built once here and read by position in bindImage.
     */
    private List<Integer> heights=new ArrayList<>();

    /**
     * Keeps the caller's list itself, so renames and deletes here also change that list.
     */
    public ImageAdapter(Context context, List<File> listBean) {
        this.files = listBean;
        this.context = context;
        try {
            cache = DataCache.get(this.context);
        }catch (Exception e){

        }
        // random item heights for a staggered layout
        for (int i = 0; i <files.size() ; i++) {
            // Gives an int from 300 to 399, since Math.random() is below 1; e.g. 0.25 gives 325.
            heights.add((int) (300+Math.random()*100));
        }
    }


    /**
     * 显示文件属性信息
     */
    private void showProperties(int position) {
        File file = files.get(position);
        // The size comes back as ready-to-show text.
        String fileSize=FileUtils.getFileSize(file);
        String fileName=file.getName();
        String filePath=file.getAbsolutePath();
        // file.lastModified() is 0 when the file no longer exists.
        String modifiedTime=TimeUtils.formatTime(file.lastModified());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image bounds, without loading pixels; if the file can't be decoded, width
        // and height show as -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int imageWidth = options.outWidth;
        int imageHeigth = options.outHeight;
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("File Properties");
        // Not cancelable, so only the button closes the dialog.
        dialog.setCancelable(false);
        // A null listener just dismisses the dialog.
        dialog.setNegativeButton( "determine", null);
        dialog.setMessage("\n"+"file name："+fileName+""
                +"\n\n"+ "File size："+fileSize
                +"\n\n"+"file path："+filePath+""
                +"\n\n"+"time："+modifiedTime+""
                +"\n\n"+"Picture resolution："+imageWidth+"*"+imageHeigth);
        dialog.show();
    }

    /**
     * The new name is trimmed and always gets ".jpg" added, whatever the old extension was.
     */
    @SuppressLint("RestrictedApi")
    private void renameFile(final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText editText = new EditText(context);
        builder.setTitle("Enter a new name：");
        builder.setCancelable(false);
        builder.setNegativeButton("cancel", null);
        builder.setPositiveButton("determine", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Surrounding spaces are dropped, so "  beach " becomes "beach" and then
                // "beach.jpg".
                String edited_text = editText.getText().toString().trim();
                // Blank input only shows a toast; the dialog still closes.
                if (edited_text.equals("")) {
                    Toast.makeText(context, "Input can not be empty", Toast.LENGTH_SHORT).show();
                } else {
                    String fileName = edited_text + ".jpg";
                    // On failure nothing else changes: the list, the view and the cache keep the
                    // old name.
                    if (!FileUtils.rename(files.get(position), fileName)) {
                        Toast.makeText(context, "Rename failed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Replaces the entry at the same index, so the item keeps its place in the
                    // grid.
                    File afterRenameFile = new File(files.get(position).getParent() + "/" + fileName);
                    // Runs only after the new File is built, since its parent directory is read
                    // from the old entry.
                    files.remove(position);
                    files.add(position, afterRenameFile);
                    // Refreshes every item, though only one changed.
                    ImageAdapter.this.notifyDataSetChanged();
                    Toast.makeText(context, "Rename the file successfully",  Toast.LENGTH_SHORT).show();
                    // The cache key is the item's position as a string, the same key scheme
                    // deleteFile uses.
                    cache.put(String.valueOf(position), "{\"path\":" + gson.toJson(afterRenameFile.getAbsolutePath()) + "}");
                }
            }
        });
        // The padding values place the EditText inside the dialog; this overload is why
        // RestrictedApi is suppressed.
        builder.setView(editText, 150, 20, 70, 0);
        builder.show();
    }

    /**
     * Cache keys are positions, so every key after the removed file has to be rebuilt.
     */
    private void deleteFile(int position) {
        // The file on disk goes before the cache and list are touched.
        FileUtils.deleteFile(files.get(position).getAbsolutePath());
        // Clears keys over the old size, before the removal, so the last key is dropped too. E.g.
        // 5 files, delete index 2: keys 0-4 are removed, then 0-3 are rewritten.
        for (int i = 0; i < files.size(); i++) {
            cache.remove(String.valueOf(i));
        }
        files.remove(position);
        // notifyItemRemoved animates the removal and the range change rebinds the items that moved
        // up; e.g. 5 files, delete 2: size becomes 4, so positions 2 and 3 rebind.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, files.size() - position);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            // Same JSON form the scan cache writes, so later loads read it back as File objects.
            list.add(gson.toJson(files.get(i)));
        }
        for (int i = 0; i < list.size(); i++) {
            // Same one-day lifetime as the scan cache.
            cache.put(String.valueOf(i), list.get(i), 86400);
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        bindImage(holder,position);
    }

    /**
     * Callback for taps on an item's image or delete button, given the adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Stays null until setOnItemClickListener runs; bindImage checks it.
     */
    private OnItemClickListener listener;
    /**
     * Click handlers are attached only if a listener is already set when the item binds.
     */
    public void bindImage(final ImageAdapter.ImageViewHolder holder, final int position) {
        ViewGroup.LayoutParams layoutParams=holder.imageView.getLayoutParams();
        // Applies the stored height for this position, which gives the staggered layout.
        layoutParams.height=heights.get(position);
        // Sets the params back so the new height takes effect.
        holder.imageView.setLayoutParams(layoutParams);
        // Shows the file_image drawable while loading and when the file cannot be decoded.
        com.bumptech.glide.Glide.with(context).load(files.get(position)).placeholder(R.drawable.file_image).error(R.drawable.file_image).into(holder.imageView);
        if (listener != null) {
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = holder.getLayoutPosition();
                    // The listener hears the tap before the file is opened.
                    listener.onItemClick(holder.imageView, pos);
                    // The index comes from the holder when the click happens, not from the
                    // position captured at bind time.
                    Intent intent = FileIntents.getOpenFileIntent(files.get(pos).getPath());
                    context.startActivity(intent);
                }
            });
            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The order fixes the indexes checked below: 0 rename, 1 details, 2 share.
                    final String[] items = {"Rename the file", "File details", "Share"};
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                // Reads the position when the option is picked, not when the long
                                // press began.
                                renameFile(holder.getAdapterPosition());
                            } else if (which == 1) {
                                showProperties(holder.getAdapterPosition());
                            } else if (which == 2) {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("image/*");
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files.get(holder.getAdapterPosition())));
                                // Lets the chooser start even when the context is not an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The chooser lets the user pick the receiving app.
                                context.startActivity(Intent.createChooser(intent, "share to"));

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
                    // The listener is told before the user confirms or cancels.
                    listener.onItemClick(holder.imageView, holder.getLayoutPosition());
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("confirm deletion");
                    builder.setMessage("Are you sure to delete the file");
                    // Empty handler; the button just closes the dialog.
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setPositiveButton("determine", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Position at confirm time, since items may have moved while the
                            // dialog was open.
                            int pos=holder.getAdapterPosition();
                            deleteFile(pos);
                        }
                    });
                    // show() returns at once; deletion happens only in the positive button's
                    // handler.
                    builder.create().show();
                    // notify() needs this object's monitor; here "this" is the anonymous click
                    // listener, not the adapter.
                    synchronized (this) {
                        notify();
                    }
                }
            });
        }
    }

    /**
     * Set this before the items bind; holders bound earlier get no handlers.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Replaces any earlier listener for items bound from now on.
        this.listener = onItemClickListener;
    }

    public ImageViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

     class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView deleteButton;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // Both views come from item_image; bindImage uses them without null checks.
            this.imageView = (ImageView) itemView.findViewById(R.id.id_num);
            deleteButton = (TextView) itemView.findViewById(R.id.item_image_delete);
        }
    }
}
