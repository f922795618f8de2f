/*
 * Posts coded messages straight to mainWnd's looper handler and checks which native call each one
 * reaches, in posting order. The second test rotates back and forth and checks that each
 * orientation is reported with the size first measured for it.
 */
package ACloud.Think;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LooperThreadTest {
    /**
     * Takes keys and values in pairs. A String value goes in with putString; any other value must
     * be a Number and goes in as a long, so 7 is stored as 7L.
     */
    private static void send(int what, Object... keysAndValues) {
        Handler handler = mainWnd.mLooperThread.mHandler;
        Message msg = handler.obtainMessage(what);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] instanceof String) {
                msg.getData().putString((String) keysAndValues[i], (String) keysAndValues[i + 1]);
            } else {
                msg.getData().putLong((String) keysAndValues[i], ((Number) keysAndValues[i + 1]).longValue());
            }
        }
        handler.sendMessage(msg);
    }

    @Test
    public void eventsReachTheirHandlersInPostingOrder() {
        TestApp.start();
        NativeThink.calls.clear();

        send(1, "Id", 7);
        send(3, "Id", 7, "X", 10, "Y", 20);
        send(4, "Id", 8, "Action", 1, "KeyCode", 66, "ScanCode", 28, "Shift", 0);
        // Code 13 is expected to add no call, which is why nine posts give eight calls.
        send(13, "Id", 9);
        send(9, "ButtonName", "OK");
        send(16, "ID", 5);
        // With no keys at all, the expected OnGotFocus id is 0.
        send(2);
        send(19, "Bullet", 77);
        // An unlisted code is expected to reach OnTimer with id 0.
        send(99);
        TestApp.waitCalls(8);

        assertEquals(Arrays.asList("OnClick 7", "OnMouseDown 7 10 20", "OnKey 8 1 66 28 0", "AppButtonClick OK",
                "OnScroll 5", "OnGotFocus 0", "ThinkUpdate 77", "OnTimer 0"), NativeThink.calls);
    }

    @Test
    public void theFirstFrameOfEachOrientationIsKept() {
        ActivityController<mainWnd> controller = TestApp.start();
        // Copied, so the first portrait value is kept whatever later happens to the static.
        Rect portrait = new Rect(mainWnd.gPortait);

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(controller.get().getResources().getConfiguration()));
        // Start left four calls; the rotation's OnOrientation is the fifth.
        TestApp.waitCalls(5);
        Rect landscape = new Rect(mainWnd.gLanscape);

        // Larger frames of both orientations are reported with the size kept for theirs
        RuntimeEnvironment.setQualifiers("w320dp-h520dp-port");
        controller.configurationChange(new Configuration(controller.get().getResources().getConfiguration()));
        TestApp.waitCalls(6);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(controller.get().getResources().getConfiguration()));
        TestApp.waitCalls(7);

        String[] expected = {"OnOrientation " + portrait.width() + " " + portrait.height(),
                "OnOrientation " + landscape.width() + " " + landscape.height()};
        // Skips AssetInit, AppInit and AppResume; the second portrait and landscape frames report
        // the first sizes again.
        assertEquals(Arrays.asList(expected[0], expected[1], expected[0], expected[1]), NativeThink.calls.subList(3, 7));
        assertEquals(portrait, mainWnd.gPortait);
        assertEquals(landscape, mainWnd.gLanscape);
        assertEquals(landscape.width(), mainWnd.gScreenWidth);
    }
}
