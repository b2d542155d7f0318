/*
 * Base for sideways-scrolling item strips: a subclass builds item views in setAdapter and calls
 * performItemClick on a tap, which forwards the parent, view, position and id to the one
 * registered OnGridItemClickListener.
 */
package photo.video.tool.editor.office2018.SplashExit.horizontalgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

/**
 * A scrolling view that shows the items of an adapter and tells a listener which one was tapped.
 */
public abstract class GridItemView<T extends Adapter> extends HorizontalScrollView {

    public interface OnGridItemClickListener {
        void onItemClick(GridItemView<?> parent, View view, int position, long id);
    }

    /**
     * Holds at most one listener; a later set replaces it, and null turns clicks off.
     */
    private OnGridItemClickListener onItemClickListener;

    public GridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnGridItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Returns true only when a listener was there to receive the click.
     */
    protected boolean performItemClick(View view, int position, long id) {
        if (onItemClickListener == null) {
            return false;
        }
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }
}
