/*
 * Same card-list adapter as SplashAdapter, but it inflates item_thankyou. It binds each AppLink's
 * icon and name into a ThankYouViewHolder. The inner holder's click listener opens the entry's
 * link through ACTION_VIEW using the adapter's context, and shows a toast when no app can handle
 * it. The adapter keeps a reference to the caller's list, so getItemCount and binding follow that
 * list.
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

public class ThankYouAdapter extends  RecyclerView.Adapter {

    ArrayList<AppLink> apps = new ArrayList<>();

    Context context;

    public ThankYouAdapter(Context context, ArrayList<AppLink> apps){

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
        // The cast is valid because inflateViewHolder is the only source of holders for this
        // adapter.
        bindItem((ThankYouViewHolder) holder, position);
    }

    public void bindItem(ThankYouViewHolder holder, int position) {

        // The ic_progress drawable is shown while Glide fetches the icon. Because Glide replaces a
        // holder's earlier request, a recycled card does not keep the previous app's icon.
        Glide.with(context).load(apps.get(position).getIconLink()).placeholder(R.drawable.ic_progress).into(holder.appIcon);
        holder.appName.setText(apps.get(position).getAppName());
        // Forces 12 sp text on each bind, regardless of the size set in item_thankyou.
        holder.appName.setTextSize(12.0f);
    }

    public ThankYouViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false produces RecyclerView layout params
        // without adding the view twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thankyou, parent, false);

        return new ThankYouViewHolder(view);
    }

    /**
     * Inner rather than static, so the listener can use the outer adapter's apps and context.
     */
    class ThankYouViewHolder extends RecyclerView.ViewHolder {

        public ImageView appIcon;
        public TextView appName;
        public CardView cardView;

        public ThankYouViewHolder(View view) {
            super(view);

            appIcon = (ImageView) view.findViewById(R.id.appicon);
            appName = (TextView) view.findViewById(R.id.appname);

            cardView = (CardView) view.findViewById(R.id.cardview_cardall);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // getAdapterPosition is evaluated on each tap, so after recycling the
                        // holder opens the link of the item it is bound to at that moment.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse(apps.get(getAdapterPosition()).getAppLink())));
                    } catch (ActivityNotFoundException e)
                    {
                        // Reached when no activity resolves the ACTION_VIEW intent for the link;
                        // the text assumes the link is a Google Play address.
                        Toast.makeText(context,"You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }


}
