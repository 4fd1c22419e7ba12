/*
 * Renders a graph or a text document through its Swing components into a one-page PDF whose page
 * size is the laid-out component size. doExportToPdf builds a panel holding either a GraphPane
 * with its row header or a text editor component, plus an optional header label and logo. It lays
 * that panel out in a shared hidden frame, then draws it through renderComponentToTemplate into a
 * PDF template placed at the page origin. Results are integer codes, and lastError holds a message
 * for most failures. The static hidden frame and font mapper are shared by all instances, and a
 * caller's graph gets its point-node drawing flag back after the export.
 */
package selrotia.pdfutil;

import com.lowagie.text.pdf.FontMapper;
import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.FileOutputStream;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ts.gui.TSGuiUtil;
import ts.gui.PrintContext;
import core.util.File_Util;
import core.util.IOUtil;
import core.util.StringUtil;
import core.util.Tuple;

import selrotia.SelroTiaUtil;
import selrotia.diag.GraphPane;
import selrotia.diag.Rollen_RowHeader;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.texteditor.EditorDocument;
import selrotia.util.PdfImageUtil;

public class PdfExporter {
    /**
     * Cleared at the start of each export and set for most failures; a missing source path (-10)
     * leaves it null.
     */
    public String lastError;
    private static FontMapper fontMapper;
    /**
     * Exports add their holder panel to this frame's content pane for layout and remove it once it
     * has been measured or written.
     */
    private static JFrame hostFrame;
    static {
        if (hostFrame == null)
        {
            hostFrame = new HiddenFrame();
        }
    }

