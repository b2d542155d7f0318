/*
 * A RecyclerView adapter that shows AppLink entries as cards with an icon and a name, inflated
 * from item_splash. onCreateViewHolder and onBindViewHolder hand off to inflateViewHolder and
 * bindItem. SplashViewHolder is an inner class, so its click listener reads the adapter's apps and
 * context and opens the tapped entry's link through ACTION_VIEW. When no app can handle the link,
 * a toast is shown instead of letting the exception escape.
 */
package photo.video.tool.editor.office2018.SplashExit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.SplashExit.model.AppLink;

public class SplashAdapter extends RecyclerView.Adapter {

    ArrayList<AppLink> apps = new ArrayList<>();

    Context context;

    public SplashAdapter(Context context, ArrayList<AppLink> apps){

        this.context = context;
        this.apps = apps;

    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever produces SplashViewHolder instances.
        bindItem((SplashViewHolder) holder, position);
    }

    public void bindItem(SplashViewHolder holder, int position) {

        // The ic_progress drawable shows until Glide loads the icon link. Rebinding a recycled
        // holder replaces its pending load, so a stale icon does not land on a reused card.
        Glide.with(context).load(apps.get(position).getIconLink()).placeholder(R.drawable.ic_progress).into(holder.appIcon);
        holder.appName.setText(apps.get(position).getAppName());
        // Sets 12 sp on every bind, overriding whatever size item_splash declares.
        holder.appName.setTextSize(12.0f);

    }

    public SplashViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_splash, parent, false);

        return new SplashViewHolder(view);
    }

    /**
     * Declared non-static so the click listener can reach the enclosing adapter's apps list and
     * context.
     */
    class SplashViewHolder extends RecyclerView.ViewHolder {

        public ImageView appIcon;
        public TextView appName;
        public CardView cardView;

        public SplashViewHolder(View view) {
            super(view);

            appIcon = (ImageView) view.findViewById(R.id.appicon);
            appName = (TextView) view.findViewById(R.id.appname);

            cardView = (CardView) view.findViewById(R.id.cardview_cardall);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The position is read at click time, not at construction, so the link
                        // matches the row the holder currently shows even after recycling.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(apps.get(getAdapterPosition()).getAppLink())));
                    } catch (ActivityNotFoundException e)
                    {
                        // ActivityNotFoundException means no installed app handles the link's URI;
                        // the message assumes that link targets Google Play.
                        Toast.makeText(context,"You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
