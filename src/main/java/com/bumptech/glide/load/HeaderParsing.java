package com.bumptech.glide.load;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/** Utility class for parsing image headers with {@link ImageHeaderParser}s. */
public final class HeaderParsing {
  /**
   * Parses the orientation from the image header if a header parser can be found.
   *
   * <p>The rewinder is rewound after each parser has read from it.
   *
   * @param parsers The ordered {@link List} of parsers to search through.
   * @param rewinder The {@link ParcelFileDescriptorRewinder} to read the orientation from.
   * @param byteArrayPool Passed to the stream wrapper and to the parsers.
   */
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  public static int getOrientationFromFileDescriptor(
          @NonNull List<ImageHeaderParser> parsers,
          @NonNull final ParcelFileDescriptorRewinder rewinder,
          @NonNull final ArrayPool byteArrayPool)
          throws IOException {
    // Each parser gets a fresh buffered stream over the rewound descriptor, so one parser's reads
    // do not move the next parser's starting point.
    return runParsers(parsers,
            new IntParserCallback() {
      @Override
      public int getOrientation(ImageHeaderParser parser) throws IOException {
        InputStream is = null;
        try {
          is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
          return parser.getOrientation(is, byteArrayPool);
        } finally {
          if (is != null) {
            try {
              is.close();
            } catch (IOException e) {
              // Ignored.
            }
          }
          // We can't know whether or not the caller fully read the data, so we need to
          // always rewind the data source to its initial position so we don't cause unintended
              // downstream failures.
          rewinder.rewindAndGet();
        }
      }
    });
  }

  /**
   * Parses the orientation from the image header if a header parser can be found.
   *
   * @param parsers The ordered {@link List} of parsers to search through.
   * @param is The {@link InputStream} to read the orientation from.
   * @param byteArrayPool Passed to the stream wrapper and to the parsers.
   */
  public static int getOrientationFromStream(
          @NonNull List<ImageHeaderParser> parsers,
          @Nullable InputStream is,
          @NonNull final ArrayPool byteArrayPool)
          throws IOException {
    // A null stream returns UNKNOWN_ORIENTATION without consulting any parser.
    if (is == null) {
      return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    // The reset() calls below need mark support, and wrapping adds it to streams that lack it.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    // Allow each parser to read up to 5 MB before the stream is reset.
    is.mark(5242880);

    // is is reassigned above, so it is not effectively final. This final copy is what the
    // anonymous callback captures.
    final InputStream finalStream = is;

    return runParsers(parsers,
            new IntParserCallback() {
      @Override
      public int getOrientation(ImageHeaderParser parser) throws IOException {
        try {
          // Every parser starts from the mark set above, and the reset runs even when the parser
          // throws.
          return parser.getOrientation(finalStream, byteArrayPool);
        } finally {
          // We can't know whether or not the caller fully read the data, so we need to
          // always rewind the data source to its initial position so we don't cause unintended
          // downstream
          // failures.
          finalStream.reset();
        }
      }
    });
  }

  /**
   * Parses the orientation from the image header if a header parser can be found, or returns
   * {@link ImageHeaderParser#UNKNOWN_ORIENTATION} if no orientation is reported by any of the
   * given parsers.
   *
   * @param parsers The ordered {@link List} of parsers to search through.
   * @param byteBuffer The {@link ByteBuffer} to read the orientation from.
   * @param byteArrayPool Passed to the parsers.
   */
  public static int getOrientationFromByteBuffer(
      @NonNull List<ImageHeaderParser> parsers,
      @Nullable final ByteBuffer byteBuffer,
      @NonNull final ArrayPool byteArrayPool)
      throws IOException {
    // A null buffer returns UNKNOWN_ORIENTATION without consulting any parser.
    if (byteBuffer == null) {
      return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    // Parsers receive the same buffer instance, in list order.
    return runParsers(parsers,
            new IntParserCallback() {
      @Override
      public int getOrientation(ImageHeaderParser parser) throws IOException {
        return parser.getOrientation(byteBuffer, byteArrayPool);
      }
    });
  }

  /**
   * Asks each parser in list order and returns the first answer other than UNKNOWN_ORIENTATION, so
   * earlier parsers take precedence. An empty list, or one where every parser answers unknown,
   * yields UNKNOWN_ORIENTATION. An IOException from any parser ends the search and propagates.
   */
  private static int runParsers(
      @NonNull List<ImageHeaderParser> parsers, IntParserCallback callback) throws IOException {
    //noinspection ForLoopReplaceableByForEach
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      final int result = callback.getOrientation(parser);
      if (result != ImageHeaderParser.UNKNOWN_ORIENTATION) {
        return result;
      }
    }

    return ImageHeaderParser.UNKNOWN_ORIENTATION;
  }

  /**
   * Returns the type of the image data provided by the {@link ParcelFileDescriptorRewinder}, or
   * {@link ImageHeaderParser.ImageType#UNKNOWN} if the type could not be determined.
   *
   * <p>The rewinder is rewound after each parser has read from it.
   *
   * @param parsers The ordered {@link List} of parsers to search through.
   * @param rewinder The {@link ParcelFileDescriptorRewinder} to read the type from.
   * @param byteArrayPool Passed to the stream wrapper.
   */
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  @NonNull
  public static ImageHeaderParser.ImageType getTypeFromFileDescriptor(
          @NonNull List<ImageHeaderParser> parsers,
          @NonNull final ParcelFileDescriptorRewinder rewinder,
          @NonNull final ArrayPool byteArrayPool)
          throws IOException {
    return runTypeParsers(parsers,
            new TypeParserCallback() {
      @Override
      public ImageHeaderParser.ImageType getImageType(ImageHeaderParser parser) throws IOException {
        InputStream is = null;
        try {
          is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
          return parser.getType(is);
        } finally {
          if (is != null) {
            try {
              is.close();
            } catch (IOException e) {
              // Ignored.
            }
          }
          // We can't know whether or not the caller fully read the data, so we need to
          // always rewind the data source to its initial position so we don't cause unintended
              // downstream failures.
          rewinder.rewindAndGet();
        }
      }
    });
  }

  /**
   * Returns the type of the image data provided by the {@link InputStream}, or
   * {@link ImageHeaderParser.ImageType#UNKNOWN} if the type could not be determined.
   *
   * @param parsers The ordered {@link List} of parsers to search through.
   * @param is The {@link InputStream} to read the type from.
   * @param byteArrayPool Passed to the stream wrapper.
   */
  @NonNull
  public static ImageHeaderParser.ImageType getTypeFromStream(
          @NonNull List<ImageHeaderParser> parsers,
          @Nullable InputStream is,
          @NonNull final ArrayPool byteArrayPool)
          throws IOException {
    // A null stream returns UNKNOWN without consulting any parser.
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    // The reset() calls below need mark support, and wrapping adds it where it is missing.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    // Allow each parser to read up to 5 MB before the stream is reset.
    is.mark(5242880);

    // This final copy exists because is may be reassigned above and the anonymous callback needs a
    // final variable.
    final InputStream finalStream = is;

    return runTypeParsers(parsers,
            new TypeParserCallback() {
      @Override
      public ImageHeaderParser.ImageType getImageType(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getType(finalStream);
        } finally {
          // We can't know whether or not the caller fully read the data, so we need to
          // always rewind the data source to its initial position so we don't cause unintended
          // downstream
          // failures.
          finalStream.reset();
        }
      }
    });
  }

