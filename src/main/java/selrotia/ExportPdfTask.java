/*
 * Exports a PDF from the given parameter map, passing 2 as the second argument, and opens xy.pdf
 * through TextChecks only when the exporter reports at least one page.
 */
package selrotia;

import java.util.Map;

import core.util.TextChecks;

import selrotia.reportitext.export_pkbild.PdfExporter;

class ExportPdfTask implements Runnable {
    final Map params;
    final Main_Frame mainFrame;

    ExportPdfTask(final Main_Frame mainFrame, final Map params) {
        this.mainFrame = mainFrame;
        this.params = params;
    }

    @Override
    public void run() {
        final int pageCount = new PdfExporter().export(this.params, 2);
        System.out.println("pagecount=" + pageCount);
        if (pageCount > 0) {
            TextChecks.open("xy.pdf");
        }
    }
}
