// Stands in for RadaeePDF's com.radaee.view.PDFLayout (native PDF SDK, not served): only the type
// that the layout listener names.
package com.radaee.view;

public class PDFLayout {
}
