// Stands in for RadaeePDF's com.radaee.util.PDFAssetStream (native PDF SDK, not served): a document
// stream read from an app asset.
package com.radaee.util;

import android.content.res.AssetManager;

import com.radaee.pdf.Document;

import java.io.IOException;
import java.io.InputStream;

public class PDFAssetStream implements Document.PDFStream {
    private InputStream m_in = null;

    public boolean open(AssetManager assets, String name) {
        try {
            m_in = assets.open(name);
            return true;
        } catch (IOException e) {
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
