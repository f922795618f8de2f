/*
 * Makes one mainWnd.OnSocketSend call on its own looper thread with the long "ID" of the first
 * code-0 message, then quits the looper so run() returns. If the call throws, the empty catch
 * skips the quit and the thread keeps waiting for messages.
 */
package ACloud.Think;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.Socket;

class AvatarSendThread extends Thread {
    public Handler mHandler = null;
    public Socket mSocket = null;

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

                        mainWnd.OnSocketSend(Id);

                        Looper.myLooper().quit();
                    }
                } catch(Exception ex) {
                }
            }
        };

        Looper.loop();
    }
}
