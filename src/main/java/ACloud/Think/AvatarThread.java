/*
 * Runs mainWnd.AvatarThreadProc once on its own looper thread with the long "ID" of the first
 * code-0 message, then quits the looper so the thread ends. If the call throws, the exception is
 * swallowed and the looper keeps running.
 */
package ACloud.Think;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AvatarThread extends Thread {
    public Handler mHandler = null;

    @Override
    public void run() {
        Looper.prepare();

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    Bundle b = msg.getData();

                    if (msg.what == 0) {
                        long Id = b.getLong("ID");

                        mainWnd.AvatarThreadProc(Id);

                        Looper.myLooper().quit();
                    }
                } catch(Exception ex) {
                }
            }
        };

        Looper.loop();
    }
}
