// Stands in for RadaeePDF's com.radaee.util.PDFAssetStream (native PDF SDK, not served): a document
// stream read from an app asset.
package com.radaee.util;

import android.content.res.AssetManager;

import java.io.IOException;

public class PDFAssetStream extends StreamSource {
    public boolean open(AssetManager assets, String name) {
        try {
            m_in = assets.open(name);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