  /**
   * Returns the type of the image data provided by the {@link ByteBuffer}, or
   * {@link ImageHeaderParser.ImageType#UNKNOWN} if the type could not be determined.
   *
   * @param parsers The ordered {@link List} of parsers to search through.
   * @param byteBuffer The {@link ByteBuffer} to read the type from.
   */
  @NonNull
  public static ImageHeaderParser.ImageType getTypeFromByteBuffer(
          @NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer byteBuffer) throws
          IOException {
    // A null buffer returns UNKNOWN without consulting any parser.
    if (byteBuffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    return runTypeParsers(parsers,
            new TypeParserCallback() {
      @Override
      public ImageHeaderParser.ImageType getImageType(ImageHeaderParser parser) throws IOException {
        return parser.getType(byteBuffer);
      }
    });
  }

  /**
   * Uses the same first-known-answer-wins rule as runParsers, with ImageType.UNKNOWN as the
   * fallback.
   */
  @NonNull
  private static ImageHeaderParser.ImageType runTypeParsers(
      @NonNull List<ImageHeaderParser> parsers, TypeParserCallback callback) throws IOException {
    //noinspection ForLoopReplaceableByForEach
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageHeaderParser.ImageType result = callback.getImageType(parser);
      if (result != ImageHeaderParser.ImageType.UNKNOWN) {
        return result;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * These callbacks let one loop serve the descriptor, stream and buffer sources, with each source
   * deciding how a parser reads its data.
   */
  private interface IntParserCallback {
    int getOrientation(ImageHeaderParser parser) throws IOException;
  }

  private interface TypeParserCallback {
    ImageHeaderParser.ImageType getImageType(ImageHeaderParser parser) throws IOException;
  }
}
