package ACloud.Think;

import static org.junit.Assert.fail;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts mainWnd as the launcher would and waits for what reaches the native library stand-in.
 */
final class TestApp {
    /** Clears what earlier tests left in the statics, starts the window and waits for its first frame. */
    static ActivityController<mainWnd> start() {
        NativeThink.calls.clear();
        mainWnd.gScreenWidth = 0;
        mainWnd.gScreenHeight = 0;
        mainWnd.gPortait = null;
        mainWnd.gLanscape = null;
        mainWnd.gScrollView = null;
        ActivityController<mainWnd> controller = Robolectric.buildActivity(mainWnd.class).setup();
        waitCalls(4);
        return controller;
    }

    /** Waits until at least n calls have reached the native library. */
    static void waitCalls(int n) {
        long end = System.currentTimeMillis() + 20000;
        while (NativeThink.calls.size() < n) {
            if (System.currentTimeMillis() > end) {
                fail("expected " + n + " calls, got " + NativeThink.calls);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
