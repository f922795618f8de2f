/*
 * Checks what a started window reports to the library: AssetInit, AppInit with the files
 * directory, AppResume, then a portrait OnOrientation and nothing else. Then checks that a
 * rotation, a search request and a pause reach it in that order.
 */
package ACloud.Think;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class mainWndTest {
    /**
     * Parses "OnOrientation w h" into {w, h}, failing on any other call.
     */
    private static int[] size(String line) {
        String[] parts = line.split(" ");
        assertEquals("OnOrientation", parts[0]);
        return new int[] {Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
    }

    @Test
    public void startInitsTheLibraryThenResumesInPortrait() {
        ActivityController<mainWnd> controller = TestApp.start();
        List<String> calls = NativeThink.calls;

        assertEquals(Arrays.asList("AssetInit", "AppInit " + controller.get().getFilesDir().getAbsolutePath(), "AppResume"),
                calls.subList(0, 3));
        int[] portrait = size(calls.get(3));
        assertTrue(portrait[0] < portrait[1]);
        assertEquals(4, calls.size());
    }

    @Test
    public void lifecycleEventsReachTheLibraryInOrder() {
        ActivityController<mainWnd> controller = TestApp.start();
        // Cleared so that index 0 is the rotation's report.
        NativeThink.calls.clear();

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(controller.get().getResources().getConfiguration()));
        // Called directly on the activity, which posts code 14.
        controller.get().onSearchRequested();
        controller.pause();
        TestApp.waitCalls(3);

        // The rotation measures and reports the new frame without another AppResume
        int[] landscape = size(NativeThink.calls.get(0));
        assertTrue(landscape[0] > landscape[1]);
        assertEquals(Arrays.asList("OnSearchRequested", "AppPause"), NativeThink.calls.subList(1, 3));
    }
}
