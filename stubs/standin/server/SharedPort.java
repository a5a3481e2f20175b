// Stand-in for the app's servers (not available): lets the HTTP side and the chat websocket of StandInServer share one port.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's setting gives one origin for HTTP and the chat websocket, so connections are taken here
 * and piped to the HTTP server, or to the websocket server when the request asks for an upgrade.
 */
final class SharedPort {

    private final ServerSocket socket;
    private final int httpPort, wsPort;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-port");
        t.setDaemon(true);
        return t;
    });

    SharedPort(int port, int httpPort, int wsPort) throws IOException {
        this.httpPort = httpPort;
        this.wsPort = wsPort;
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    pool.execute(() -> route(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    private void route(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while (head.size() < 65536 && (b = in.read()) != -1) {
                head.write(b);
                if (b == '\n' && head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) break;
            }
            boolean ws = head.toString(StandardCharsets.ISO_8859_1).toLowerCase().contains("upgrade: websocket");
            try (Socket back = new Socket(InetAddress.getLoopbackAddress(), ws ? wsPort : httpPort)) {
                back.getOutputStream().write(head.toByteArray());
                pool.execute(() -> pump(in, back));
                pump(back.getInputStream(), c);
            }
        } catch (IOException ignored) {
        }
    }

    private static void pump(InputStream in, Socket to) {
        byte[] buf = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }
}
