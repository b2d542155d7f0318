/*
 * Turns a two-finger touch stream into rotation steps. onTouchEvent tracks pointer indices from
 * down and up events; on each move with both pointers down it measures the angle between the line
 * joining them now and the line from the previous move, stores it in mAngle and calls the
 * listener, which reads it through getAngle. The value is a per-move delta in degrees, not a
 * running total, so listeners add it up themselves. Every event of a gesture has to be passed in,
 * in order, because positions and the first-touch flag carry over between calls.
 */
package com.yalantis.ucrop.util;

import android.view.MotionEvent;

public class RotationGestureDetector {

  public interface OnRotationGestureListener {
    /**
     * The returned boolean is not read by this class.
     */
    public boolean onRotation(RotationGestureDetector rotationDetector);
  }

  public static class SimpleOnRotationGestureListener implements OnRotationGestureListener {
    public boolean onRotation(RotationGestureDetector rotationDetector) {
      // Does nothing and returns false.
      return false;
    }
  }

  /**
   * Degrees turned since the previous move; 0 right after a down and on the first move.
   */
  private float mAngle;

  /**
   * Previous position of the second pointer.
   */
  private float sX, sY;
  /**
   * Previous position of the first pointer.
   */
  private float fX, fY;

  /**
   * Set on every down, so the next move only seeds positions.
   */
  private boolean mIsFirstTouch;
  private int mPointerIndex1, mPointerIndex2;

  private OnRotationGestureListener mListener;

  public RotationGestureDetector(OnRotationGestureListener listener) {
    this.mListener = listener;
    // Both -1, so moves are ignored until a down event has been seen for each pointer.
    mPointerIndex1 = -1;
    mPointerIndex2 = -1;
  }

  /**
   * Change from d1 to d2 in degrees, wrapped into [-180, 180] so crossing the ±180 seam does not
   * jump. For example, d1=170 and d2=-170 give -340, which becomes 20. Also stores the result in
   * mAngle.
   */
  private float calculateAngleDelta(float d1, float d2) {
    mAngle = d2 % 360 - d1 % 360;
    if (mAngle < -180.f) {
      mAngle += 360.0f;
    } else if (mAngle > 180.f) {
      mAngle -= 360.0f;
    }
    return mAngle;
  }

  /**
   * Angle between the previous pointer pair's line and the current pair's line.
   */
  private float calculateAngleBetweenLines(float fx1, float fy1, float sx1, float sy1, float fx2, float fy2, float sx2, float sy2) {
    // Angles of vectors 'fp' and 'sp'
    float angle0 = (float) Math.toDegrees((float) Math.atan2(fy1 - sy1, fx1 - sx1));
    // Both angles are of the vector from the first pointer to the second, because the caller
    // passes the second pointer's coordinates as the first point. E.g. first at (0,0) and second
    // at (100,0) give 0; if the second moves to (100,100) the new angle is 45, so the step is 45,
    // a clockwise turn on a screen where y grows downward.
    float angle1 = (float) Math.toDegrees((float) Math.atan2(fy2 - sy2, fx2 - sx2));
    return calculateAngleDelta(angle0, angle1);
  }

  public float getAngle() {
    return mAngle;
  }

  /**
   * Always returns true. mPointerIndex1 and mPointerIndex2 hold pointer indices, and -1 means that
   * pointer is up.
   */
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_POINTER_DOWN:
        // getX() without an index reads pointer index 0, not the new pointer; the first move
        // overwrites these values before any delta uses them.
        sX = event.getX();
        sY = event.getY();
        // Stores an index, which here equals the action index; a third finger going down replaces
        // it.
        mPointerIndex2 = event.findPointerIndex(event.getPointerId(event.getActionIndex()));
        mAngle = 0;
        mIsFirstTouch = true;
        break;

      case MotionEvent.ACTION_POINTER_UP:
        // Any non-primary pointer going up stops rotation until another one goes down.
        mPointerIndex2 = -1;
        break;

      case MotionEvent.ACTION_DOWN:
        fX = event.getX();
        fY = event.getY();
        // Resolves to index 0, the only pointer at ACTION_DOWN.
        mPointerIndex1 = event.findPointerIndex(event.getPointerId(0));
        mAngle = 0;
        mIsFirstTouch = true;
        break;

      case MotionEvent.ACTION_UP:
        // After the last finger lifts, moves are ignored until the next ACTION_DOWN.
        mPointerIndex1 = -1;
        break;

      case MotionEvent.ACTION_MOVE:
        // Skip until both pointers are down and mPointerIndex2 is still a valid index in this event.
        if (mPointerIndex1 == -1 || mPointerIndex2 == -1
            || event.getPointerCount() <= mPointerIndex2) {
          return true;
        }
        float nfx = event.getX(mPointerIndex1);
        float nfy = event.getY(mPointerIndex1);
        float nsx = event.getX(mPointerIndex2);
        float nsy = event.getY(mPointerIndex2);

        // The first move after a down reports 0 and only seeds the previous positions, so no delta
        // is taken against down-event coordinates.
        if (mIsFirstTouch) {
          mAngle = 0;
          mIsFirstTouch = false;
        } else {
          mAngle = calculateAngleBetweenLines(sX, sY, fX, fY, nsx, nsy, nfx, nfy);
        }
        if (mListener != null) {
          // Called on every qualifying move, including the seeding move where the angle is 0.
          mListener.onRotation(this);
        }
        // Current positions become the previous ones for the next move.
        sX = nsx;
        sY = nsy;
        fX = nfx;
        fY = nfy;
        break;
    }
    return true;
  }
}
