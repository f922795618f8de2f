/*
 * Send appends every message to the static mQueue, even one whose what is already queued. Post
 * drops the queued messages with its what and appends its own. The queue 1:1, 2:2, 1:3, 6:4 thus
 * drains as 2:2, 6:4, 1:5, giving OnGotFocus 2, OnTimer 4 and OnClick 5.
 */
package ACloud.Think;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageThreadTest {
    private static Message message(int what, long id) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.getData().putLong("Id", id);
        return msg;
    }

    @Test
    public void sendKeepsPostReplacesAndTheThreadDrainsInOrder() {
        NativeThink.calls.clear();
        // mQueue is static, so messages left by another test are cleared first.
        mainWnd.mQueue.clear();
        MessageThread thread = new MessageThread();

        thread.Send(message(1, 1));
        thread.Send(message(2, 2));
        thread.Send(message(1, 3));
        thread.Send(message(6, 4));
        List<String> queued = new ArrayList<String>();
        for (Message m : mainWnd.mQueue) {
            queued.add(m.what + ":" + m.getData().getLong("Id"));
        }
        assertEquals(Arrays.asList("1:1", "2:2", "1:3", "6:4"), queued);

        thread.Post(message(1, 5));
        thread.setDaemon(true);
        thread.start();
        TestApp.waitCalls(3);

        assertEquals(Arrays.asList("OnGotFocus 2", "OnTimer 4", "OnClick 5"), NativeThink.calls);
    }
}
