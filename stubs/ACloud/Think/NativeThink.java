/*
 * Tests read calls to check which entry points ran, in what order and with which arguments. The
 * list is synchronized because the looper and worker threads append to it while the test thread
 * polls its size. It is static, so each test clears it first.
 */
package ACloud.Think;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the native library libThink.so, which can't be had here: a Robolectric shadow of
 * mainWnd whose native entry points each append one line to calls, the method's name and its
 * arguments separated by single spaces. It does none of the library's work.
 */
@Implements(value = mainWnd.class, isInAndroidSdk = false)
public class NativeThink extends ShadowActivity {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void call(String name, Object... args) {
        StringBuilder line = new StringBuilder(name);
        for (Object arg : args) {
            line.append(' ').append(arg);
        }
        calls.add(line.toString());
    }

    @Implementation protected static void AssetInit() { call("AssetInit"); }
    @Implementation protected static void AppInit(String RootPath) { call("AppInit", RootPath); }
    @Implementation protected static void OnClick(long Id) { call("OnClick", Id); }
    @Implementation protected static void OnGotFocus(long Id) { call("OnGotFocus", Id); }
    @Implementation protected static void OnMouseDown(long Id, long X, long Y) { call("OnMouseDown", Id, X, Y); }
    @Implementation protected static void OnKey(long Id, long Action, long KeyCode, long ScanCode, long Shift) { call("OnKey", Id, Action, KeyCode, ScanCode, Shift); }
    @Implementation protected static void OnSelChange(long Id, long Position) { call("OnSelChange", Id, Position); }
    @Implementation protected static void OnTimer(long Id) { call("OnTimer", Id); }
    @Implementation protected static void OnMouseMove(long Id, long X, long Y) { call("OnMouseMove", Id, X, Y); }
    @Implementation protected static void OnMouseUp(long Id, long X, long Y) { call("OnMouseUp", Id, X, Y); }
    @Implementation protected static void AppButtonClick(String ButtonName) { call("AppButtonClick", ButtonName); }
    @Implementation protected static void AppResume() { call("AppResume"); }
    @Implementation protected static void OnOrientation(int Width, int Height) { call("OnOrientation", Width, Height); }
    @Implementation protected static void AppPause() { call("AppPause"); }
    @Implementation protected static void OnLongClick(long Id) { call("OnLongClick", Id); }
    @Implementation protected static void OnSearchRequested() { call("OnSearchRequested"); }
    @Implementation protected static void OnScroll(long Id) { call("OnScroll", Id); }
    @Implementation protected static void OnDblClick(long Id) { call("OnDblClick", Id); }
    @Implementation protected static void EditChange() { call("EditChange"); }
    @Implementation protected static void ThinkUpdate(long Bullet) { call("ThinkUpdate", Bullet); }
    @Implementation protected static void OnSocketRecv(long Id, long nBytes, byte[] buffer) { call("OnSocketRecv", Id, nBytes, new String(buffer, 0, (int) nBytes)); }
    @Implementation protected static void OnSocketSend(long Id) { call("OnSocketSend", Id); }
    @Implementation protected static void AvatarThreadProc(long Id) { call("AvatarThreadProc", Id); }
    @Implementation protected static void DownThreadProc(long Id) { call("DownThreadProc", Id); }
    @Implementation protected static void GetThreadProc(long Id, long DF) { call("GetThreadProc", Id, DF); }
    @Implementation protected static void ProcThreadProc(long Id) { call("ProcThreadProc", Id); }
    @Implementation protected static void ProcessMsgThreadProc(long Id) { call("ProcessMsgThreadProc", Id); }
    @Implementation protected static void TableIdleUpdate(long Id) { call("TableIdleUpdate", Id); }
    @Implementation protected static void TableToUpdate(long Id, int ScrollX) { call("TableToUpdate", Id, ScrollX); }
}
