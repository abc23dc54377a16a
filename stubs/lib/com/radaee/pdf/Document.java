// Stands in for RadaeePDF's com.radaee.pdf.Document (native PDF SDK, not served). It draws no
// pages: opening tells a PDF from anything else by its "%PDF" header and gives the open codes the
// reader handles (0 opened, -10 nothing could be read, -3 not a PDF). It checks no password and
// keeps no edits.
package com.radaee.pdf;

import android.os.Bundle;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Document {
    /** Where a document is read from other than a file. */
    public interface PDFStream {
        /** Reads into data; returns the count read, or -1 at the end or when nothing is open. */
        int read(byte[] data);
    }

    public interface PDFFontDelegate {
        String GetExtFont(String font_name, String mapper_name, int flags, int[] bbox);
    }

    /** The document handed over by BundleSave; like the SDK's handle it lives only in this process. */
    private static Document g_bundled = null;

    public int Open(String path, String password) {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            return open(head, in.read(head));
        } catch (IOException e) {
            return -10;
        }
    }

    public int OpenStream(PDFStream stream, String password) {
        byte[] head = new byte[4];
        return open(head, stream.read(head));
    }

    private int open(byte[] head, int count) {
        if (count <= 0) return -10;
        if (count < head.length || !"%PDF".equals(new String(head, StandardCharsets.US_ASCII))) return -3;
        return 0;
    }

    /** The cache is for edits, which this stand-in does not keep; true if its folder is writable. */
    public boolean SetCache(String path) {
        return new java.io.File(path).getParentFile().canWrite();
    }

    /** No fonts are drawn, so the delegate is never asked. */
    public void SetFontDel(PDFFontDelegate del) {
    }

    /** Nothing stays open: Open and OpenStream read only the header. */
    public void Close() {
    }

    public boolean CanSave() {
        return false;
    }

    /** No pages are drawn, so no page size is known. */
    public float[] GetPagesMaxSize() {
        return null;
    }

    public static void BundleSave(Bundle bundle, Document doc) {
        g_bundled = doc;
        bundle.putBoolean("pdf_doc", true);
    }

    public static Document BundleRestore(Bundle bundle) {
        Document doc = bundle.getBoolean("pdf_doc") ? g_bundled : null;
        g_bundled = null;
        return doc;
    }
}
