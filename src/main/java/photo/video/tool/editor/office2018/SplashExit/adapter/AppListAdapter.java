/*
 * Supplies rows for an AdapterView list of AppLink entries, each showing the app's name and icon.
 * getView inflates item_skip1 or item_skip depending on useAltLayout. It keeps the view lookups in
 * an AppViewHolder stored as the view's tag, and on every call it rebinds the name and loads the
 * icon link through Glide. The constructor keeps a reference to the caller's list rather than a
 * copy, so the count and rows follow that list.
 */
package photo.video.tool.editor.office2018.SplashExit.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.SplashExit.model.AppLink;

public class AppListAdapter extends BaseAdapter {

    /**
     * getView inflates through LayoutInflater.from instead.
     */
    private LayoutInflater inflater = null;
    /**
     * This empty initial list is replaced by the constructor argument.
     */
    ArrayList<AppLink> apps = new ArrayList<>();
    private Activity activity;
    SparseBooleanArray checkedItems;
    boolean useAltLayout,skipInflation;

    public AppListAdapter(Activity activity, ArrayList<AppLink> apps, boolean useAltLayout, boolean skipInflation) {

        this.apps = apps;
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        checkedItems = new SparseBooleanArray(apps.size());
        this.useAltLayout = useAltLayout;
        this.skipInflation = skipInflation;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position as an Integer rather than the AppLink, so callers must look up apps
        // by that index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    static class AppViewHolder {
        ImageView icon;
        TextView name;

        LinearLayout container;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int pos, View view, ViewGroup parent) {

        AppViewHolder holder;

        // A recycled view already carries its holder as its tag, so findViewById runs only once
        // per inflated row.
        if (view == null) { // if it's not recycled, initialize some attributes

            if (!skipInflation) {

                // useAltLayout picks item_skip1 over item_skip. Both layouts are expected to
                // contain the ivApp, txtName and card_view ids used by the lookups below.
                if (useAltLayout)
                    view = LayoutInflater.from(activity).inflate(R.layout.item_skip1, parent, false);
                else
                    view = LayoutInflater.from(activity).inflate(R.layout.item_skip, parent, false);
            }



            holder = new AppViewHolder();

            holder.icon = (ImageView) view.findViewById(R.id.ivApp);

            holder.name = (TextView) view.findViewById(R.id.txtName);
            holder.container = (LinearLayout) view.findViewById(R.id.card_view);

            view.setTag(holder);
        } else
            holder = (AppViewHolder) view.getTag();



        holder.name.setText(apps.get(pos).getAppName());
        // Marking the TextView selected lets a marquee ellipsize, if the layout sets one, scroll
        // long names; a marquee only runs on a selected view.
        holder.name.setSelected(true);

        // The Glide request follows the activity's lifecycle, shows the launcher icon until the
        // link loads, and replaces any earlier request on a recycled ImageView.
        Glide.with(activity).load(apps.get(pos).getIconLink()).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(holder.icon);
        // Clips the icon to its view outline, such as a rounded background. This needs API 21,
        // which the NewApi suppression covers.
        holder.icon.setClipToOutline(true);

        System.gc();

        return view;
    }

}
