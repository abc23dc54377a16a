// Stands in for RadaeePDF's com.radaee.util.PDFHttpStream (native PDF SDK, not served): a document
// stream read from a URL.
package com.radaee.util;

import com.radaee.pdf.Document;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PDFHttpStream implements Document.PDFStream {
    private InputStream m_in = null;

    /** False if the URL cannot be opened (on the main thread Android refuses network access). */
    public boolean open(String url) {
        try {
            m_in = new URL(url).openStream();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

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
