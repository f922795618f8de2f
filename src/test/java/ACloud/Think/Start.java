package ACloud.Think;

import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: runs mainWnd as a phone would (create, resume, rotate to landscape, pause) and prints
 * each call that reached the native library. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        ActivityController<mainWnd> controller = TestApp.start();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(controller.get().getResources().getConfiguration()));
        TestApp.waitCalls(5);
        controller.pause();
        TestApp.waitCalls(6);
        for (String line : NativeThink.calls) {
            System.out.println(line);
        }
    }
}
