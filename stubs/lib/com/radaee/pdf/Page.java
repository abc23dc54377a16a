// Stands in for RadaeePDF's com.radaee.pdf.Page (native PDF SDK, not served): only the annotation
// type that the layout listener names.
package com.radaee.pdf;

public class Page {
    public class Annotation {
    }
}
