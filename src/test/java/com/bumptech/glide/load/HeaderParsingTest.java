package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HeaderParsingTest {
    /**
     * Only the default parser is offered, so every answer comes from it.
     */
    private final List<ImageHeaderParser> parsers = List.of(new DefaultImageHeaderParser());
    /**
     * Passed to each call that takes a pool.
     */
    private final LruArrayPool pool = new LruArrayPool();

    /** A JPEG whose only segment is EXIF (big-endian TIFF, one IFD entry: orientation 6, "rotate 90"). */
    private static final byte[] JPEG = bytes(0xFF, 0xD8, 0xFF, 0xE1, 0x00, 0x22, 'E', 'x', 'i', 'f', 0, 0,
            'M', 'M', 0x00, 0x2A, 0, 0, 0, 8, 0x00, 0x01, 0x01, 0x12, 0x00, 0x03, 0, 0, 0, 1, 0x00, 0x06, 0, 0, 0, 0, 0, 0,
            0xFF, 0xD9);
    /** A PNG signature and IHDR of a 1x1 truecolour image without alpha. */
    private static final byte[] PNG = bytes(0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 13, 'I', 'H', 'D', 'R',
            0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0, 0x90, 0x77, 0x53, 0xDE);

    @Test
    public void reportsOrientationAndType() throws Exception {
        assertEquals(6, HeaderParsing.getOrientationFromStream(parsers, new ByteArrayInputStream(JPEG), pool));
        // The stream and buffer readers must agree on the same bytes.
        assertEquals(6, HeaderParsing.getOrientationFromByteBuffer(parsers, ByteBuffer.wrap(JPEG), pool));
        assertEquals(ImageHeaderParser.ImageType.JPEG, HeaderParsing.getTypeFromStream(parsers, new ByteArrayInputStream(JPEG), pool));

        // The PNG has no EXIF, so no orientation is found although its type is known.
        assertEquals(ImageHeaderParser.UNKNOWN_ORIENTATION, HeaderParsing.getOrientationFromStream(parsers, new ByteArrayInputStream(PNG), pool));
        // The buffer type lookup takes no pool.
        assertEquals(ImageHeaderParser.ImageType.PNG, HeaderParsing.getTypeFromByteBuffer(parsers, ByteBuffer.wrap(PNG)));
    }

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        // Values up to 0xFF are given as ints. The cast keeps the low eight bits, so 0xFF becomes
        // -1.
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }
}
