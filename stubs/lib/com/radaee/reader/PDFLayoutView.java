// Stands in for RadaeePDF's com.radaee.reader.PDFLayoutView (native PDF SDK, not served). It draws
// no pages: it holds the open document and the current page, reports page changes to its listener
// and saves/restores the page in a Bundle.
package com.radaee.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.pdf.Page;
import com.radaee.view.PDFLayout;
import com.radaee.view.VPage;

public class PDFLayoutView extends View {
    public interface PDFLayoutListener {
        void OnPDFPageModified(int pageno);
        void OnPDFPageChanged(int pageno);
        void OnPDFAnnotTapped(VPage vpage, Page.Annotation annot);
        void OnPDFBlankTapped();
        void OnPDFSelectEnd(String text);
        void OnPDFOpenURI(String uri);
        void OnPDFOpenJS(String js);
        void OnPDFOpenMovie(String path);
        void OnPDFOpenSound(int[] paras, String path);
        void OnPDFOpenAttachment(String path);
        void OnPDFOpen3D(String path);
        void OnPDFZoomStart();
        void OnPDFZoomEnd();
        boolean OnPDFDoubleTapped(PDFLayout layout, float x, float y);
    }

    private Document m_doc = null;
    private PDFLayoutListener m_listener = null;
    private int m_cur_page = 0;

    public PDFLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void PDFOpen(Document doc, PDFLayoutListener listener) {
        m_doc = doc;
        m_listener = listener;
    }

    public void PDFGotoPage(int pageno) {
        if (pageno == m_cur_page) return;
        m_cur_page = pageno;
        if (m_listener != null) m_listener.OnPDFPageChanged(pageno);
    }

    /** No pages are drawn, so the bitmap format is not used. */
    public void PDFSetBmpFormat(Bitmap.Config format) {
    }

    /** No text can be selected, so no markup is added. */
    public boolean PDFSetSelMarkup(int type) {
        return false;
    }

    public void PDFClose() {
        m_doc = null;
        m_listener = null;
    }

    public Document PDFGetDoc() {
        return m_doc;
    }

    public void BundleSavePos(Bundle bundle) {
        bundle.putInt("pdf_page", m_cur_page);
    }

    public void BundleRestorePos(Bundle bundle) {
        PDFGotoPage(bundle.getInt("pdf_page", m_cur_page));
    }
}
