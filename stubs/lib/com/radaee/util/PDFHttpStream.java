// Stands in for RadaeePDF's com.radaee.util.PDFHttpStream (native PDF SDK, not served): a document
// stream read from a URL.
package com.radaee.util;

import java.net.URL;

public class PDFHttpStream extends StreamSource {
    /** False if the URL cannot be opened (on the main thread Android refuses network access). */
    public boolean open(String url) {
        try {
            m_in = new URL(url).openStream();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
