package ACloud.Think;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The scroll views over the ViewDC in mainWnd's own content. With a 500 x 200 screen and a ViewDC
 * 1000 px wide, 10 screens ahead are shared by 2 frames: the range is [y, y + 1000], and a
 * 6000 px ViewDC of 3 segments has them at 0, 2000 and 4000.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollViewTest {
    private MyHorizontalScrollView hsv;
    private MyScrollView sv;
    private ViewDC vd;

    @Before
    public void start() {
        mainWnd activity = TestApp.start().get();
        hsv = (MyHorizontalScrollView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        sv = (MyScrollView) hsv.getChildAt(0);
        vd = (ViewDC) ((LinearLayout) sv.getChildAt(0)).getChildAt(0);
        resize(6000);
        hsv.scrollTo(30, 0);
        mainWnd.gScreenWidth = 500;
        mainWnd.gScreenHeight = 200;
        vd.mID = 42;
        vd.mSVCount = 3;
        vd.mSVs = new int[3];
        vd.mSVh = new boolean[3];
        NativeThink.calls.clear();
    }

    private void resize(int height) {
        vd.setLayoutParams(new LinearLayout.LayoutParams(1000, height));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scrollingAsksForSegmentsThatComeIntoRange() {
        sv.scrollTo(0, 10);
        sv.scrollTo(0, 1500);
        sv.scrollTo(0, 4500);
        assertEquals(Arrays.asList(0, 0, -1), Arrays.asList(vd.mSVs[0], vd.mSVs[1], vd.mSVs[2]));
        sv.scrollTo(0, 10);
        assertEquals(Collections.nCopies(4, "TableToUpdate 42 30"), NativeThink.calls);

        // In range, segments at -1 (asked) or 1 (painted) ask for an idle update once each
        NativeThink.calls.clear();
        sv.scrollTo(0, 1500);
        NativeThink.calls.clear();
        vd.mSVs[1] = 1;
        hsv.scrollTo(60, 0);
        hsv.scrollTo(90, 0);
        assertEquals(Arrays.asList("TableIdleUpdate 42", "TableIdleUpdate 42"), NativeThink.calls);
    }

    @Test
    public void aWholeCanvasAsksForNothing() {
        vd.mCanvas = new Canvas();
        sv.scrollTo(0, 1500);
        hsv.scrollTo(60, 0);
        assertEquals(Collections.emptyList(), NativeThink.calls);
    }

    @Test
    public void aLayoutThatMovesTheScrollRecordsThePositionBefore() {
        vd.mSVCount = 0;
        sv.scrollTo(0, 4500);
        resize(1000);
        assertSame(sv, mainWnd.gScrollView);
        assertEquals(Arrays.asList(0, 4500), Arrays.asList(mainWnd.gScrollViewX, mainWnd.gScrollViewY));

        // The first move stays until gScrollView is cleared
        resize(6000);
        sv.scrollTo(0, 3000);
        resize(1000);
        assertEquals(4500, mainWnd.gScrollViewY);
        mainWnd.gScrollView = null;
        resize(6000);
        sv.scrollTo(0, 3000);
        resize(1000);
        assertEquals(3000, mainWnd.gScrollViewY);
    }
}
