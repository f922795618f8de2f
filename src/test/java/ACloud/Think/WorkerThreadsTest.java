/*
 * Starts each of six worker thread types in turn and expects one native call for its job, with the
 * id it was sent, before the thread ends. GetThread also passes the DF value 9, and
 * AvatarSendThread reports through OnSocketSend.
 */
package ACloud.Think;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Handler;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WorkerThreadsTest {
    /** Starts the worker, then sends it a message it ignores and its job for id. */
    static void startAndSend(Thread worker, long id) throws Exception {
        worker.start();
        Handler handler = null;
        // mHandler is read by reflection, so any thread with a public field of that name fits; it
        // stays null until the worker has made it.
        while (handler == null) {
            Thread.sleep(10);
            handler = (Handler) worker.getClass().getField("mHandler").get(worker);
        }
        // Sent before the job; the single call per worker expected below means this what-1 message
        // must add none.
        handler.sendMessage(handler.obtainMessage(1));
        Message msg = handler.obtainMessage(0);
        msg.getData().putLong("ID", id);
        msg.getData().putLong("DF", 9);
        handler.sendMessage(msg);
    }

    @Test
    public void eachWorkerRunsItsProcedureOnceThenEnds() throws Exception {
        NativeThink.calls.clear();
        Thread[] workers = {new AvatarThread(), new DownThread(), new GetThread(), new ProcThread(),
                new ProcessMsgThread(), new AvatarSendThread()};
        for (int i = 0; i < workers.length; i++) {
            // Ids run from 1 for AvatarThread to 6 for AvatarSendThread, matching the expected
            // list.
            startAndSend(workers[i], i + 1);
            workers[i].join(20000);
            assertFalse(workers[i].isAlive());
        }

        assertEquals(Arrays.asList("AvatarThreadProc 1", "DownThreadProc 2", "GetThreadProc 3 9", "ProcThreadProc 4",
                "ProcessMsgThreadProc 5", "OnSocketSend 6"), NativeThink.calls);
    }
}
