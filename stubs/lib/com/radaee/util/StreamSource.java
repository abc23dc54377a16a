// Part of the stand-in for RadaeePDF's com.radaee.util streams (native PDF SDK, not served): what
// PDFAssetStream and PDFHttpStream share, reading a document from an open InputStream.
package com.radaee.util;

import com.radaee.pdf.Document;

import java.io.IOException;
import java.io.InputStream;

abstract class StreamSource implements Document.PDFStream {
    protected InputStream m_in = null;

    @Override
    public int read(byte[] data) {
        try {
            return m_in == null ? -1 : m_in.read(data);
        } catch (IOException e) {
            return -1;
        }
    }

    public void close() {
        try {
            if (m_in != null) m_in.close();
        } catch (IOException e) {
        }
        m_in = null;
    }
}
