/*
 * Draws five circles across its width, one per rating, and paints the selected one in a highlight
 * color. When a finger lifts, the x position picks a circle, which is stored, redrawn and reported
 * to both listeners: as a 0-based smiley and as a 1-based rating, each with a flag saying whether
 * it was already selected.
 */
package photo.video.tool.editor.office2018.SplashExit.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five smileys in a row, 0 (terrible) to 4 (great); a tap on one selects it.
 */
public class SmileRating extends View {

    /**
     * Drives the cell width in drawing, the default height and the tap mapping, so all three stay
     * aligned.
     */
    private static final int COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means nothing chosen, so every circle draws gray.
     */
    private int selectedSmile = -1;
    private OnSmileySelectionListener smileySelectionListener;
    private OnRatingSelectedListener ratingSelectedListener;

    public SmileRating(Context context) {
        super(context);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSelectedSmile() {
        return selectedSmile;
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        smileySelectionListener = listener;
    }

    public void setOnRatingSelectedListener(OnRatingSelectedListener listener) {
        ratingSelectedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Asks for one cell's width as height, e.g. 500 wide wants 100 tall; resolveSize still
        // obeys an exact or at-most height from the parent.
        setMeasuredDimension(width, resolveSize(width / COUNT, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) COUNT;
        // 0.4 of the smaller of cell width and height, so each circle spans 80% of its cell and
        // keeps a gap.
        float radius = Math.min(cell, getHeight()) * 0.4f;
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(i == selectedSmile ? Color.rgb(255, 193, 7) : Color.LTGRAY);
            // Centers circle i in its cell, e.g. with cells of 100, circle 2 sits at x 250.
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only finger-up selects; the width check avoids dividing by zero before layout.
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // Maps x to a cell and clamps, e.g. width 500 and x 260 give 2.6, truncated to 2; x
            // 520 gives 5, clamped to 4.
            int smiley = Math.max(0, Math.min(COUNT - 1, (int) (event.getX() * COUNT / getWidth())));
            // True when the same circle is tapped again.
            boolean reselected = smiley == selectedSmile;
            selectedSmile = smiley;
            invalidate();
            if (smileySelectionListener != null) {
                smileySelectionListener.onSmileySelected(smiley, reselected);
            }
            if (ratingSelectedListener != null) {
                // level runs from 1 to 5.
                ratingSelectedListener.onRatingSelected(smiley + 1, reselected);
            }
        }
        // Returning true on ACTION_DOWN is what makes the view receive the later ACTION_UP.
        return true;
    }

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    public interface OnRatingSelectedListener {
        void onRatingSelected(int level, boolean reselected);
    }
}
