/*
 * Main activity: onCreate builds a horizontal scroll view over a vertical one over a layout
 * holding one ViewDC. It then starts a LooperThread, waits until that thread's handler exists and
 * posts code 0. The lifecycle callbacks only post codes to that handler (10 resume, 11 pause, 14
 * search, 15 configuration change), so the library sees them in posting order on the looper
 * thread. The statics are shared with the scroll views, the looper and the tests. ADownload, run
 * on any thread, fetches a URL into a file and reports back with code 19.
 */
package ACloud.Think;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedList;

/**
 * The app's window. Its events go to the native library through one LooperThread, in order.
 */
public class mainWnd extends Activity {
    /**
     * Set in onCreate; null until the first window is created.
     */
    public static mainWnd thisActivity = null;
    /**
     * Written in onCreate before the looper thread starts, so that thread sees it when it handles
     * code 0.
     */
    public static String gRootPath = null;
    public static int gScreenWidth = 0;
    public static int gScreenHeight = 0;
    public static Rect gPortait = null;
    public static Rect gLanscape = null;
    public static MyScrollView gScrollView = null;
    public static int gScrollViewX = 0;
    public static int gScrollViewY = 0;
    // The queue MessageThread drains
    public static LinkedList<Message> mQueue = new LinkedList<Message>();
    /**
     * Null until onCreate. onResume, onPause, onConfigurationChanged, onSearchRequested and
     * ADownload all dereference its handler, so they rely on onCreate having run.
     */
    public static LooperThread mLooperThread = null;

    static {
        // Runs when the class is first used, before any native method can be called; if the
        // library can't be loaded, class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("Think");
    }

    public static native void AssetInit();
    public static native void AppInit(String RootPath);
    public static native void OnClick(long Id);
    public static native void OnGotFocus(long Id);
    public static native void OnMouseDown(long Id, long X, long Y);
    public static native void OnKey(long Id, long Action, long KeyCode, long ScanCode, long Shift);
    public static native void OnSelChange(long Id, long Position);
    public static native void OnTimer(long Id);
    public static native void OnMouseMove(long Id, long X, long Y);
    public static native void OnMouseUp(long Id, long X, long Y);
    public static native void AppButtonClick(String ButtonName);
    public static native void AppResume();
    public static native void OnOrientation(int Width, int Height);
    public static native void AppPause();
    public static native void OnLongClick(long Id);
    public static native void OnSearchRequested();
    public static native void OnScroll(long Id);
    public static native void OnDblClick(long Id);
    public static native void EditChange();
    public static native void ThinkUpdate(long Bullet);
    public static native void OnSocketRecv(long Id, long nBytes, byte[] buffer);
    public static native void OnSocketSend(long Id);
    public static native void AvatarThreadProc(long Id);
    public static native void DownThreadProc(long Id);
    public static native void GetThreadProc(long Id, long DF);
    public static native void ProcThreadProc(long Id);
    public static native void ProcessMsgThreadProc(long Id);
    public static native void TableIdleUpdate(long Id);
    public static native void TableToUpdate(long Id, int ScrollX);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        gRootPath = getFilesDir().getAbsolutePath();

        // The tree the scroll views expect: MyHorizontalScrollView > MyScrollView > LinearLayout > ViewDC
        LinearLayout ll = new LinearLayout(this);
        ll.addView(new ViewDC(this));
        MyScrollView sv = new MyScrollView(this);
        sv.addView(ll);
        MyHorizontalScrollView hsv = new MyHorizontalScrollView(this);
        hsv.addView(sv);
        setContentView(hsv);

        mLooperThread = new LooperThread();
        mLooperThread.start();
        // mHandler is null until run() has begun
        while (mLooperThread.mHandler == null) {
            try {
                // Blocks onCreate in 10 ms steps; an interrupt is swallowed and the wait goes on.
                Thread.sleep(10);
            } catch (Exception e) {
            }
        }
        // Queued before onResume's code 10, and the handler delivers undelayed messages in sending
        // order, so code 0 is handled first.
        mLooperThread.mHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLooperThread.mHandler.sendEmptyMessage(10);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLooperThread.mHandler.sendEmptyMessage(11);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mLooperThread.mHandler.sendEmptyMessage(15);
    }

    @Override
    public boolean onSearchRequested() {
        mLooperThread.mHandler.sendEmptyMessage(14);
        // Returns true without calling super, so the framework's own search UI isn't started.
        return true;
    }

    /**
     * Writes the body of urlStr to pathStr, then hands mBullet back through code 19 whether or not
     * the download succeeded.
     */
    public static void ADownload(String urlStr, String pathStr, long mBullet) {
        // The input stream is opened first, so a URL that fails to open, such as one answering
        // 404, leaves no file behind; whichever streams were opened are closed on every path.
        try (InputStream is = new URL(urlStr).openStream();
             FileOutputStream os = new FileOutputStream(pathStr)) {
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream; with a non-empty buffer it blocks rather than
            // return 0.
            while ((n = is.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } catch (Exception e) {
        }

        // Reached even after an exception, so a failed download still reports its bullet; a
        // failure mid-stream can leave a partial file.
        Message msg = mLooperThread.mHandler.obtainMessage(19);
        msg.getData().putLong("Bullet", mBullet);
        msg.sendToTarget();
    }
}
