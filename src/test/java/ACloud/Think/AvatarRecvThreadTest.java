/*
 * Checks AvatarRecvThread over a loopback socket pair. Each chunk it reads must reach OnSocketRecv
 * with the job id, the byte count and the bytes. The thread must end after the peer closes and
 * mExit is set, or when its socket is closed under a blocked read.
 */
package ACloud.Think;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AvatarRecvThreadTest {
    @Test
    public void chunksReachOnSocketRecvUntilExit() throws Exception {
        NativeThink.calls.clear();
        // Port 0 picks a free port; a backlog of 1 is enough for the single peer.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Socket peer = new Socket(server.getInetAddress(), server.getLocalPort());
        AvatarRecvThread reader = new AvatarRecvThread();
        reader.mSocket = server.accept();

        WorkerThreadsTest.startAndSend(reader, 5);
        OutputStream out = peer.getOutputStream();
        out.write("hello".getBytes("UTF-8"));
        // Waiting between the writes keeps them in separate reads, giving "OnSocketRecv 5 5
        // hello": id 5, 5 bytes.
        TestApp.waitCalls(1);
        out.write("socket!".getBytes("UTF-8"));
        TestApp.waitCalls(2);
        assertEquals(Arrays.asList("OnSocketRecv 5 5 hello", "OnSocketRecv 5 7 socket!"), NativeThink.calls);

        peer.close();
        reader.mExit = true;
        reader.join(20000);
        assertFalse(reader.isAlive());
        server.close();
    }

    @Test
    public void readErrorEndsTheThread() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Socket peer = new Socket(server.getInetAddress(), server.getLocalPort());
        AvatarRecvThread reader = new AvatarRecvThread();
        reader.mSocket = server.accept();

        WorkerThreadsTest.startAndSend(reader, 6);
        // Gives the thread time to block in its read before the socket is closed.
        Thread.sleep(200);
        // the blocked read throws once its socket is closed
        reader.mSocket.close();
        reader.join(5000);
        assertFalse(reader.isAlive());
        peer.close();
        server.close();
    }
}
