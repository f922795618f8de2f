/*
 * Calls mainWnd.GetThreadProc once on its own looper thread with two longs, "ID" and "DF", read
 * from the first code-0 message's bundle (0 if absent). It then quits the looper so run() returns;
 * exceptions are swallowed and skip the quit.
 */
package ACloud.Think;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class GetThread extends Thread {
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
                        long DF = b.getLong("DF");

                        mainWnd.GetThreadProc(Id ,DF);

                        Looper.myLooper().quit();
                    }
                } catch(Exception ex) {
                }
            }
        };

        Looper.loop();
    }
}