    /**
     * Prints the component into a new w-by-h template of cb and, when drawBorder is set, draws a
     * black frame around the template's full area. The graphics and print context are disposed in
     * finally, and cb's saved state is restored before any caught exception is rethrown wrapped in
     * a RuntimeException. Returns null only for a null component.
     */
    private PdfTemplate renderComponentToTemplate(PdfContentByte cb,
                                                  JComponent component,
                                                  float w,
                                                  float h,
                                                  boolean drawBorder) {
        if (component == null) {
            return null;
        }
        cb.saveState();
        PdfTemplate tp = null;
        Graphics2D g2 = null;
        PrintContext frameInfo = null;
        Exception failure = null;
        try {
            tp = cb.createTemplate(w, h);
            // Created on first use and then reused by all instances; createGraphics uses it to map
            // AWT fonts to PDF fonts.
            if (fontMapper == null)
            {
                fontMapper =  PdfConcatUtil.createFontMapper();
            }
            g2 = tp.createGraphics(w, h, fontMapper);
            // Begun before printing and disposed in finally, whether or not printing succeeds.
            frameInfo = PrintContext.begin(component);
            component.print(g2);
            if (drawBorder)
            {
                Rectangle2D.Float f = new Rectangle2D.Float(0, 0, w, h);
                g2.setColor(Color.BLACK);
                g2.draw(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failure = e;
        }
        finally
        {
            if (frameInfo != null) frameInfo.dispose();
            if (g2 != null) g2.dispose();
        }
        cb.restoreState();
        if (failure != null) {
            throw new RuntimeException(failure);
        }
        return tp;
    }

    /**
     * Same as doExportToPdf(), except TSGuiUtil.PRINTMODE1 is set while the pdf is exported.
     */
    public int exportJComponentToPdf(String pathToFile,
                                     Object hGraph,
                                     String outPath,
                                     boolean withHeader,
                                     String customHeaderText,
                                     int headerPosition,
                                     boolean withLogo,
                                     Icon customLogoIcon,
                                     boolean drawBorder,
                                     String pdfHeader,
                                     String pdfFooter,
                                     String logoLeftText) {
        // The flag also stays true while a text export reruns on the event thread, because this
        // thread waits in invokeAndWait. The previous value is set back after the result returns.
        boolean oldVal1 = TSGuiUtil.PRINTMODE1;
        TSGuiUtil.PRINTMODE1 = true;
        int result = doExportToPdf(pathToFile,hGraph,outPath,withHeader,customHeaderText,headerPosition,withLogo,customLogoIcon,drawBorder,pdfHeader,pdfFooter,logoLeftText);
        TSGuiUtil.PRINTMODE1 = oldVal1;
        return result;
    }
    
    /*
      -30   writing the pdf failed
      -22   page size too large
      -21   invalid type
      -20   failed to delete previous output file
      -12   invalid outpath or import text failed
      -11   import graph failed
      -10   no source path provided
     */

    private int doExportToPdf(String pathToFile,
                              Object hGraph,
                              String outPath,
                              boolean withHeader,
                              String customHeaderText,
                              int headerPosition,
                              boolean withLogo,
                              Icon customLogoIcon,
                              boolean drawBorder,
                              String pdfHeader,
                              String pdfFooter,
                              String logoLeftText) {
        // Checks run in this order: output path, then File_Util.deleteFile on outPath, then the
        // source path. So deleteFile is called even when the source path is missing.
        lastError = null;
        if (outPath == null || outPath.length() < 1) {
            lastError = "invalid outpath";
            return -12;
        }
        if (!File_Util.Instance().deleteFile(outPath, 0)) {
            lastError = "can not delete: " + outPath;
            System.out.println("ERR: exportJComponentToPdf: can_not_delete: " + outPath);
            return -20;
        }
        Graph hGraphLocal = null;
        Boolean hOldDrawPoints = null;
        EditorDocument hDoc = null;
        // The source path is required even when a Graph or EditorDocument is passed in, because
        // detectTypeFromPath and the header lookup both use it.
        if (pathToFile == null || pathToFile.length() < 1) {
            return -10;
        }
        if (hGraph instanceof Graph) {
            hGraphLocal = (Graph) hGraph;
            // Remembered so the caller's graph gets its point-node drawing back; the flag is
            // switched off for the export below.
            hOldDrawPoints = hGraphLocal.isDraw_Point_Node();
        }
        else if (hGraph instanceof EditorDocument)
        {
            hDoc = (EditorDocument) hGraph; 
        }
        JPanel hHolder = new JPanel(new BorderLayout());
        hHolder.setOpaque(false);
        JComponent c = null;
        Object _disposeTemporaryGraph = null;
        int pathType = SelroTiaUtil.detectTypeFromPath(pathToFile);
        {
            // The graph branch is tested first: path type 200 or 500, or a passed Graph, selects
            // it. So a passed EditorDocument with a type-200 path still leads to a graph import
            // from the path.
            if (pathType == 200 || pathType == 500 || hGraphLocal != null)
            {
                Graph hImportedGraph = hGraphLocal;
                if (hGraphLocal == null)
                {
                    hImportedGraph = GraphExportUtil.Instance().importGraph(pathToFile,true);
                }
                if (hImportedGraph == null) {
                    lastError = "import graph failed";
                    return -11;
                }
                // Point nodes are hidden in the PDF. Only a graph passed in by the caller gets its
                // old value back; an imported graph keeps false.
                hImportedGraph.setDraw_Point_Node(false);
                // Holds the graph or document for the header lookup below.
                _disposeTemporaryGraph = hImportedGraph;
                hImportedGraph.getGraphProps();
                GraphPane hGraphPane = new GraphPane();
                hGraphPane.setGraph(hImportedGraph, true);
                hHolder.add(hGraphPane, "Center");
                hHolder.add(new Rollen_RowHeader(hGraphPane), "West");
            }
            else if (pathType == 300 || hDoc != null)
            {
                // A text is opened, laid out and printed on the event thread: its document sends
                // its changes there, and they would wait on a layout on another thread, and it on them.
                if (!SwingUtilities.isEventDispatchThread())
                {
                    // -30 stays the result if invokeAndWait is interrupted or the nested export
                    // throws.
                    int[] result = { -30 };
                    try {
                        // The nested call repeats every step, including the deleteFile call, on
                        // the event thread, where the thread check then passes.
                        SwingUtilities.invokeAndWait(() -> result[0] = doExportToPdf(pathToFile, hGraph, outPath, withHeader,
                            customHeaderText, headerPosition, withLogo, customLogoIcon, drawBorder, pdfHeader, pdfFooter, logoLeftText));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result[0];
                }
                EditorDocument hInDoc = hDoc;
                if (hDoc == null)
                {
                    // Opened from the path only when no document was passed; a null result returns
                    // -12, the same code as a bad output path.
                    hInDoc = EditorDocument.open(pathToFile);
                }
                if (hInDoc == null)
                {
                    lastError = "import text failed";
                    return -12;
                }
                _disposeTemporaryGraph = hInDoc;
                hInDoc.getProperties();
                c = hInDoc.getEditor().getComponent();
                c.setBackground(Color.WHITE);
                hHolder.add(c, "Center");
            }
            else
            {
                System.out.println("ERR: exportJComponentToPdf: invalid_type: " + pathType);
                lastError = "invalid type: " + pathType;
                return -21;
            }
        }
        if (withHeader)
        {
            JPanel hBottom = new JPanel(new BorderLayout());
            hBottom.setOpaque(false);
            hBottom.setBorder(BorderFactory.createEmptyBorder(0, 2, 1, 1));
            // headerPosition 5 puts the header strip below the content; any other value puts it
            // above.
            if (headerPosition == 5) {
                hHolder.add(hBottom, "South");
            }
            else {
                hHolder.add(hBottom, "North");
            }
            // Without custom text, the header falls back to the first element of the header info
            // built from the path and the graph or document.
            String headerText = StringUtil.toString(customHeaderText, true, null);
            if (headerText == null || headerText.length() < 1)
            {
                Tuple headerTuple = SelroTiaUtil.getHeaderInfo(pathToFile,_disposeTemporaryGraph,false,null);
                if (headerTuple != null)
                {
                    headerText = (String) headerTuple.first;
                }
            }
            String logoLabelText = StringUtil.toString(headerText, true, "");
            JLabel hLabel = new JLabel();
            Font f = hLabel.getFont();
            // Uses the label's default font family, plain, at size 10.
            Font f1 = new Font(f.getName(), Font.PLAIN, 10);
            hLabel.setFont(f1);
            hLabel.setHorizontalAlignment(SwingConstants.LEFT);
            hLabel.setText(logoLabelText);
            hBottom.add(hLabel, "West");
            //check if logo requested
            if (withLogo)
            {
                // A custom icon takes precedence over the shared report logo; if neither is
                // available, no logo label is added.
                Icon icon = customLogoIcon != null ? customLogoIcon : PdfImageUtil.fetchReportHeaderLogoImageIcon();
                if (icon != null) {
                    JLabel logoLabel = new JLabel();
                    logoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                    logoLabel.setIcon(icon);
                    hBottom.add(logoLabel, "East");
                }
            }
        }
        // The holder is laid out in the hidden frame before it is measured and printed.
        hostFrame.getContentPane().add(hHolder);
        hostFrame.pack();
        // The preferred size after pack is used unchanged as the PDF page width and height.
        Dimension dim = hHolder.getPreferredSize();
        float dimW = dim.width;
        float dimH = dim.height;
        // Each side may be at most 14400. For example, a 900 by 15000 holder fails with -22 after
        // the panel is removed from the frame and the point drawing is restored.
        if (dimW > 14400 || dimH > 14400) {
            lastError = "PDF: The page size must be smaller than 14400 by 14400. It's " + dimW + " by " + dimH;
            System.out.println("ERROR: " + lastError);
            hostFrame.getContentPane().remove(hHolder);
            if (hGraphLocal != null) {
                hGraphLocal.setDraw_Point_Node(hOldDrawPoints);
            }
            return -22;
        }
        FileOutputStream fos = null;
        PdfWriter writer = null;
        Document document = null;
        boolean success = false;
        try {
            Document _document = new Document();
            // The page equals the holder's size and the margins are zero, so the template drawn at
            // 0,0 fills the page exactly.
            _document.setPageSize(new Rectangle(0, 0, dimW, dimH));
            _document.setMargins(0, 0, 0, 0);
            document = _document;
            fos = new FileOutputStream(outPath);
            PdfWriter _writer = PdfWriter.getInstance(document, fos);
            writer = _writer;
            document.open();
            // PdfConcatUtil adds the header, footer and logo text to the open document before the
            // component is drawn.
            PdfConcatUtil.addHeaderFooter(document,pdfHeader,pdfFooter,logoLeftText);
            float leftMargin = document.leftMargin();
            float rightMargin = document.rightMargin();
            float topMargin = document.topMargin();
            float bottomMargin = document.bottomMargin();
            Rectangle pageSize = document.getPageSize();
            float pageWidth = pageSize.getWidth();
            float pageHeight = pageSize.getHeight();
            PdfContentByte cb = _writer.getDirectContent();
            // A RuntimeException from rendering is caught below, sets lastError and leaves the
            // result at -30.
            PdfTemplate tp = renderComponentToTemplate(cb, hHolder, dimW, dimH,drawBorder);
            if (tp != null)
            {
            cb.addTemplate(tp, 0, 0);
            }
            // Set only when every step above completed without an exception.
            success = true;
        } catch (Exception e2) {
            lastError = "writing the pdf failed: " + e2;
            e2.printStackTrace();
        }
        finally
        {
            // The document is closed first, which writes the end of the PDF through the writer,
            // then the writer, then the file stream; these calls run in finally after failures
            // too.
            ts.pdf.PdfResourceUtil.close(document);
            ts.pdf.PdfResourceUtil.close(writer);
            IOUtil.Instance().close(fos);
        }
        // The panel leaves the hidden frame after both success and write failure, so the frame
        // does not keep this export's components.
        hostFrame.getContentPane().remove(hHolder);
        int result = -30;
        if (success) {
            String savedPath = outPath;
            result = 0;
        }
        // Restored for a caller's graph on both outcomes; imported graphs and documents are not
        // touched again.
        if (hGraphLocal != null) {
            hGraphLocal.setDraw_Point_Node(hOldDrawPoints);
        }
        return result;
    }
}
