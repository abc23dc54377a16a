/*
 * Static entry points that pass each call unchanged to OkioBuffers or PlatformSocketAdapter. They
 * wrap sinks and sources in buffered forms, open sources over files, input streams and sockets,
 * open a sink over a socket, and classify an AssertionError. Nothing is stored between calls, so
 * results and exceptions are exactly those of the delegate classes.
 */
package app.stream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * Creates and buffers sources and sinks for sockets, files and input streams.
 */
public final class SocketStreams {
    public static final BufferedSink bufferSink(Sink sink) {
        return OkioBuffers.bufferSink(sink);
    }

    public static final BufferedSource bufferSource(Source source) {
        return OkioBuffers.bufferSource(source);
    }

    public static final boolean isAssertionFailure(AssertionError error) {
        return PlatformSocketAdapter.isAssertionFailure(error);
    }

    /**
     * Declares IOException, which surfaces as thrown by the adapter.
     */
    public static final Sink sinkSocket(Socket socket) throws IOException {
        return PlatformSocketAdapter.sinkSocket(socket);
    }

    public static final Source sourceFile(File file) throws FileNotFoundException {
        return PlatformSocketAdapter.sourceFile(file);
    }

    public static final Source sourceStream(InputStream stream) {
        return PlatformSocketAdapter.sourceStream(stream);
    }

    public static final Source sourceSocket(Socket socket) throws IOException {
        return PlatformSocketAdapter.sourceSocket(socket);
    }
}
