/*
 * Serializes app events onto one background looper thread: each message's what code picks a
 * mainWnd call, and the arguments come from long or string values in the message bundle. Because
 * one handler runs them in turn, none of the calls made here overlap one another. Codes 10 and 15
 * also re-measure the window's visible frame and store the size in mainWnd.gScreenWidth and
 * gScreenHeight. They cache one frame per orientation in gPortait and gLanscape and report the
 * result through OnOrientation.
 */
package ACloud.Think;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class LooperThread extends Thread {
    /**
     * Null until run() has called Looper.prepare() and built the handler; messages can be sent
     * only after that.
     */
    public Handler mHandler;

    @Override
    public void run() {
        Looper.prepare();

        // The no-argument Handler binds to the looper of the thread that creates it, which is this
        // thread because prepare() ran first.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    // Bundle.getLong returns 0 for a missing key, so a sender that leaves out a
                    // value passes 0 rather than failing.
                    Bundle b = msg.getData();

                    // Codes without a case, such as 13, are ignored.
                    switch (msg.what) {
                        case 0:
                            mainWnd.AssetInit();
                            mainWnd.AppInit(mainWnd.gRootPath);
                            break;
                        case 1:
                            // Codes 1, 2, 6, 12 and 17 each pass a single long "Id" to a mainWnd
                            // event call.
                            mainWnd.OnClick(b.getLong("Id"));
                            break;
                        case 2:
                            mainWnd.OnGotFocus(b.getLong("Id"));
                            break;
                        case 3:
                            // Pointer codes 3, 7 and 8 pass the longs "Id", "X" and "Y" in that
                            // argument order.
                            mainWnd.OnMouseDown(b.getLong("Id"),
                                    b.getLong("X"),
                                    b.getLong("Y"));
                            break;
                        case 4:
                            mainWnd.OnKey(b.getLong("Id"),
                                    b.getLong("Action"),
                                    b.getLong("KeyCode"),
                                    b.getLong("ScanCode"),
                                    b.getLong("Shift"));
                            break;
                        case 5:
                            mainWnd.OnSelChange (b.getLong("Id"),
                                    b.getLong("Position"));
                            break;
                        case 6:
                            mainWnd.OnTimer(b.getLong("Id"));
                            break;
                        case 7:
                            mainWnd.OnMouseMove(b.getLong("Id"),
                                    b.getLong("X"),
                                    b.getLong("Y"));
                            break;
                        case 8:
                            mainWnd.OnMouseUp(b.getLong("Id"),
                                    b.getLong("X"),
                                    b.getLong("Y"));
                            break;
                        case 9:
                            // Code 9 is the one case that reads a string value, "ButtonName";
                            // Bundle.getString yields null when the key is missing.
                            mainWnd.AppButtonClick(b.getString("ButtonName"));
                            break;
                        case 10:
                            mainWnd.AppResume();

                            // Wait up to about a second for the visible frame width to change
                            Rect r = new Rect();
                            // Each pass sleeps 10 ms, so 100 passes cap the wait near one second;
                            // for example, a stored width of 1080 and a frame that reads 2340 on
                            // the third pass ends the loop after about 20 ms.
                            for (int i = 0; i < 100; i++) {
                                // The frame is read from this background thread, not the
                                // activity's UI thread.
                                mainWnd.thisActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                                // If the width never changes, the loop ends with r holding the
                                // last reading, which still has the old width.
                                if (r.right - r.left != mainWnd.gScreenWidth) {
                                    break;
                                } else {
                                    Thread.sleep(10);
                                }
                            }

                            // The fresh reading is stored first, and the orientation test below
                            // uses it.
                            mainWnd.gScreenWidth = r.right - r.left;
                            mainWnd.gScreenHeight = r.bottom - r.top;

                            // Remember the first frame seen per orientation and reuse it afterwards
                            if (mainWnd.gScreenWidth < mainWnd.gScreenHeight) {
                                if (mainWnd.gPortait == null) {
                                    mainWnd.gPortait = new Rect();
                                    mainWnd.gPortait.left = r.left;
                                    mainWnd.gPortait.top = r.top;
                                    mainWnd.gPortait.right = r.right;
                                    mainWnd.gPortait.bottom = r.bottom;
                                } else {
                                    // Later portrait readings are replaced by the cached one: with
                                    // 1080×2200 cached, a reading of 1080×1900 is still reported
                                    // as 1080×2200.
                                    mainWnd.gScreenWidth = mainWnd.gPortait.right - mainWnd.gPortait.left;
                                    mainWnd.gScreenHeight = mainWnd.gPortait.bottom - mainWnd.gPortait.top;
                                }
                            } else {
                                // Reached when width is greater than or equal to height, so a
                                // square frame is treated as landscape.
                                if (mainWnd.gLanscape == null) {
                                    mainWnd.gLanscape = new Rect();
                                    mainWnd.gLanscape.left = r.left;
                                    mainWnd.gLanscape.top = r.top;
                                    mainWnd.gLanscape.right = r.right;
                                    mainWnd.gLanscape.bottom = r.bottom;
                                } else {
                                    mainWnd.gScreenWidth = mainWnd.gLanscape.right - mainWnd.gLanscape.left;
                                    mainWnd.gScreenHeight = mainWnd.gLanscape.bottom - mainWnd.gLanscape.top;
                                }
                            }

                            // OnOrientation gets the cached size for this orientation, or the
                            // fresh one the first time that orientation is seen.
                            mainWnd.OnOrientation(mainWnd.gScreenWidth, mainWnd.gScreenHeight);
                            break;
                        case 11:
                            mainWnd.AppPause();
                            break;
                        case 12:
                            mainWnd.OnLongClick(b.getLong("Id"));
                            break;
                        case 14:
                            mainWnd.OnSearchRequested();
                            break;
                        case 15:
                            // Code 15 repeats code 10's measurement and caching without calling
                            // AppResume first.
                            Rect r2 = new Rect();
                            for (int i = 0; i < 100; i++) {
                                mainWnd.thisActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r2);
                                if (r2.right - r2.left != mainWnd.gScreenWidth) {
                                    break;
                                } else {
                                    Thread.sleep(10);
                                }
                            }

                            mainWnd.gScreenWidth = r2.right - r2.left;
                            mainWnd.gScreenHeight = r2.bottom - r2.top;

                            if (mainWnd.gScreenWidth < mainWnd.gScreenHeight) {
                                if (mainWnd.gPortait == null) {
                                    mainWnd.gPortait = new Rect();
                                    mainWnd.gPortait.left = r2.left;
                                    mainWnd.gPortait.top = r2.top;
                                    mainWnd.gPortait.right = r2.right;
                                    mainWnd.gPortait.bottom = r2.bottom;
                                } else {
                                    mainWnd.gScreenWidth = mainWnd.gPortait.right - mainWnd.gPortait.left;
                                    mainWnd.gScreenHeight = mainWnd.gPortait.bottom - mainWnd.gPortait.top;
                                }
                            } else {
                                if (mainWnd.gLanscape == null) {
                                    mainWnd.gLanscape = new Rect();
                                    mainWnd.gLanscape.left = r2.left;
                                    mainWnd.gLanscape.top = r2.top;
                                    mainWnd.gLanscape.right = r2.right;
                                    mainWnd.gLanscape.bottom = r2.bottom;
                                } else {
                                    mainWnd.gScreenWidth = mainWnd.gLanscape.right - mainWnd.gLanscape.left;
                                    mainWnd.gScreenHeight = mainWnd.gLanscape.bottom - mainWnd.gLanscape.top;
                                }
                            }

                            mainWnd.OnOrientation(mainWnd.gScreenWidth, mainWnd.gScreenHeight);
                            break;
                        case 16:
                            // This case reads the key "ID" in capitals, unlike the "Id" of the
                            // other cases; Bundle keys are case-sensitive, so the sender must use
                            // the same spelling.
                            mainWnd.OnScroll(b.getLong("ID"));
                            break;
                        case 17:
                            mainWnd.OnDblClick(b.getLong("Id"));
                            break;
                        case 18:
                            mainWnd.EditChange();
                            break;
                        case 19:
                            mainWnd.ThinkUpdate(b.getLong("Bullet"));
                            break;
                        case 99:
                            // Code 99 calls OnTimer with 0 as the Id and needs no bundle values.
                            mainWnd.OnTimer(0);
                            break;
                    }
                } catch(Exception ex) {
                    // Logging here keeps the looper running, so one failing call or an interrupted
                    // sleep does not stop later messages.
                    Log.e("LooperThread", "message " + msg.what + " failed", ex);
                }
            }
        };

        Looper.loop();
    }
}
