/*
 * Reads a socket on its own looper thread: a code-0 message with a long "ID" starts a loop that
 * passes each chunk read from mSocket, tagged with that ID, to mainWnd.OnSocketRecv. The handler
 * blocks until mExit is set, then quits the looper so run() returns. mSocket must be set, and
 * run() must have created mHandler, before the message is sent.
 */
package ACloud.Think;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.net.Socket;

class AvatarRecvThread extends Thread {
    public Handler mHandler = null;
    public Socket mSocket = null;
    /**
     * Volatile so that a write from another thread is seen by the read loop's check.
     */
    public volatile boolean mExit = false;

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

                        InputStream is = mSocket.getInputStream();

                        long nBytes;
                        // The same 1500-byte buffer is reused for every read, so each chunk is
                        // overwritten by the following read.
                        byte[] buffer = new byte[5 * 300];

                        // Keep reading until another thread sets mExit
                        do {
                            if ( (nBytes = is.read(buffer)) > 0) {
                                mainWnd.OnSocketRecv(Id,nBytes,buffer);
                            } else {
                                Thread.sleep(10);
                            }
                        } while (!mExit);
                        if (mExit)
                            Looper.myLooper().quit();
                    }
                } catch(Exception ex) {
                    // a failed read ends the thread
                    Log.e("AvatarRecvThread", "receive failed", ex);
                    Looper.myLooper().quit();
                }
            }
        };

        Looper.loop();
    }
}
