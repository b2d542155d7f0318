/*
 * Robolectric tests for three uCrop pieces: AspectRatio parceling, the maximum bitmap size derived
 * from the screen, and the angle RotationGestureDetector reports. Each test builds its input by
 * hand (a Parcel, a device configuration or synthetic MotionEvents) and checks the exact values
 * that come out.
 */
package com.yalantis.ucrop;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Parcel;
import android.view.MotionEvent;

import com.yalantis.ucrop.model.AspectRatio;
import com.yalantis.ucrop.util.BitmapLoadUtils;
import com.yalantis.ucrop.util.RotationGestureDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UcropTest {

    @Test
    public void aspectRatioComesBackFromParcelInOrder() {
        Parcel out = Parcel.obtain();
        // Written in the order the CREATOR reads: title, then x, then y. Writing leaves the
        // position at the end, so setDataPosition(0) must rewind it before reading.
        out.writeString("16:9");
        out.writeFloat(16f);
        out.writeFloat(9f);
        out.setDataPosition(0);
        AspectRatio ratio = AspectRatio.CREATOR.createFromParcel(out);
        Parcel again = Parcel.obtain();
        // Writing the parsed object again and reading it back checks that writeToParcel keeps the
        // same field order.
        ratio.writeToParcel(again, 0);
        again.setDataPosition(0);
        AspectRatio copy = AspectRatio.CREATOR.createFromParcel(again);
        assertEquals("16:9", copy.getAspectRatioTitle());
        assertEquals(16f, copy.getAspectRatioX(), 0f);
        assertEquals(9f, copy.getAspectRatioY(), 0f);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void maxBitmapSizeIsTheScreenDiagonal() {
        Context context = RuntimeEnvironment.getApplication();
        // 1080x1920 px: sqrt(1080^2 + 1920^2) = 2202.9; no GL limit can be read here.
        assertEquals(2202, BitmapLoadUtils.calculateMaxBitmapSize(context));
    }

    @Test
    public void rotationDetectorReportsTheAngleTurned() {
        final float[] angle = new float[1];
        RotationGestureDetector detector = new RotationGestureDetector(new RotationGestureDetector.OnRotationGestureListener() {
            @Override
            public boolean onRotation(RotationGestureDetector rotationDetector) {
                angle[0] = rotationDetector.getAngle();
                return true;
            }
        });
        detector.onTouchEvent(move(MotionEvent.ACTION_DOWN, 0, 0, 0, 0));
        // Pointer index 1 goes in the shifted bits of the action. Pointer 0 stays at the origin
        // and pointer 1 at (100,0), which makes a line at 0 degrees.
        detector.onTouchEvent(move(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 100, 0));
        detector.onTouchEvent(move(MotionEvent.ACTION_MOVE, 0, 0, 100, 0));
        assertEquals(0f, angle[0], 0.01f);
        detector.onTouchEvent(move(MotionEvent.ACTION_MOVE, 0, 0, 100, 0));
        assertEquals(0f, angle[0], 0.01f);
        // Pointer 1 moves to (0,100), a quarter turn around pointer 0, so the detector reports 90
        // degrees.
        detector.onTouchEvent(move(MotionEvent.ACTION_MOVE, 0, 0, 0, 100));
        assertEquals(90f, angle[0], 0.01f);
    }

    private static MotionEvent move(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties p0 = new MotionEvent.PointerProperties();
        p0.id = 0;
        MotionEvent.PointerProperties p1 = new MotionEvent.PointerProperties();
        p1.id = 1;
        MotionEvent.PointerCoords c0 = new MotionEvent.PointerCoords();
        c0.x = x0;
        c0.y = y0;
        MotionEvent.PointerCoords c1 = new MotionEvent.PointerCoords();
        c1.x = x1;
        c1.y = y1;
        // ACTION_DOWN carries only the first pointer and later events carry both, so only the
        // first count entries of the arrays are used.
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        return MotionEvent.obtain(0, 0, action, count, new MotionEvent.PointerProperties[]{p0, p1},
                new MotionEvent.PointerCoords[]{c0, c1}, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
