package com.yalantis.ucrop;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Parcel;
import android.view.MotionEvent;

import com.yalantis.ucrop.c.f;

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
        out.writeString("16:9");
        out.writeFloat(16f);
        out.writeFloat(9f);
        out.setDataPosition(0);
        com.yalantis.ucrop.b.a_2 ratio = com.yalantis.ucrop.b.a_2.CREATOR.createFromParcel(out);
        Parcel again = Parcel.obtain();
        ratio.writeToParcel(again, 0);
        again.setDataPosition(0);
        com.yalantis.ucrop.b.a_2 copy = com.yalantis.ucrop.b.a_2.CREATOR.createFromParcel(again);
        assertEquals("16:9", copy.a());
        assertEquals(16f, copy.b(), 0f);
        assertEquals(9f, copy.c(), 0f);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void maxBitmapSizeIsTheScreenDiagonal() {
        Context context = RuntimeEnvironment.getApplication();
        // 1080x1920 px: sqrt(1080^2 + 1920^2) = 2202.9; no GL limit can be read here.
        assertEquals(2202, com.yalantis.ucrop.c.a_2.a(context));
    }

    @Test
    public void rotationDetectorReportsTheAngleTurned() {
        final float[] angle = new float[1];
        f detector = new f(new f.a_2() {
            @Override
            public boolean a(f rotationDetector) {
                angle[0] = rotationDetector.a();
                return true;
            }
        });
        detector.a(move(MotionEvent.ACTION_DOWN, 0, 0, 0, 0));
        detector.a(move(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 100, 0));
        detector.a(move(MotionEvent.ACTION_MOVE, 0, 0, 100, 0));
        assertEquals(0f, angle[0], 0.01f);
        detector.a(move(MotionEvent.ACTION_MOVE, 0, 0, 100, 0));
        assertEquals(0f, angle[0], 0.01f);
        detector.a(move(MotionEvent.ACTION_MOVE, 0, 0, 0, 100));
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
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        return MotionEvent.obtain(0, 0, action, count, new MotionEvent.PointerProperties[]{p0, p1},
                new MotionEvent.PointerCoords[]{c0, c1}, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
