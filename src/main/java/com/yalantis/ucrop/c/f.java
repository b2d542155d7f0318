package com.yalantis.ucrop.c;

import android.view.MotionEvent;

public class f {

  public interface a_2 {
    public boolean a(f rotationDetector);
  }

  public static class b implements a_2 {
    public boolean a(f rotationDetector) {
      return false;
    }
  }

  private float g;

  private float a, b;
  private float c, d;

  private boolean h;
  private int e, f;

  private a_2 i;

  public f(a_2 listener) {
    this.i = listener;
    e = -1;
    f = -1;
  }

  /**
   * Change from d1 to d2 in degrees, wrapped into [-180, 180] so crossing the ±180 seam does not
   * jump. For example, d1=170 and d2=-170 give -340, which becomes 20. Also stores the result in
   * g.
   */
  private float a(float d1, float d2) {
    g = d2 % 360 - d1 % 360;
    if (g < -180.f) {
      g += 360.0f;
    } else if (g > 180.f) {
      g -= 360.0f;
    }
    return g;
  }

  /**
   * Angle between the previous pointer pair's line and the current pair's line.
   */
  private float a(float fx1, float fy1, float sx1, float sy1, float fx2, float fy2, float sx2, float sy2) {
    // Angles of vectors 'fp' and 'sp'
    float angle0 = (float) Math.toDegrees((float) Math.atan2(fy1 - sy1, fx1 - sx1));
    float angle1 = (float) Math.toDegrees((float) Math.atan2(fy2 - sy2, fx2 - sx2));
    return a(angle0, angle1);
  }

  public float a() {
    return g;
  }

  /**
   * Always returns true. e and f hold pointer indices, and -1 means that pointer is up.
   */
  public boolean a(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_POINTER_DOWN:
        a = event.getX();
        b = event.getY();
        f = event.findPointerIndex(event.getPointerId(event.getActionIndex()));
        g = 0;
        h = true;
        break;

      case MotionEvent.ACTION_POINTER_UP:
        f = -1;
        break;

      case MotionEvent.ACTION_DOWN:
        c = event.getX();
        d = event.getY();
        e = event.findPointerIndex(event.getPointerId(0));
        g = 0;
        h = true;
        break;

      case MotionEvent.ACTION_UP:
        e = -1;
        break;

      case MotionEvent.ACTION_MOVE:
        // Skip until both pointers are down and f is still a valid index in this event.
        if (e == -1 || f == -1
            || event.getPointerCount() <= f) {
          return true;
        }
        float nfx = event.getX(e);
        float nfy = event.getY(e);
        float nsx = event.getX(f);
        float nsy = event.getY(f);

        // The first move after a down reports 0 and only seeds the previous positions, so no delta
        // is taken against down-event coordinates.
        if (h) {
          g = 0;
          h = false;
        } else {
          g = a(a, b, c, d, nsx, nsy, nfx, nfy);
        }
        if (i != null) {
          i.a(this);
        }
        // Current positions become the previous ones for the next move.
        a = nsx;
        b = nsy;
        c = nfx;
        d = nfy;
        break;
    }
    return true;
  }
}
