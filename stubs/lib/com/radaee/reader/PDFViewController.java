// Stands in for RadaeePDF's com.radaee.reader.PDFViewController (native PDF SDK, not served), which
// runs the reader's tool bars. The stand-in has no tool bars, so the events change nothing.
package com.radaee.reader;

import android.widget.RelativeLayout;

import com.radaee.pdf.Page;

public class PDFViewController {
    public PDFViewController(RelativeLayout parent, PDFLayoutView view) {
    }

    public void OnAnnotTapped(Page.Annotation annot) {
    }

    public void OnBlankTapped() {
    }

    public void OnPageChanged(int pageno) {
    }

    public void OnSelectEnd() {
    }
}
