/*
 * Lays every item of a ListAdapter side by side in one horizontal LinearLayout inside the scroll
 * view, creating all item views at once with no recycling, and sends each item's tap through
 * performItemClick.
 */
package photo.video.tool.editor.office2018.SplashExit.horizontalgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal grid of one row: each of the adapter's views side by side, scrolling sideways.
 */
public class TwoWayGridView extends GridItemView<ListAdapter> {

    private final LinearLayout row;

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // HorizontalScrollView takes a single child, so the items go into this row instead.
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT lets the row grow wider than the view, which is what makes it scroll.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // Clears earlier items so setAdapter can be called again.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // A null convertView asks the adapter for a fresh view for every item.
            final View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read from the adapter at click time.
                    performItemClick(item, position, adapter.getItemId(position));
                }
            });
            row.addView(item);
        }
    }
}
