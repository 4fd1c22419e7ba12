/*
 * Produces one-page turtle PDFs for processes and, for process chains and process models, either
 * writes one PDF per process into a directory or merges them into a single document with optional
 * front page, table of contents, page labels and stamped footers. doTurtleExport resets the cancel
 * flag, starts an ExportWorker on a daemon thread with this instance, the parameter map and an
 * ExportState, then waits on a progress dialog or by join and turns the collected ExportResult
 * entries into a result dialog. executeExport resolves the process paths and drives
 * exportProcessFiles, which calls exportWithFront and exportProzessPdf for each process; in
 * concatenate mode assemblePdf merges the outputs. The instance carries mutable state between
 * these calls: the category text arrays refilled from each graph by loadGraphTexts, the stamp
 * geometry that exportProzessPdf computes and stampOverlay reads, the one-element cancelFlag and
 * the seenPaths set that suppresses duplicates within one export.
 */
package selrotia.pxitext;

import java.awt.Color;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.SimpleBookmark;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JComponent;

import ts.gui.Messages;
import ts.gui.ipp.ProgressDialog;
import ts.pdf.PdfCopyUtil;
import ts.pdf.PdfFiles;
import ts.pdf.PdfFooter;
import ts.pdf.PdfToc;
import ts.pdf.PgInf;
import core.util.ArrayUtil;
import core.util.BooleanUtil;
import core.util.DateFormatUtil;
import core.util.File_Util;
import core.util.IOUtil;
import core.util.ListUtil;
import core.util.MapUtil;
import core.util.StringUtil;
import core.util.ThreadUtil;
import core.util.TsProperties;

import selrotia.CategoryMessages;
import selrotia.ProcessOwnerResolver;
import selrotia.RefPath;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaSettings;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_ConfiguredCategories;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.GraphPath;
import selrotia.export_prozessbild.DialogAction;
import selrotia.export_prozessbild.ExportDialog;
import selrotia.export_prozessbild.ExportRow;
import selrotia.pdfutil.PdfConcatUtil;
import selrotia.pdfutil.PdfExporter;
import selrotia.reportitext.PageSizeFactory;
import selrotia.reportitext.ProzessModellSubReport;
import selrotia.reportitext.ReportPdfBuilder;
import selrotia.reportitext.Watermark;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.statcfg.SelroTia_StatCfg;
import selrotia.turtle.ChainTableReader;
import selrotia.util.PdfImageUtil;
import selrotia.util.ProcessChainRefs;
import selrotia.util.ProzessModell_Util;

/**
 * Business layer class to generate the turtle PDF pages of processes, process chains and process models.
 */
public class ProzessPdfExport {

    /**
     * When true, header, text and image cells get background colours and loadCategoryTexts keeps
     * the built-in sample arrays instead of the configured captions, so the table layout can be
     * inspected.
     */
    static boolean debugColors = false;

    /**
     * Cleanup mode given to the constructor; exportProzessPdf uses it when deleting or copying the
     * temporary image files, while the per-export nCleanupMode parameter governs the watermark and
     * result files.
     */
    private int cleanupMode;
    /**
     * Created on the first doTurtleExport that supplies JCOMP and then kept, so later exports on
     * this instance reuse it even when they pass no JCOMP.
     */
    ProgressDialog progressDialog;
    /**
     * Thread running the ExportWorker of the latest doTurtleExport call; it is replaced on each
     * call.
     */
    private Thread worker;

    /**
     * Single-element array so the flag can be handed as an Object to the chain and model
     * collectors and tested with ThreadUtil.anyTrue. It is reset to false at the start of
     * doTurtleExport and set to true when the progress dialog reports a cancel; exportProcessFiles
     * checks it before each process and exportProzessPdf after each page.
     */
    private boolean[] cancelFlag = new boolean[1];
    /**
     * Lower-cased, separator-normalized paths already exported in the current executeExport run;
     * cleared at its start so a process referenced several times in a chain or model yields one
     * page, and a path differing only in letter case counts as the same process.
     */
    private Set<String> seenPaths = new HashSet<>();

    /**
     * Source for the footer stamp applied by assemblePdf; while it is null the footer stamping
     * step is skipped.
     */
    static String stampFile;
    /**
     * 8 pt Helvetica shared by the footer cells of each turtle page and by the footer stamp of the
     * merged document.
     */
    Font footerFont = FontFactory.getFont(FontFactory.HELVETICA, 8);

    /**
     * Shows the per-file result rows at the end of doTurtleExport, both for successful multi-file
     * exports and for failures.
     */
    ExportDialog closeDialog = new ExportDialog(DialogAction.CLOSE);
    ExportDialog confirmDialog = new ExportDialog(DialogAction.CONTINUE_CANCEL);

    /**
     * Created and notified once when the class is loaded, before any instance exists.
     */
    private static ProjectListener projectListener;
    static{
        projectListener = new ProjectListener();
        projectListener.projectChanged();
    }

    /**
     * Every category array shares one layout: index 0 is the caption and each later index is one
     * row of the cell. These initial values are sample rows; loadCategoryTexts and loadGraphTexts
     * replace them for each page, and collectTexts yields null for a category that is not enabled,
     * which then leaves the field null.
     */
    private String[] overallDocTexts = {"Uebergreifende Dokumente", "udoc001",
        "udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001udoc001",
        "udoc002","udoc003", "udoc004"};
    private String[] normTexts = {"Normentexte", "normtext001",
        "normtext00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000002",
        "normtext002", "normtext003", "normtext004", "normtext005", "normtext006",
        "normtext007", "normtext008", "normtext009", "normtext010", "normtext011", "normtext012"};

    private String[] equipmentTexts = {"Equipment", "equip001",
        "equip002equip002equip002equip002equip002equip002equip002equip002equip002equip002equip002equip002equip002equip002equip002equip002equip002",
        "equip002", "equip003", "equip004", "equip005"};
    private String[] equipmentEmergencyTexts = {"Equipment (Notfall)", "equipnotfall001",
        "equipnotfall001equipnotfall001equipnotfall001equipnotfall001equipnotfall001equipnotfall001", "equipnotfall002"};

    private String[] roleTexts = {"Rollen", "rolle001", "rolle002",
        "rolle002rolle002rolle002rolle002rolle002rolle002rolle002rolle002rolle002rolle002rolle002rolle002rolle002rolle002",
        "rolle003","rolle004", "rolle005"};
    private String[] roleEmergencyTexts = {"Rollen (Notfall)", "rollenotfall001",
        "rollenotfall001rollenotfall001rollenotfall001rollenotfall001rollenotfall001rollenotfall001rollenotfall001", "rollenotfall002"};

    private String[] personalTexts = {"Personal", "personal 001", "personal 002", "personal 003"};
    private String[] machineTexts = {"Maschine", "maschine-001", "maschine-002", "maschine-003"};

    private String[] inputTexts = {"Input", "input001", "input002","input003",
        "input003input003input003input003input003input003input003input003input003input003input003input003input003input003",
        "input004", "input005", "input006"};
    private String[] outputTexts = {"Output", "output001", "output002",
        "output002output002output002output002output002output002output002output002output002output002output002output002output002",
        "output003", "output004"};

    private String[] kpiTexts = {"Kennzahlen", "kennzahl001", "kennzahl002"};
    private String[] kpiEmergencyTexts = {"Kennzahlen (Notfall)", "kennzahlnotfall001", "kennzahlnotfall002",
        "kennzahlnotfall003","kennzahlnotfall004"};
    private String[] documentTexts = {"Dokumente", "dokument001", "dokument002"};
    /**
     * This array and the ones below are static, so the values loadGraphTexts assigns for one page
     * are visible to every instance of this class.
     */
    static String[] documentEmergencyTexts = {"Dokumente (Notfall)", "dokumentnotfall001",
        "dokumentnotfall002", "dokumentnotfall003","dokumentnotfall004"};
    static String[] toolTexts = {"Werkzeuge", "werkzeug 001", "werkzeug 002", "werkzeug 003", "werkzeug 004"};
    static String[] chanceTexts = {"Chancen", "Chancen 001", "Chancen 002", "Chancen 003", "Chancen 004"};
    static String[] riskTexts = {"Risiken", "Risiken 001", "Risiken 002", "Risiken 003", "Risiken 004"};
    static String[] goalTexts = {"Ziele", "Ziele 001", "Ziele 002", "Ziele 003"};

    /**
     * Date of the page footer; today is taken once when the instance is created, so every page
     * written by one instance shows that date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    private Date today = new Date();
    /**
     * buildFooterText reads the last-modified date of this root path, so each page of a chain or
     * model shows the date of the chain or model file rather than that of the single process.
     */
    private String filePath;  // source PATH of the current export
    /**
     * Largest size the process image may take when stamped: the middle column width minus 2 and
     * the image cell height. exportProzessPdf zeroes both before building a page, so a page that
     * fails before they are set is not stamped.
     */
    private float stampMaxWidth;    // Breite Stampfile
    private float stampMaxHeight;
    /**
     * Page width minus the left and right margins and 2 pt; the header, table and footer widths
     * are locked to it.
     */
    private float contentWidth;
    /**
     * Centre of the image cell in PDF page coordinates, measured from the lower left corner;
     * stampOverlay centres the scaled image on this point.
     */
    private float stampCenterX;     // Ausgabekoordinaten
    private float stampCenterY;
    /**
     * Height of the empty image cell in the process row, not of the page header: the process band
     * minus one label row and 4 pt.
     */
    private float headerHeight;
    /**
     * Report header logo, loaded while still null and reused for later pages; when no logo is
     * available the header table has a single column.
     */
    private Image logoImage;

    /**
     * Ctor.
     * @param cleanupMode Mode passed on when temporary files are deleted
     */
    public ProzessPdfExport(int cleanupMode) {
        this.cleanupMode = cleanupMode;
    }

    /**
     * Replace the default category texts by the configured category captions.
     */
    private void loadCategoryTexts() {
        // Only enabled categories change: each gets a one-element array holding its configured
        // caption, which drops the sample rows so loadGraphTexts can append the graph's own rows
        // behind that caption. Disabled categories keep whatever their field held before, and in
        // debug mode nothing changes.
        if(!debugColors){
            if(SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled("GRAPH.UDOKUMENT")){
                overallDocTexts = new String[]{CategoryMessages.getInstance().Get("GRAPH.UDOKUMENT.KTXT")};
            }
            if(SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled("GRAPH.NORM")){
                normTexts = new String[]{CategoryMessages.getInstance().Get("GRAPH.NORM.TXT")};
            }
            if(SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled("GRAPH.EQUIPMENT")){
                equipmentTexts = new String[]{CategoryMessages.getInstance().Get("GRAPH.EQUIPMENT.TXT")};
            }
            if(SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled("GRAPH.EQUIPMENT.NOTFALL")){
                equipmentEmergencyTexts = new String[]{CategoryMessages.getInstance().Get("GRAPH.EQUIPMENT.NOTFALL.TXT")};
            }
            if(SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled("GRAPH.ROLLE")){
                roleTexts = new String[]{CategoryMessages.getInstance().Get("GRAPH.ROLLE.TXT")};
            }
            if(SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled("GRAPH.ROLLE.NOTFALL")){
                roleEmergencyTexts = new String[]{CategoryMessages.getInstance().Get("GRAPH.ROLLE.NOTFALL.TXT")};
            }
            if(SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled("GRAPH.PERSONAL")){
                personalTexts = new String[]{CategoryMessages.getInstance().Get("GRAPH.PERSONAL.TXT")};
            }
            if(SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled("GRAPH.MASCHINE")){
                machineTexts = new String[]{CategoryMessages.getInstance().Get("GRAPH.MASCHINE.TXT")};
            }
            if(SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled("GRAPH.INPUT")){
                inputTexts = new String[]{CategoryMessages.getInstance().Get("GRAPH.INPUT.TXT")};
            }
            if(SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled("GRAPH.OUTPUT")){
                outputTexts = new String[]{CategoryMessages.getInstance().Get("GRAPH.OUTPUT.TXT")};
            }
            if(SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled("GRAPH.KENNZAHL")){
                kpiTexts = new String[]{CategoryMessages.getInstance().Get("GRAPH.KENNZAHL.TXT")};
            }
            if(SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled("GRAPH.KENNZAHL.NOTFALL")){
                kpiEmergencyTexts = new String[]{CategoryMessages.getInstance().Get("GRAPH.KENNZAHL.NOTFALL.TXT")};
            }
            if(SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled("GRAPH.DOKUMENT")){
                documentTexts = new String[]{CategoryMessages.getInstance().Get("GRAPH.DOKUMENT.TXT")};
            }
            if(SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled("GRAPH.DOKUMENT.NOTFALL")){
                documentEmergencyTexts = new String[]{CategoryMessages.getInstance().Get("GRAPH.DOKUMENT.NOTFALL.TXT")};
            }
            if(SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled("GRAPH.WERKZEUG")){
                toolTexts = new String[]{CategoryMessages.getInstance().Get("GRAPH.WERKZEUG.TXT")};
            }
            if(SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled("GRAPH.CHANCE")){
                chanceTexts = new String[]{CategoryMessages.getInstance().Get("GRAPH.CHANCE.TXT")};
            }
            if(SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled("GRAPH.RISIKO")){
                riskTexts = new String[]{CategoryMessages.getInstance().Get("GRAPH.RISIKO.TXT")};
            }
            if(SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled("GRAPH.ZIEL")){
                goalTexts = new String[]{CategoryMessages.getInstance().Get("GRAPH.ZIEL.TXT")};
            }
        }
    }

    /**
     * Add table cell with fixed height and without highlighting
     * @param cellTexts Text for the cell. Consecutive lines
     * @param table Table with one column
     * @param font Font.
     * @param cellHeight Cell height.
     */
    private void addTextCell(String[] cellTexts, PdfPTable table, Font font, float cellHeight){

        String txt = PdfTable.joinLines(cellTexts);

        Paragraph p = new Paragraph(txt, font);
        PdfPCell cell = new PdfPCell(p);
        cell.setFixedHeight(cellHeight);
        cell.setNoWrap(true);
        table.addCell(cell);
    }

    /**
     * Returns the document header string.
     */
    private String getExportTitle(){
        // Also passed as the title of the separately rendered process image, so the page header
        // and the image use the same text.
        return SelroTiaMsg.Instance().Get("&Datei.TurtleExport");
    }

    /**
     * Build the footer text: process owner info, common footer info and
     * the last modification date of the source file.
     */
    private String buildFooterText(Object o, String path){

        // Parts are appended in a fixed order: owner, common footer info, last-modified date.
        // Because key starts empty and the later parts carry a leading LSEP, a missing owner
        // leaves the text starting with a separator; with owner A and footer info B the result is
        // A, LSEP, B, LSEP, then label and date. The argument o is the graph properties for the
        // page header and the Graph itself for the image export.
        String key = "";

        if (o != null){
            // The resolved owner is formatted and added only when StringUtil.length reports a
            // non-zero length, so an empty owner adds nothing.
            String valStr = ProcessOwnerResolver.resolve(o, path, true, "").format(true, true);
            if (StringUtil.length(valStr, true, 0) > 0) {
                key += valStr;
            }
        }

        String valStr = PdfConcatUtil.getFooterInfo();
        if (StringUtil.length(valStr, true, 0) > 0) {
            key += StringUtil.LSEP + valStr;
        }

        // The last-modified part is left out when feature F is set, when no source path is known
        // and when the reported file date is not positive.
        if(!SelroTiaSettings.isFeatureF()){

            if(filePath != null){
                long fileDate = File_Util.Instance().getLastModifiedMillis(filePath, true);
                if (fileDate > 0){
                    String proplbl = Messages.getInstance().Get("&Last_Modified");
                    String strDate = DateFormatUtil.format(DateFormat.getDateTimeInstance(), new Date(fileDate));
                    key += StringUtil.LSEP + proplbl + ": " + strDate;
                }
            }

        }

        return key;
    }

    /**
     * Add table cell with fixed height.
     * @param cellTexts Text for the cell
     * @param table Table with one column
     * @param font Font.
     * @param cellHeight Cell height.
     * @param fn if false, the cell border is removed
     */
    private void addBorderedCell(String cellTexts, PdfPTable table, Font font,
        float cellHeight, boolean fn){

        // Fixed height plus no-wrap keeps the text on one line at the footer height instead of
        // letting a long path add rows.
        Paragraph p = new Paragraph(cellTexts, font);
        PdfPCell c = new PdfPCell(p);
        c.setFixedHeight(cellHeight);
        c.setNoWrap(true);

        // The footer path cell is added with fn false, the same border setting the date cell next
        // to it uses.
        if (!fn){
            c.setBorderWidth(-1);
        }
        table.addCell(c);
    }

    /**
     * Add table cell with fixed height.
     * @param cellTexts Text for the cell
     * @param table Table with one column
     * @param font Font.
     * @param cellHeight Cell height.
     * @param fn if false, the right border is removed
     */
    private void addCellNoRightBorder(String cellTexts, PdfPTable table, Font font,
        float cellHeight, boolean fn){

        Paragraph p = new Paragraph(cellTexts, font);
        PdfPCell c = new PdfPCell(p);
        c.setFixedHeight(cellHeight);
        c.setNoWrap(true);

        if (!fn){
            c.setBorderWidthRight(0);
        }
        table.addCell(c);
    }

    /**
     * Scale i down to fit into the target size
     * @param i Image to be scaled
     * @param w target width
     * @param h target height
     * @return True if i is not null
     */
    private boolean scaleImageToFit(Image i, float w, float h){

        boolean ret = false;

        if (i!= null){

            float i_w = i.getWidth();
            float i_h = i.getHeight();
            float scale_factor = Math.min(w / i_w, h / i_h);

            if (scale_factor < 1.0){
                i.scaleAbsolute(scale_factor * i_w, scale_factor * i_h);
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Prepend the first default text (the caption) to the list items.
     * @param txts Text list, the caption is inserted at its start
     * @param fontList Default texts, the first entry is the caption
     * @return fontList if txts is null or empty, else the caption followed by the list items.
     */
    private String[] prependListItems(List<String> txts, String[] fontList){

        // The caption is inserted into txts itself, so the caller's list is changed. Example: txts
        // [A, B] with fontList [Roles, r1, r2] returns [Roles, A, B]. With a null or empty txts
        // the default array is returned unchanged, sample rows included; with a null first entry
        // the items are returned without a caption.
        String[] ret = fontList;

        if (txts != null && txts.size() > 0 && fontList != null) {

            Object first = ArrayUtil.elementAt(fontList, 0);
            if (first != null){
                txts.add(0, StringUtil.toString(first, true, ""));
            }

            ret = txts.toArray(new String[txts.size()]);
        }

        return ret;
    }

    /**
     * Load text content properties from graph
     */
    private void loadGraphTexts(Graph graph){

        // Nothing is loaded for a null graph, so the fields keep the values of the previous page.
        if (graph == null){
            return;
        }

        // Must run before the collectTexts calls: prependListItems takes the caption from index 0
        // of the current field, and this call has just made that the configured caption for each
        // enabled category.
        loadCategoryTexts();

        GraphTextCollector gc = new GraphTextCollector();

        // The collector is asked three times for different attributes, and each resulting map is
        // read below by short category keys such as ROLLE, whose value is turned into a list with
        // MapUtil.evalTo_Vector.
        Map stringTextList = gc.collect(graph, "TXT");
        Map categoryTxtList = gc.collect(graph, "KTXT");
        Map referenceList = gc.collect(graph, "REF");

        // Without any TXT entries in the graph the category fields keep the caption-only arrays
        // set by loadCategoryTexts.
        if (stringTextList != null && stringTextList.size() >= 1){

            overallDocTexts = collectTexts(new String[]{"GRAPH.UDOKUMENT"},
                new String[]{"UDOKUMENT"}, stringTextList, overallDocTexts);

            normTexts = collectTexts(new String[]{"GRAPH.NORM"},
                new String[]{"NORM"}, stringTextList, normTexts);

            equipmentTexts = collectTexts(new String[]{"GRAPH.EQUIPMENT"},
                new String[]{"EQUIPMENT"}, stringTextList, equipmentTexts);

            equipmentEmergencyTexts = collectTexts(new String[]{"GRAPH.EQUIPMENT.NOTFALL"},
                new String[]{"EQUIPMENT.NOTFALL"}, stringTextList, equipmentEmergencyTexts);

            // Rollen: combine category text (KTXT) and reference of each role
            if(SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled("GRAPH.ROLLE")){
                // Three parallel lists for roles: displayed text, category text and reference,
                // each of which may be null.
                Vector roleTexts1 = MapUtil.evalTo_Vector(stringTextList, "ROLLE", (Vector)null); // Rollen
                Vector roleTexts2 = MapUtil.evalTo_Vector(categoryTxtList, "ROLLE", (Vector)null); // Rolle Kategoriebezeichnung
                Vector tlist = MapUtil.evalTo_Vector(referenceList, "ROLLE", (Vector)null); // references

                // Rows are rebuilt from category text and reference only when the displayed texts
                // differ from the references and both other lists exist with equal length, so
                // index ii pairs the two values of one role. Example: category text Lead and
                // reference QA give Lead, QA; equal values appear once; one null gives the other
                // value; two nulls give an empty row.
                if(!ListUtil.sameContent(roleTexts1, tlist) && roleTexts2 != null && tlist != null
                    && roleTexts2.size() == tlist.size()){
                    roleTexts1 = new Vector<String>();
                    for(int ii=0; ii<roleTexts2.size(); ii++){
                        String ctxt = (String)roleTexts2.get(ii);
                        String value = (String)tlist.get(ii);
                        String s1;
                        if(ctxt != null && value == null){
                            s1 = ctxt;
                        }else if(ctxt == null && value != null){
                            s1 = value;
                        }else if(ctxt == null && value == null){
                            s1 = "";
                        }else if(ctxt.equals(value)){
                            s1 = ctxt;
                        }else{
                            s1 = ctxt+", "+value;
                        }
                        roleTexts1.add(s1);
                    }
                }
                // Roles bypass collectTexts, so no empty row is added when the graph has none; in
                // that case roleTexts keeps its caption-only array.
                roleTexts = prependListItems(ListUtil.toStringList(roleTexts1),roleTexts);
            }
            roleEmergencyTexts = collectTexts(new String[]{"GRAPH.ROLLE.NOTFALL"},
                new String[]{"ROLLE.NOTFALL"}, stringTextList, roleEmergencyTexts);
            personalTexts = collectTexts(new String[]{"GRAPH.PERSONAL"},
                new String[]{"PERSONAL"}, stringTextList, personalTexts);
            machineTexts = collectTexts(new String[]{"GRAPH.MASCHINE"},
                new String[]{"MASCHINE"}, stringTextList, machineTexts);
            inputTexts = collectTexts(new String[]{"GRAPH.INPUT"},
                new String[]{"INPUT"}, stringTextList, inputTexts);
            outputTexts = collectTexts(new String[]{"GRAPH.OUTPUT"},
                new String[]{"OUTPUT"}, stringTextList, outputTexts);
            kpiTexts = collectTexts(new String[]{"GRAPH.KENNZAHL"},
                new String[]{"KENNZAHL"}, stringTextList, kpiTexts);
            kpiEmergencyTexts = collectTexts(new String[]{"GRAPH.KENNZAHL.NOTFALL"},
                new String[]{"KENNZAHL.NOTFALL"}, stringTextList, kpiEmergencyTexts);

            // The document cell lists DOKUMENT and VPROZESS items together under the documentTexts
            // caption; only GRAPH.DOKUMENT decides whether an empty row is inserted.
            documentTexts = collectTexts(new String[]{"GRAPH.DOKUMENT", "GRAPH.VPROZESS"},
                new String[]{"DOKUMENT", "VPROZESS"}, stringTextList, documentTexts);

            documentEmergencyTexts = collectTexts(new String[]{"GRAPH.DOKUMENT.NOTFALL"},
                new String[]{"DOKUMENT.NOTFALL"}, stringTextList, documentEmergencyTexts);

            toolTexts = collectTexts(new String[]{"GRAPH.WERKZEUG"},
                new String[]{"WERKZEUG"}, stringTextList, toolTexts);

            chanceTexts = collectTexts(new String[]{"GRAPH.CHANCE"},
                new String[]{"CHANCE"}, stringTextList, chanceTexts);

            riskTexts = collectTexts(new String[]{"GRAPH.RISIKO"},
                new String[]{"RISIKO"}, stringTextList, riskTexts);

            goalTexts = collectTexts(new String[]{"GRAPH.ZIEL"},
                new String[]{"ZIEL"}, stringTextList, goalTexts);
        }
    }

    /**
     * Collect texts for one category or a group of categories.
     * Prepend the caption of the provided default array of texts.
     * @param prefixList Category keys
     * @param listItemList Keys of the texts in sourceTextList, one per category key
     * @param sourceTextList Key/value source
     * @param defaultTexts Template array of default texts
     * @return Array of collected texts, or null if no category is enabled or prefixList is empty.
     */
    private String[] collectTexts(String[] prefixList, String[] listItemList, Map<String, Object> sourceTextList, String[] defaultTexts ){

        // prefixList and listItemList are read pairwise, so listItemList needs at least as many
        // entries as prefixList. Example: prefixes GRAPH.DOKUMENT and GRAPH.VPROZESS, both
        // enabled, with item lists [d1] and [v1, v2] give [caption, d1, v1, v2].
        String[] targetTexts = null;

        int iLen = prefixList != null ? prefixList.length : 0;
        if (iLen < 1){
            return targetTexts;
        }

        // Only the first prefix governs the empty-row fallback below.
        String filterPrefix = prefixList[0];

        Vector<String> resultList = new Vector<String>();

        for(int i =0; i < prefixList.length; i++ ){

            String prefix = prefixList[i];
            String listItem = listItemList[i];

            // Items of a disabled category are ignored even when the graph holds them.
            if (SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled(prefix)) {
                Vector txts = MapUtil.evalTo_Vector(sourceTextList, listItem, (Vector)null);
                if (txts != null){
                    resultList.addAll(txts);
                }
            }
        }

        // insert empty text when list is empty
        if (resultList.size() < 1 && SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled(filterPrefix)){
            // An enabled first category with no items yields [caption, ""] so its cell still
            // appears with one empty row; if no category is enabled, or only later ones without
            // items, the result is null.
            resultList.add("");
        }

        if (resultList.size() > 0) {
            targetTexts = prependListItems(ListUtil.toStringList(resultList), defaultTexts);
        }

        return targetTexts;
    }

    /**
     * Perform turtle export of PROCESS, PROCESS_MODEL and PROCESS_CHAIN files.
     * @param propMap Map with parameters to export.
     * Supported keys are: GRAPH, PATH, TYPE, PKP, JCOMP, NODE.SORTMODE, CONCATENATE, PDF_PATH, PAGE_SIZE, FRONT, DIR, TITLE
     * @param nCleanupMode Mode passed to the export worker
     * @return ExportState
     */
    public ExportState doTurtleExport(Map propMap, int nCleanupMode) {
        System.out.println("Px_ProzessPdfExport.doTurtleExport: " + propMap);
        // The state starts at -1 and is only set to 0 by the export code on success, so an aborted
        // or failing run reads as failed.
        ExportState ret = new ExportState();
        ret.state = -1;

        // get parameters
        JComponent jcomp = (JComponent) MapUtil.evalTo_Object(propMap, "JCOMP", JComponent.class, null);
        // JCOMP controls the progress dialog. Without it no dialog is created, and the worker is
        // joined before ret is read.
        String dstRef = MapUtil.evalTo_String(propMap, "DIR", null);
        // DIR and TITLE are only used for the result dialog here; CONCATENATE defaults to true
        // when absent.
        String title = MapUtil.evalTo_String(propMap, "TITLE", null);
        Boolean concat = MapUtil.evalTo_Boolean(propMap, "CONCATENATE", null);
        String type = MapUtil.evalTo_String(propMap, "TYPE", null);

        // Post worker thread, keep UI responsive
        if (progressDialog == null && jcomp != null) {
            // The dialog is built only when none exists yet and a component is given; its text is
            // the turtle export label followed by an ellipsis.
            ProgressDialog dialog = ProgressDialog.forComponent(jcomp);
            progressDialog = dialog;
            Map m_p_map = ProgressDialog.defaultParams();
            m_p_map.put("TEXT", SelroTiaMsg.Instance().Get("&Datei.TurtleExport") + "...");
            dialog.setParams(m_p_map);
            dialog.prepare();
            dialog.pack();
        }

        // Cleared before the worker starts so a cancel from an earlier run on this instance does
        // not stop the new one.
        cancelFlag[0] = false;
        ExportWorker ew = new ExportWorker(this, propMap, ret, nCleanupMode);
        worker = new Thread(ew);
        worker.setName("turtleexport");
        // A daemon thread does not keep the JVM alive if the application exits during an export.
        worker.setDaemon(true);
        worker.start();
        if (progressDialog != null){
            progressDialog.setVisible(true);    // blocks until the dialog is closed
            progressDialog.setVisible(false);

            // The cancel request is recorded only after the dialog has closed; the worker sees it
            // through ThreadUtil.anyTrue at its next check.
            if (progressDialog.isCanceled()){
                cancelFlag[0] = true;
            }
        } else {
            try {
                worker.join();
            } catch (InterruptedException ex){
                // Restores the interrupt status so callers can see that the wait was interrupted;
                // ret is then read as far as the worker has filled it.
                Thread.currentThread().interrupt();
            }
        }

        List<ExportResult> resultList = ret.results;

        // Counted up front so a null result list is treated as empty.
        int resultNumber = resultList != null ? resultList.size() : 0;

        // Success path: a result dialog appears only for single-process exports or when
        // concatenation is off, and only for more than one row, so a single exported file shows no
        // dialog. Concatenated chains and models report nothing here on success.
        if (ret.state == 0 && !cancelFlag[0]){
            if(StringUtil.equals(type, ".P", false) || !BooleanUtil.booleanValue(concat, true)){
                List<ExportRow> export_result_list = buildExportRows(resultList);
                int iSize = export_result_list != null ? export_result_list.size() : 0;
                if (iSize > 1){
                    closeDialog.showResults(dstRef, export_result_list, title);
                    ret.dialogShown = true;
                }
            }
        } else { // overall state failed or cancelled

            // Failure or cancel path: every result becomes a row of caption and message, and the
            // dialog is shown only if some result has a non-zero code. If the merge step failed
            // while all per-file codes are 0, no dialog appears.
            boolean success = true;
            List<ExportRow> export_result_list = new ArrayList<>();

            for (int i = 0; i < resultNumber ; i ++){

                ExportResult er = ret.results.get(i);

                boolean bSuccess = er.code == 0;

                if (!bSuccess){
                    success = false;
                }

                String prcName = SelroTiaUtil.Instance().getProcessCaption(er.sourcePath, "");
                String errormsg = prcName + ": " + er.message;

                ExportRow er2 = new ExportRow();
                er2.success = bSuccess;
                er2.text = errormsg;

                export_result_list.add(er2);
            }

            if (!success){
                closeDialog.showResults(dstRef, export_result_list, title);
                ret.dialogShown = true;
            }
        }
        return ret;
    }

    /**
     * Create View of worker result.
     * @param worker_result_list
     * @return List of ExportRow
     */
    private List<ExportRow> buildExportRows(List<ExportResult> worker_result_list){

        List<ExportRow> export_result_list = new ArrayList<>();
        int iResult = worker_result_list != null ? worker_result_list.size() : 0;

        for (int i = 0; i < iResult; i ++){

            ExportResult er = worker_result_list.get(i);
            boolean bSuccess = er.code == 0;

            String propertyName = SelroTiaUtil.Instance().getProcessCaption(er.sourcePath, "");
            String filename = er.file != null ? er.file.getPath() : null;
            String filename2 = File_Util.Instance().getBaseName2(filename);

            // Results that produced no file show "no file created" in place of a file name.
            if (filename2 == null) {
                filename2 = "no file created";
            }

            String errormsg = er.message;

            // Row text is the caption alone when the message is "success", as exportProzessPdf
            // sets it, otherwise message, colon and caption, for example "wm failed: " followed by
            // the caption.
            if ("success".equals(errormsg)){
                errormsg = "" + propertyName;
            } else {
                errormsg = errormsg + ": " + propertyName;
            }

            ExportRow er2 = new ExportRow();
            er2.success = bSuccess;
            er2.text = errormsg;
            er2.fileName = filename2;

            export_result_list.add(er2);
        }

        return export_result_list;
    }

    /**
     * Performs the export described by propMap and stores the results in result.
     */
    void executeExport(Map propMap, ExportState result, int nCleanupMode){

        // The state is reset to failure first; each branch below sets 0 only when it finishes, and
        // in concatenate mode only assemblePdf does.
        result.state = -1;
        // Duplicate suppression applies per export run, not for the lifetime of the instance.
        seenPaths.clear();

        // get parameters
        String type = MapUtil.evalTo_String(propMap, "TYPE", null);
        String filename = MapUtil.evalTo_String(propMap, "PATH", null);
        // Kept for buildFooterText, which puts this file's last-modified date onto every page of
        // the export.
        filePath = filename;
        String pdf_path = MapUtil.evalTo_String(propMap, "PDF_PATH", null);
        String pagesize = MapUtil.evalTo_String(propMap, "PAGE_SIZE", null);
        Graph graph = (Graph) MapUtil.evalTo_Object(propMap, "GRAPH", Graph.class, null);
        ChainTableReader pkp = (ChainTableReader) MapUtil.evalTo_Object(propMap, "PKP", ChainTableReader.class, null);

        JComponent jcomp = (JComponent) MapUtil.evalTo_Object(propMap, "JCOMP", JComponent.class, null);

        int nodesort = MapUtil.evalTo_int(propMap, "NODE.SORTMODE", 0);
        // A single process (.P) is never concatenated; other types concatenate unless CONCATENATE
        // is false.
        boolean concat = StringUtil.equals(type, ".P", false)?false:MapUtil.evalTo_boolean(propMap, "CONCATENATE", true);
        String dstpath = MapUtil.evalTo_String(propMap, "DIR", null);
        MapUtil.evalTo_String(propMap, "TITLE", null);
        Boolean front = MapUtil.evalTo_Boolean(propMap, "FRONT", null);
        // Passed as the use-all switch to the collectors and as the last boolean of
        // exportProcessFiles.
        boolean useall = true;

        // Concatenate mode: processes are exported to temporary files without a front page, which
        // assemblePdf adds once to the merged document written to PDF_PATH. Types other than .PK
        // and .PM leave the state at -1.
        if (concat){

            if (StringUtil.equals(type, ".PK", false)){

                SelroTiaUtil.Instance().getChainCaption(filename, null);

                // cancelFlag is handed over so the listing of chain members can observe a cancel.
                List<RefPath> chainProcesses = ProcessChainRefs.listPTypeRefs(filename, true, useall, (Object)cancelFlag);

                int chainProcessCount = chainProcesses != null ? chainProcesses.size() : 0;
                List<String> chainProcessList = new ArrayList<>();

                for (int i = 0; i < chainProcessCount; i ++){
                    RefPath rp = chainProcesses.get(i);
                    chainProcessList.add(rp.path);
                }

                // export to temp files, no front page
                List<ExportResult> pdf_info_list = exportProcessFiles(chainProcessList, null, pagesize, null, useall, nCleanupMode);

                // PK: add PDFs into single PDF
                result.results.addAll(pdf_info_list);
                // The result entries must be added before assemblePdf, which merges exactly the
                // files listed in result.results.
                assemblePdf(result, pdf_path, front, type);

            }else if (StringUtil.equals(type, ".PM", false)){

                SelroTiaUtil.Instance().getChainCaption(filename, null);
                // Processes are collected from the model file path here; the non-concatenated
                // branch instead collects them from the graph passed in GRAPH.
                List<RefPath> exportProcessList = ProzessModell_Util.collectProcesses(filename,
                    true,
                    true,
                    useall,
                    nodesort,
                    true,
                    true,
                    (Object)cancelFlag
                    );

                int porzCount = exportProcessList != null ? exportProcessList.size() : 0;

                List<String> fileList = new ArrayList<>();

                for (int i = 0; i < porzCount; i ++){
                    RefPath rp = exportProcessList.get(i);
                    fileList.add(rp.path);
                }

                List<ExportResult> pdfInfo = exportProcessFiles(fileList, null, pagesize, null, useall, nCleanupMode); // no front page

                result.results.addAll(pdfInfo);

                // PM: model image page first
                String pfx = SelroTiaMsg.Instance().Get("&Prozessmodell") + ": ";
                // Header of the model image page: the Prozessmodell label, a colon and the model
                // caption.
                String header = SelroTiaUtil.Instance().getModelCaption(filename, pfx);

                // A failed image export returns null and the model is merged without an image
                // page; assemblePdf then finds no PX_PM_IMG file at index 0 and skips the "i"
                // labelling.
                File img = createImagePdf(graph, filename, header, pagesize);
                if(img != null){
                    ExportResult ier = new ExportResult();
                    ier.code = 0;
                    ier.caption = header;
                    ier.sourcePath = filename;
                    ier.file = img;
                    // Inserted at index 0 so the image page comes first in the merge and
                    // assemblePdf can recognise it at results[0].
                    result.results.add(0, ier);
                }
                assemblePdf(result, pdf_path, front, type);
            }

        } else {

            // Single process: written into DIR, with a front page when FRONT is true.
            if (StringUtil.equals(type, ".P", false)){

                SelroTiaUtil.Instance().getProcessCaption(filename, null);

                List<String> fileList = new ArrayList<>();
                fileList.add(filename);

                List<ExportResult> pdfInfo = exportProcessFiles(fileList, dstpath, pagesize, front, useall, nCleanupMode);
                result.results.addAll(pdfInfo);
                result.state = 0;

            }else if (StringUtil.equals(type, ".PK", false) && pkp != null){

                // PKP is only tested for presence; without it a non-concatenated chain export does
                // nothing and the state stays -1.
                SelroTiaUtil.Instance().getChainCaption(filename, null);

                List<RefPath> chainProcesses = ProcessChainRefs.listPTypeRefs(filename, true, useall, (Object)cancelFlag);
                int chainProcessCount = chainProcesses != null ? chainProcesses.size() : 0;
                List<String> fileList = new ArrayList<>();
                for (int i = 0; i < chainProcessCount; i ++){
                    RefPath rp = chainProcesses.get(i);
                    fileList.add(rp.path);
                }

                List<ExportResult> pdfInfo = exportProcessFiles(fileList,
                    dstpath,    // write to dir
                    pagesize, front, useall, nCleanupMode);

                result.results.addAll(pdfInfo);
                // State 0 only means the loop ran; failures of single processes are carried in
                // their result codes and reported by doTurtleExport.
                result.state = 0;

            }else if (StringUtil.equals(type, ".PM", false)){

                SelroTiaUtil.Instance().getModelCaption(filename, null);

                // Wraps the GRAPH from the map with its path so the model's processes are
                // collected from that graph.
                GraphPath gp = new GraphPath();
                gp.path = filename;
                gp.graph = graph;

                List<RefPath> exportProcessList = ProzessModell_Util.collectGraphProcesses(
                    gp,
                    true,
                    true,
                    useall,
                    nodesort,
                    true,
                    true,
                    cancelFlag
                    );

                int porzCount = exportProcessList != null ? exportProcessList.size() : 0;
                List<String> fileList = new ArrayList<>();
                for (int i = 0; i < porzCount; i ++){
                    RefPath rp = exportProcessList.get(i);
                    fileList.add(rp.path);
                }

                List<ExportResult> pdfInfo = exportProcessFiles(fileList,
                    dstpath,
                    pagesize,
                    front, useall, nCleanupMode);

                result.results.addAll(pdfInfo);
                result.state = 0;
            }

        }
    }

    /**
     * Merge the exported PDFs into dstPdf, with optional front page, table of contents and footers.
     */
    private void assemblePdf(ExportState result, String dstPdf, Boolean front, String type){

        // isProcessModel changes the page labels and the footer range because of the leading model
        // image page.
        boolean isProcessModel = ".PM".equals(type);
        // Every temporary file created during merging is appended to unmerged_pdf_path_list; each
        // step reads the last entry and appends its own output, and the whole list is deleted at
        // the end, so the last entry is the newest intermediate file.
        List<String> unmerged_pdf_path_list = new ArrayList<>();
        List<String> outlines = new ArrayList<>();
        List<String> pdf_path_list = new ArrayList<>();
        int nResultCount = result.results != null ? result.results.size() : 0;

        // gather the successful jobs
        for (int i = 0; i < nResultCount; i ++){
            ExportResult info = result.results.get(i);

            // Only successful results with a file are merged; a missing caption becomes "?" so
            // outlines stays parallel to the path list.
            if (info.code == 0 && info.file != null){

                String path = info.file.getPath();
                pdf_path_list.add(path);        // process document

                unmerged_pdf_path_list.add(path);
                String outline = info.caption;
                if (outline == null){
                    outline = "?";
                }
                outlines.add(outline);
            }
        }

        // All-or-nothing: one failed or cancelled result, including the -10 cancel marker from
        // exportProcessFiles, deletes the collected PDFs and returns with the state still -1.
        // Example: five results with only four files merge nothing.
        boolean success = pdf_path_list.size() == nResultCount;

        if(!success){
            File_Util.Instance().deleteFiles(unmerged_pdf_path_list, false, 0);
            return;
        }
        int insert_front_count = 0;     // front page counter

        // prepend the front page
        if (success && front != null && front){

            // The front page is created once for the merged document; its page count sets the
            // offsets for labels, footer stamping and page reordering.
            String frontpdf = ReportPdfBuilder.createFrontPage("REPORT.TURTLEEXPORT.FRONT");

            if (frontpdf != null){
                unmerged_pdf_path_list.add(0, frontpdf);
                outlines.add(0, SelroTiaMsg.Instance().Get("&report.Titel"));
                insert_front_count = PdfFiles.pageCount(frontpdf);

                // A front document without pages is dropped again so it does not shift any
                // offsets.
                if (insert_front_count < 1){
                    unmerged_pdf_path_list.remove(0);
                    outlines.remove(0);
                    File_Util.Instance().deleteFile(frontpdf, 0);
                }
            }
        }

        // create one pdf from N pdfs
        if(success){
            success = false;
            // The outlines give one bookmark per merged file; the merged file goes to the end of
            // the list and becomes the input of the next step.
            File pdfConcat = PdfFiles.concatenate(unmerged_pdf_path_list, outlines, true, false);
            if (pdfConcat != null){
                unmerged_pdf_path_list.add(pdfConcat.getPath());
                success = true;
            }
        }

        if(success){

            success = false;

            String mergedPdf_path = unmerged_pdf_path_list.get(unmerged_pdf_path_list.size() - 1);

            // Structure of the merged file, ordered by its integer keys, which the label code
            // below treats as page numbers.
            TreeMap<Integer, List<PgInf>> structure = PdfToc.readStructure(mergedPdf_path);

            // page labels relative to the front pages
            if (insert_front_count > 0 && structure != null && structure.size() > 0){
                TreeMap<Integer, List<PgInf>> newStructure = new TreeMap<Integer, List<PgInf>>();

                int pasPageIdx = 0;

                for (Map.Entry<Integer, List<PgInf>> p: structure.entrySet()){

                    Integer key = p.getKey();
                    List<PgInf> pageInfoList = p.getValue();
                    int nTocPgCnt = pageInfoList != null ? pageInfoList.size() : 0;

                    if (nTocPgCnt > 0){

                        PgInf pi = pageInfoList.get(0);

                        if (pasPageIdx == 0){
                            pi.pageLabel = "";
                            pi.hideLabel = true;
                        }else{
                            pi.pageLabel = String.valueOf(key - insert_front_count);
                        }
                    }

                    newStructure.put(key, pageInfoList);
                    pasPageIdx ++;
                }

                structure = newStructure;
            }

            // model image page is labelled "i"
            if (isProcessModel && structure != null && structure.size() > 0
                && StringUtil.contains(result.results.get(0).file.getPath(), "PX_PM_IMG", false)){

                // Reached only when the first result is the model image, recognised by the
                // PX_PM_IMG prefix of createImagePdf's temporary file; its file is non-null
                // because every result had a file to get this far. The image entry, index 1 after
                // a front page or else index 0, is labelled i and later entries shift by one more.
                // Example without front page: key 2 gets label 1.
                TreeMap<Integer, List<PgInf>> newStructure = new TreeMap<Integer, List<PgInf>>();

                int pasPageIdx = 0;
                int ignore_nbr = insert_front_count > 0 ? 1:0;

                for (Map.Entry<Integer, List<PgInf>> p: structure.entrySet()){

                    Integer key = p.getKey();
                    List<PgInf> pageInfoList = p.getValue();
                    int nTocPgCnt = pageInfoList != null ? pageInfoList.size() : 0;

                    if (nTocPgCnt > 0){
                        PgInf entry = pageInfoList.get(0);
                        if (pasPageIdx == ignore_nbr){
                            entry.pageLabel = "i";
                        }else{
                            entry.pageLabel = String.valueOf(key - insert_front_count - 1);
                        }
                    }

                    newStructure.put(key, pageInfoList);
                    pasPageIdx ++;
                }

                structure = newStructure;
            }

            String toctitle = SelroTiaMsg.Instance().Get("&report.Inhaltsverzeichnis");
            // The TOC is written to a new temporary file from the structure and the merged file;
            // the steps below treat its first tocPageCount pages as the table of contents,
            // followed by the front pages.
            String dstpath = File_Util.Instance().createTempPath("easyturtle/PX_TOC_", null, ".pdf", true);

            if (PdfToc.createToc(structure, mergedPdf_path, dstpath, toctitle, null, false) != null){
                unmerged_pdf_path_list.add(dstpath);
                success = true;
            }else{
                System.out.println("Px_ProzessPdfExport.exportProzessModellPdf: create toc failed");
            }
        }

        // Static TOC page count read from PdfToc right after createToc; footer range and
        // reordering depend on it, and with 0 both steps are skipped.
        int numberOfPages = PdfToc.tocPageCount;

        // add footers
        if (success && numberOfPages > 0 && stampFile != null){

            String srcpath = unmerged_pdf_path_list.get(unmerged_pdf_path_list.size() - 1);
            String dstpath2 = File_Util.Instance().createTempPath("easyturtle/PX_TMP_", null, "pdf", true);
            unmerged_pdf_path_list.add(dstpath2);
            // First stamped page: after the TOC, after the front pages and, for a model, after the
            // image page. Example: 2 TOC pages, 1 front page, model: pg1 = 2 + 1 + 1 + 1 = 5 and
            // pgn = results - 1.
            int pg1 = numberOfPages + 1;

            if (insert_front_count > 0){
                pg1 = pg1 + insert_front_count;
            }

            // pgn equals the number of merged documents, so the stamp covers one page per
            // document.
            int pgn = nResultCount;
            if(isProcessModel){
                pg1++;              // leave out model image page
                pgn--;              // leave out model image page
            }
            success = PdfFooter.stamp(srcpath, dstpath2,
                stampFile,
                pg1,            // stamp start page
                pgn,            // number of pages to stamp
                footerFont,
                13,             // vertical offset
                5);             // right/left margin
        }

        // move the front pages before the table of contents
        if(success && insert_front_count > 0 && numberOfPages > 0){

            // The merged file has the TOC pages before the front pages; the pages are reselected
            // so the front comes first. Example: 2 TOC pages, 1 front page, 10 pages in all: new
            // order 3, 1, 2, 4 to 10.
            success = false;
            String srcFile = unmerged_pdf_path_list.get(unmerged_pdf_path_list.size() - 1);

            FileInputStream fis = null;
            PdfReader reader = null;
            FileOutputStream fos = null;
            PdfStamper stamper = null;

            try {

                fis = new FileInputStream(srcFile);
                reader = new PdfReader(fis);

                // Bookmarks are read before selectPages reorders the pages, so their page targets
                // refer to the old order.
                List<Map<String, Object>> bookmarks = SimpleBookmark.getBookmarkList(reader);
                int fullRange = reader.getNumberOfPages();

                // toc pages
                List<Integer> rangeList = new ArrayList<Integer>();
                for (int i = 0; i < numberOfPages; i ++){
                    rangeList.add(i + 1);
                }

                // front pages
                List<Integer> frontRange = new ArrayList<Integer>();
                for (int i = 0; i < insert_front_count; i ++){
                    frontRange.add(numberOfPages + i + 1);
                }

                // remaining pages
                List<Integer> pgs = new ArrayList<Integer>();
                for (int i = numberOfPages + insert_front_count; i < fullRange; i ++){
                    pgs.add(i + 1);
                }

                List<Integer> selectedRange = new ArrayList<Integer>();
                selectedRange.addAll(frontRange);
                selectedRange.addAll(rangeList);
                selectedRange.addAll(pgs);

                // selectPages takes 1-based page numbers in the order they should appear.
                reader.selectPages(selectedRange);

                // The first two outline entries swap places and get new targets: the former second
                // entry leads and points to page 1, the former first follows and points to page
                // insert_front_count + 1. Later entries keep their targets because the pages after
                // the TOC and front block keep their positions. With one front page the targets
                // become 1 Fit and 2 Fit.
                if (bookmarks.size() > 1){

                    Map<String, Object> tocPage = bookmarks.remove(0);
                    Map<String, Object> contentsPage = bookmarks.remove(0);

                    HashMap<String, Object> frontPageInfo = new HashMap<>();
                    frontPageInfo.put("Title", tocPage.get("Title"));
                    frontPageInfo.put("Page", (insert_front_count + 1) + " Fit");
                    frontPageInfo.put("Action", tocPage.get("Action"));

                    bookmarks.add(0, frontPageInfo);

                    HashMap<String, Object> contentsPageInfo = new HashMap<>();
                    contentsPageInfo.put("Title", contentsPage.get("Title"));
                    contentsPageInfo.put("Page", "1 Fit");
                    contentsPageInfo.put("Action", contentsPage.get("Action"));

                    bookmarks.add(0, contentsPageInfo);
                }

                String dstFile = File_Util.Instance().createTempPath("easyturtle/PX_TMP_", null, "pdf", true);
                unmerged_pdf_path_list.add(dstFile);

                fos = new FileOutputStream(dstFile);
                stamper = new PdfStamper(reader, fos);
                stamper.setOutlines(bookmarks);
                // Closing the stamper writes the reordered file; the helpers in finally close
                // whatever is still open after an exception.
                stamper.close();

                reader.close();

                success = true;

            } catch(Exception ex){
                ex.printStackTrace();
            } finally{
                PdfFiles.closeStamper(stamper);
                IOUtil.Instance().close(fos);
                PdfFiles.closeReader(reader);
                IOUtil.Instance().close(fis);
            }
        }

        if (success){

            String src_pdf_path = unmerged_pdf_path_list.get(unmerged_pdf_path_list.size() - 1);

            // The last intermediate file is copied to the requested target; the state turns 0 only
            // when this copy succeeds.
            success = IOUtil.Instance().copyFile(src_pdf_path, dstPdf, 0);
        }

        if (success){
            result.state = 0;
        }

        // Deletes every intermediate file, including the per-process PDFs and the front page,
        // whether or not the merge succeeded.
        File_Util.Instance().deleteFiles(unmerged_pdf_path_list, false, 0);
    }

    /**
     * Build a list of exported files
     * @param filenameList Process files to export
     * @param dstdir Directory for the PDF files. null: create tmp files path
     * @param pagesize
     * @param front
     * @param isProcessModel
     * @param cleanupmode
     */
    private List<ExportResult>
        exportProcessFiles(List<String> filenameList,
        String dstdir,
        String pagesize,
        Boolean front,
        boolean isProcessModel,
        int cleanupmode){

        List<ExportResult> resultList = new ArrayList<>();

        int nSize = filenameList != null ? filenameList.size() : 0;
        int exportCount = 0;

        for (int i=0; i < nSize; i++){

            // Cancel is checked before each file; once set, one result with code -10 and message
            // canceled is appended and the loop ends, which makes assemblePdf reject the whole
            // merge.
            if (!ThreadUtil.anyTrue(cancelFlag)){

                String filenameRaw = filenameList.get(i);
                // Null entries are skipped without adding a result.
                if (filenameRaw == null){
                    continue;
                }

                String filename = File_Util.Instance().convertFileSeparator(filenameRaw, false);

                // Duplicates within the same run are skipped without a result, so the returned
                // list can be shorter than filenameList.
                if(seenPaths != null && !seenPaths.contains(filename.toLowerCase())){
                    seenPaths.add(filename.toLowerCase());
                    String caption = SelroTiaUtil.Instance().getProcessCaption(filename, null);

                    String dstpath;
                    // With a target directory the PDF is named after the process base name with a
                    // pdf extension; without one it goes to a temporary file that the merge step
                    // deletes later.
                    if (dstdir != null){
                        String basename = SelroTiaUtil.Instance().getFileBaseName(".P", filename);
                        dstpath = dstdir + "/" + basename;
                        dstpath = File_Util.Instance().replaceExtension(dstpath, "pdf");
                    }else{
                        dstpath = File_Util.Instance().createTempPath("easyturtle/PX_P_", null, "pdf", true);
                    }

                    // If importGraph returns null, exportProzessPdf reports "graph is null" for
                    // this process.
                    Graph graph = GraphExportUtil.Instance().importGraph(filename, true);

                    ExportResult pdfcreate_result = exportWithFront(graph, filename, caption, dstpath, pagesize, front, cleanupmode);
                    // index numbers the exported processes from 1, skipping duplicates and null
                    // entries.
                    pdfcreate_result.index = exportCount + 1;
                    resultList.add(pdfcreate_result);
                    exportCount++;
                }
            } else{ // cancelled
                ExportResult result = new ExportResult();
                result.code = -10;
                result.message = "canceled";
                resultList.add(result);
                break;
            }
        }

        return resultList;
    }

    /**
     * Create the process model image pdf
     * @return File with process model image or null on error
     */
    private File createImagePdf(Graph graph, String filename, String prozessname, String pagesize){

        File ret = null;
        // This prefix also marks the file for assemblePdf, which looks for PX_PM_IMG in the first
        // result's path.
        String outname = "easyturtle/PX_PM_IMG_";
        String dst_pdf_path = File_Util.Instance().createTempPath(outname, null, "pdf", true);

        Map map = new HashMap();
        map.remove("UseProzessImage");
        // The report parameters select only the model image: no front page, no process details or
        // steps, a single document, turtle export mode.
        map.put("TMPDOC", null);
        map.put("GRAPH", graph);
        map.put("PATH", filename);
        map.put("PROZESSNAME", prozessname);    // header
        map.put("FILENAME", dst_pdf_path);
        map.put("FRONT", false);                // no front page
        map.put("PAGESIZE", pagesize);
        map.put("ISPROZESSMODELL", true);
        map.put("UseProzessModellImage", true);
        map.put("UseProzessDetail", false);
        map.put("UseProzessSchritt", false);
        map.put("UseProzessSchrittDetail", false);
        map.put("SINGLEDOC", true);
        map.put("ISTURTLEEXPORT", true);

        // The sub-report answers with a map-like string; only its SUCCESS entry is evaluated.
        String retmsg = new ProzessModellSubReport().run(map, null, 1);

        System.out.println("UseProzessModellImage retmsg2="+retmsg);

        Map m = StringUtil.convertMapStringToMap(retmsg);

        if(MapUtil.evalTo_boolean(m, "SUCCESS", false)){

            String dst_pdf_path2 = File_Util.Instance().createTempPath(outname, null, "pdf", true);

            String[] inputPdfs = {dst_pdf_path, dst_pdf_path2};

            // PdfCopyUtil copies the report output into a second temporary file and only that copy
            // is returned; on failure the second file is removed.
            if(PdfCopyUtil.copy(inputPdfs, false)){
                ret = new File(dst_pdf_path2);
            }else{
                File_Util.Instance().deleteFile(dst_pdf_path2, 0);
            }

        }

        // The direct report output is deleted in every case.
        File_Util.Instance().deleteFile(dst_pdf_path, 0);

        return ret;
    }

    /**
     * Returns the name to display for a process.
     * @return The base name if REPORT.DISPLAY.SIMPLENAME is set in the project properties, else filename_org.
     */
    public static String getDisplayName(String filename_org){

        String filename = filename_org;

        // Read from the PROJECTPROPS section with default false, so the name is passed through
        // unchanged unless the project enables simple names.
        if (SelroTiaProps.Instance().getSectionBooleanValue("PROJECTPROPS",
            "REPORT.DISPLAY.SIMPLENAME", false)){
            filename = File_Util.Instance().getBaseName2(filename);
        }

        return filename;
    }

    /**
     * Export one process, prepend the front page and add the watermark for unlicensed versions.
     * @param front Retrieved from MapUtil.evalTo_Boolean(propMap, "FRONT", null)
     */
    private ExportResult exportWithFront(Graph graph, String srcpath, String caption,
        String dst_pdf_path, String pagesize, Boolean front, int nCleanupMode){

        ExportResult result = exportProzessPdf(graph, srcpath, caption, dst_pdf_path, pagesize, nCleanupMode);

        // Front page and watermark are only added to a successfully written page.
        if (result.code != 0){
            return result;
        }

        // insert front page
        if (front != null && front){

            // The front page is concatenated before the page into a temporary file that is copied
            // over the target. If concatenation returns null the page stays without front page and
            // the code stays 0; a failed copy sets -1.
            String form_feed = ReportPdfBuilder.createFrontPage("REPORT.TURTLEEXPORT.FRONT");

            if (form_feed != null){

                List<String> pdfsToConcat = new ArrayList<>();
                pdfsToConcat.add(form_feed);
                pdfsToConcat.add(dst_pdf_path);

                File resultFile = PdfFiles.concatenate(pdfsToConcat, null, true, true);

                if(resultFile != null){
                    String file_path = resultFile.getPath();

                    boolean bSuccess = IOUtil.Instance().copyFile(file_path, dst_pdf_path, 0);

                    if (!bSuccess){
                        // Merge failed
                        result.code = -1;
                    } else {
                        result.code = 0;
                    }
                    File_Util.Instance().deleteFile(file_path, 0); // Remove tmp file
                }
                File_Util.Instance().deleteFile(form_feed, 0); // Remove tmp file
            }
        }

        if (result.code == 0){

            // A set PREVER flag in the static configuration counts as unlicensed even when a
            // licence is present.
            boolean licensedVersion = SelroTiaUtil.Instance().isLicensedVersion();

            if (licensedVersion && SelroTia_StatCfg.Instance().getBoolValue(SelroTia_StatCfg.PREVER, false)){
                licensedVersion = false;
            }

            if (!licensedVersion){

                // Code -1 marks the page as failed until the watermarked file has replaced the
                // original.
                result.code = -1;
                String new_pdf_path_name = File_Util.Instance().createTempPath("easyturtle/PX_WM_", null, "pdf", true);
                // The watermark is written to a new temporary file, which is then renamed over the
                // original page.
                boolean bWMSuccess = Watermark.apply(dst_pdf_path, new_pdf_path_name, nCleanupMode);

                // On failure both the temporary and the target file are deleted, so result.file
                // names a file that no longer exists; assemblePdf and the result dialog go by the
                // non-zero code.
                if (!bWMSuccess){
                    File_Util.Instance().deletePath(new_pdf_path_name, false, nCleanupMode);
                    File_Util.Instance().deletePath(dst_pdf_path, false, nCleanupMode);
                    result.message = "wm failed";
                    result.code = -2;
                    return result;
                }

                // Rename WM file
                boolean bRenameSuccess = File_Util.Instance().renameFile(new_pdf_path_name, dst_pdf_path, true, nCleanupMode);

                // A failed rename also removes both files and returns code -3.
                if (!bRenameSuccess){
                    File_Util.Instance().deletePath(new_pdf_path_name, false, nCleanupMode);
                    File_Util.Instance().deletePath(dst_pdf_path, false, nCleanupMode);
                    result.message = "wm rename failed";
                    result.code = -3;
                    return result;
                }

                result.code = 0;
            }
        }

        return result;
    }

    /**
     * Create the turtle page of one process: header, category tables, inputs, process image, outputs and footer.
     * @param dst_pdf_path
     * @param pagesize_name
     * @param nCleanupMode
     * @return Export result
     */
    private ExportResult exportProzessPdf(Graph graph, String srcpath, String caption, String dst_pdf_path, String pagesize_name, int nCleanupMode) {

        System.out.println("-----Px_ProzessPdfExport.exportProzessPdf: "+caption);

        ExportResult ret = new ExportResult();
        ret.caption = caption;
        ret.sourcePath = srcpath;
        // Starts as failure with message unknown; only a completed page sets code 0 and message
        // success.
        ret.code = -1;
        ret.message = "unknown";

        if (graph == null){
            ret.message = "graph is null";
            return ret;
        }

        if (caption == null){
            ret.message = "prozess_name is null";
            return ret;
        }

        if (caption == null) {
            ret.message = "dst_pdf_path is null";
            return ret;
        }

        if (caption == null) {
            ret.message = "pageSizeTxt is null";
            return ret;
        }

        // Only a target ending in .pdf, checked by StringUtil.endsWith with its third argument
        // true, is written; otherwise the message stays unknown.
        if (!StringUtil.endsWith(dst_pdf_path, ".pdf", true)) {
            return ret;
        }

        // The project properties decide below whether the source path appears in the footer.
        TsProperties projectSettings = SelroTiaProps.Instance().getProjectProps();

        // Get Inputs
        loadGraphTexts(graph);

        // The category fields read by the tables below have just been refilled from this graph; a
        // graph without properties gets an empty set so the lookups return their defaults.
        Properties graphProps = graph.getGraphProps();
        if(graphProps== null){
            graphProps = new Properties();
        }

        // RTF descriptions are converted to text; an empty result means no description in the
        // header.
        String desc = StringUtil.trim(MapUtil.evalTo_String(graphProps, "GRAPH.TEXT", null));
        if (RTF_Util.Instance().isRTFText(desc)){
            desc = RTF_Util.Instance().getTextAs(desc, true, false, "");
        }

        boolean hasProcessDescription = desc != null && desc.length() > 0;

        String stampBlobPath = null;

        // The rotated variant of the page size is always used: null becomes A4rot, A4 becomes
        // A4rot, and A4rot stays unchanged.
        if (pagesize_name == null) {
            pagesize_name = "A4rot";
        } else if (!pagesize_name.endsWith("rot")) {
            pagesize_name += "rot";
        }

        Rectangle pageSize = PageSizeFactory.getInstance().getPageSize(pagesize_name);
        Document document = new Document();

        document.setPageSize(pageSize);
        document.setMargins(20,20,20,20);

        float l = document.leftMargin();
        float r = document.rightMargin();
        float t = document.topMargin();
        float b = document.bottomMargin();

        float pageWidth = pageSize.getWidth();
        float pageHeight = pageSize.getHeight();

        // Example: a page 842 pt wide with 20 pt margins gives 842 - 40 - 2 = 800.
        contentWidth = pageWidth-(l+r)-2;

        if (logoImage == null){
            logoImage = PdfImageUtil.loadReportHeaderLogoImage();
        }

        // Calculate page sizes
        float logoHeight = 16;
        // Header height is 16 without logo, logo height plus 4 with one, and at least 38 when a
        // description is shown. Example: a 30 pt logo gives 34, raised to 38 with a description.
        if (logoImage != null){
            logoHeight = logoImage.getPlainHeight() + 4;
        }

        if (hasProcessDescription){
            logoHeight = (logoHeight < 38 ? 38 : logoHeight);
        }

        float footerHeight = 16;

        // height left for the tables between header and footer
        float availHeight = pageHeight - (t + b) - 2 - logoHeight - footerHeight - 2;

        // The height left between header and footer is split into bands of 20, 20, 40 and 20
        // percent for the two category tables, the process row and the data table. Example: 595 pt
        // page height, 20 pt margins, no logo: 595 - 40 - 2 - 16 - 16 - 2 = 519, giving 103.8,
        // 103.8, 207.6 and 103.8.
        float rcCategoryTable = availHeight * 0.2f;
        float rcCategoryDetailTable = availHeight * 0.2f;

        // Row n holds the relative widths for a table of n + 1 columns; each row sums to 1.
        float categorieColumnWidths[][] =
        new float[][]{
            new float[]{1},
            new float[]{0.5f, 0.5f},
            new float[]{0.35f, 0.3f, 0.35f},
            new float[]{0.3f,0.2f, 0.2f, 0.3f}
            };

        float rcProcessTable = availHeight * 0.4f;

        // Inputs, process and outputs take a quarter, a half and a quarter of the row.
        float processInterfaceColumnWidths[] = new float[]{
            0.25f, 0.5f, 0.25f
            };

        float rcCategoryDataTable = availHeight * 0.2f;

        float dataColumnWidths[][] =
        new float[][]{
            new float[]{1},
            new float[]{0.5f, 0.5f},
            new float[]{0.35f, 0.3f, 0.35f},
            new float[]{0.3f,0.2f, 0.2f, 0.3f}
            };

        float padd = 2;

        stampMaxWidth = 0;
        stampMaxHeight = 0;
        // Horizontal centre of the middle column: left margin plus the input column plus half the
        // process column. Example: contentWidth 800 gives 20 + 200 + 200 = 420.
        stampCenterX = l + contentWidth * processInterfaceColumnWidths[0] + contentWidth * processInterfaceColumnWidths[1]/2;
        headerHeight = rcProcessTable - PdfTable.rowHeight - 4;
        // Vertical centre of the image cell counted from the bottom: the page is built top down,
        // so below the image lie only the data table band, the footer and the bottom margin.
        stampCenterY = b + footerHeight + rcCategoryDataTable + headerHeight/2 + 2;

        System.out.println("dst_pdf_path1="+dst_pdf_path);

        FileOutputStream fos = null;
        PdfWriter pdfWriter = null;

        try {

            // If the output stream cannot be opened, the exception is caught below and the result
            // stays failed.
            fos = new FileOutputStream(dst_pdf_path);
            pdfWriter = PdfWriter.getInstance(document, fos);

            document.open();

            String prozessheader = SelroTiaMsg.Instance().Get("&Prozess") + ": " + caption;
            // Header and footer texts are registered right after opening, before any table is
            // added.
            PdfConcatUtil.addHeaderFooter(document, prozessheader, getExportTitle(), buildFooterText(graphProps, srcpath));

            // Create Header
            Font minorHeaderFont = FontFactory.getFont(FontFactory.HELVETICA, 8);
            Font smaller = FontFactory.getFont(FontFactory.HELVETICA, 9);
            Font bolder = FontFactory.getFont(FontFactory.HELVETICA, 9, Font.BOLD);
            Font descriptionFont = FontFactory.getFont(FontFactory.HELVETICA, 8);
            Font spacingFont = FontFactory.getFont(FontFactory.HELVETICA, 3);

            // With a logo the header has a text column and a logo column of logo width plus 4; the
            // text column takes the rest, clamped at 0.
            int tableColumnCount = logoImage != null ? 2:1;
            PdfPTable headerTable = new PdfPTable(tableColumnCount);
            headerTable.setExtendLastRow(false);
            headerTable.setSpacingBefore(0f);
            headerTable.setSpacingAfter(0f);
            headerTable.setTotalWidth(contentWidth);
            headerTable.setLockedWidth(true);

            if (debugColors)headerTable.getDefaultCell().setBackgroundColor(Color.YELLOW);

            if (tableColumnCount == 2){

                float logoWidth = logoImage != null ? logoImage.getPlainWidth() + 4:0;
                float leftColumnWidth = contentWidth - logoWidth;
                if (leftColumnWidth < 0){
                    leftColumnWidth = 0;
                }

                headerTable.setTotalWidth(new float[]{leftColumnWidth, logoWidth});
            }

            String displayName = getDisplayName(caption);

            Paragraph combinedParagraph = new Paragraph();
            combinedParagraph.add(new Chunk(displayName, bolder));

            // The owner is appended to the bold name after a colon in the smaller font when it is
            // not empty.
            String role = ProcessOwnerResolver.resolve(graphProps, srcpath, true, null).format(false, true);

            if (StringUtil.safeLength(role, 0) > 0){
                String addval = ":" + role;
                combinedParagraph.add(new Chunk(addval, smaller));
            }

            // The description follows after a line set in a 3 pt font, which keeps the gap small.
            if (hasProcessDescription){
                combinedParagraph.add(Chunk.NEWLINE);
                combinedParagraph.add(new Chunk("  ", spacingFont));
                combinedParagraph.add(Chunk.NEWLINE);
                combinedParagraph.add(new Chunk(desc, descriptionFont));
            }

            PdfPCell textCell = new PdfPCell(combinedParagraph);
            // The fixed height limits the header row; text beyond it does not enlarge the cell.
            textCell.setFixedHeight(logoHeight);

            if (logoImage != null){
                textCell.setBorderWidthRight(0);
            }

            if (debugColors)textCell.setBackgroundColor(Color.GREEN);

            headerTable.addCell(textCell);

            if (logoImage != null){

                logoImage.setAlignment(Image.MIDDLE);
                PdfPCell logoCell = new PdfPCell(logoImage);
                logoCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                logoCell.setVerticalAlignment(Element.ALIGN_TOP);
                logoCell.setBorderWidthLeft(0);
                logoCell.setFixedHeight(logoHeight);
                logoCell.setPadding(padd);

                if (debugColors)logoCell.setBackgroundColor(Color.YELLOW);

                headerTable.addCell(logoCell);
            }

            document.add(headerTable);

            // First band: eight categories in display order, with no column-width table.
            PdfPTable categorieTable = PdfTable.bulldTableSmall(
                overallDocTexts, toolTexts, personalTexts, machineTexts,
                chanceTexts, riskTexts, goalTexts, normTexts,
                minorHeaderFont, smaller,
                contentWidth, availHeight,
                rcCategoryTable,
                null
                );

            if (categorieTable !=null){
                document.add(categorieTable);
            }

            // Second band: four categories; the remaining four slots are null and the column-width
            // table is passed.
            PdfPTable categorieTable2 = PdfTable.bulldTableSmall(
                equipmentTexts, equipmentEmergencyTexts, roleEmergencyTexts, roleTexts,
                null, null, null, null,
                minorHeaderFont, smaller,
                contentWidth, availHeight,
                rcCategoryDetailTable,
                categorieColumnWidths
                );

            if (categorieTable2 !=null){
                document.add(categorieTable2);
            }

            PdfPTable processInterfaceTable = new PdfPTable(3);
            processInterfaceTable.setExtendLastRow(false);
            processInterfaceTable.setSpacingBefore(0f);
            processInterfaceTable.setSpacingAfter(0f);
            processInterfaceTable.setTotalWidth(contentWidth);
            processInterfaceTable.setLockedWidth(true);

            // Set process table layout and inputs/outputs size
            processInterfaceTable.setWidths(new float[]{
                    processInterfaceColumnWidths[0] * 100,
                    processInterfaceColumnWidths[1] * 100,
                    processInterfaceColumnWidths[2] * 100
                });

            // The text widths for inputs and outputs are their column widths minus 2; fitTexts is
            // applied to the arrays before they are added as wrapped columns.
            float inputs_width = contentWidth * processInterfaceColumnWidths[0] - 2;
            float outputs_width = contentWidth * processInterfaceColumnWidths[2] - 2;

            PdfTable.fitTexts(inputTexts, inputs_width, minorHeaderFont, true, true);
            PdfTable.fitTexts(outputTexts, outputs_width, minorHeaderFont, true, true);

            // Inputs
            PdfTable.addWrappedColumn(inputTexts, processInterfaceTable, minorHeaderFont, smaller, rcProcessTable);

            PdfPTable processTable = new PdfPTable(1);
            // The middle column is a nested table: a shaded Prozess label row and the image cell
            // below it.
            PdfTable.addShadedCell(SelroTiaMsg.Instance().Get("&Prozess"), smaller, PdfTable.rowHeight, processTable);

            // empty cell, the process image is stamped onto it later
            PdfPCell imgCell = new PdfPCell();

            if (debugColors)imgCell.setBackgroundColor(Color.CYAN);

            imgCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            imgCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            imgCell.setBorder(0);
            // The cell height equals stampMaxHeight, so the image stamped later fits the space
            // this cell reserves.
            imgCell.setFixedHeight(headerHeight);

            processTable.addCell(imgCell);

            imgCell.getWidth();
            imgCell.getHeight();

            // The image may take the width of the middle column minus 2.
            stampMaxWidth = contentWidth * processInterfaceColumnWidths[1] - 2;
            stampMaxHeight = headerHeight;

            // Create the process image pdf
            File stampBlobFile = File_Util.Instance().createTempFile("easyturtle/PX_B_", (String)null, ".pdf");

            // If no temporary file can be created, the image is skipped for this page.
            stampBlobPath = stampBlobFile != null ? stampBlobFile.getPath() : null;

            String properties = SelroTiaUtil.Instance().getDocProperties(srcpath, null);
            String title = getExportTitle();
            String footer = buildFooterText(graph, srcpath);

            // The process graph is rendered into its own PDF at the blob path; a non-zero result
            // deletes that file and clears the path, so the page is written without image.
            int result = new PdfExporter().exportJComponentToPdf(
                srcpath,
                graph,
                stampBlobPath,
                false, null, -1, false,
                null,false,properties, title, footer
                );

            if (result != 0){
                File_Util.Instance().deleteFile(stampBlobPath, cleanupMode);
                stampBlobPath = null;
            }
            // The image is stamped after the document has been written.

            processInterfaceTable.addCell(processTable);

            // Outputs
            PdfTable.addWrappedColumn(outputTexts, processInterfaceTable, minorHeaderFont, smaller, rcProcessTable);

            document.add(processInterfaceTable);

            // Data band below the process row: key figures and documents together with their
            // emergency variants.
            PdfPTable categorieTable3 = PdfTable.bulldTableSmall(
                kpiTexts, kpiEmergencyTexts, documentEmergencyTexts, documentTexts,
                null, null, null, null,
                minorHeaderFont, smaller,
                contentWidth, availHeight,
                rcCategoryDataTable,
                dataColumnWidths
                );

            if (categorieTable3 !=null){
                document.add(categorieTable3);
            }

            PdfPTable footerTable = new PdfPTable(2);
            footerTable.setExtendLastRow(false);
            footerTable.setSpacingBefore(0f);
            footerTable.setSpacingAfter(0f);
            footerTable.setTotalWidth(contentWidth);
            footerTable.setLockedWidth(true);

            // Footer path: the source path without the .eyt suffix, made canonical, and blanked
            // unless REPORT.FOOTER.PATH is set.
            String path = StringUtil.stripTrailingString(srcpath, ".eyt", true);
            String filename2 = File_Util.Instance().getCanonicalPath(path, true, 0);

            if (!projectSettings.getProperty("REPORT.FOOTER.PATH", true)){
                filename2 = "";
            }

            addBorderedCell(filename2, footerTable, footerFont, footerHeight, false);

            // The date cell is right-aligned next to the path cell.
            String s = dateFormat.format(today);
            Phrase phrase = new Phrase(s, footerFont);

            PdfPCell pdfCell = new PdfPCell(phrase);
            pdfCell.setFixedHeight(footerHeight);
            pdfCell.setNoWrap(true);
            pdfCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            pdfCell.setBorderWidth(-1);
            footerTable.addCell(pdfCell);

            document.add(footerTable);

            // Success is recorded only after the last table is added; an exception before this
            // leaves code -1 and is only printed.
            ret.file = new File(dst_pdf_path);
            ret.code = 0;
            ret.message = "success";

            System.out.println("dst_pdf_path2="+dst_pdf_path +": OK");

        } catch(Exception ex){
            System.out.println("ERR_182951060294: "+ex);
        } finally{
            // Closing the document flushes the page to the output stream, which the writer and
            // stream helpers then close.
            PdfFiles.closeDocument(document);
            PdfFiles.closeWriter(pdfWriter);
            IOUtil.Instance().close(fos);
        }

        // Add the process image
        if(stampBlobPath != null
        &&  stampMaxWidth > 0
        &&  stampMaxHeight > 0
        ){
            // The stamped page is written to another temporary file and copied back over the
            // target; if stamping fails the page keeps its empty image cell.
            File taf = File_Util.Instance().createTempFile("easyturtle/PX_B_", (String)null, ".pdf");
            String tafid = taf != null ? taf.getPath() : null;

            if (stampOverlay(dst_pdf_path, stampBlobPath, tafid)){
                IOUtil.Instance().copyFile(tafid, dst_pdf_path, cleanupMode);
            }

            File_Util.Instance().deleteFile(tafid, cleanupMode);
            File_Util.Instance().deleteFile(stampBlobPath, cleanupMode);
        }

        // A cancel that arrives while the page is built deletes the finished page and reports -10
        // interrupted.
        if(ThreadUtil.anyTrue(cancelFlag)){
            File_Util.Instance().deletePath(dst_pdf_path, false, nCleanupMode);
            ret.code = -10;
            ret.message = "interrupted";
            return ret;
        }

        return ret;
    }

    /**
     * Place page 1 of srcInsert_path, scaled to the stamp area, onto page 1 of src_path and write dst_path.
     * @return True on success.
     */
    boolean stampOverlay(String src_path, String srcInsert_path, String dst_path){

        boolean ret = false;

        // Empty or null paths return false without touching any file.
        if (src_path == null || src_path.length() < 1){
            return ret;
        }

        if (srcInsert_path == null || srcInsert_path.length() < 1){
            return ret;
        }

        if (dst_path == null || dst_path.length() < 1){
            return ret;
        }

        // Only page 1 is used, both of the image PDF and of the target.
        int srcPageNum = 1;

        // scale the blob
        Rectangle blobPageSize = PdfConcatUtil.getPageSize(srcInsert_path, srcPageNum);
        // Without a page size for the image the stamp is skipped.
        if(blobPageSize == null){
            return ret;
        }

        float blobWidth = blobPageSize.getWidth();
        float blobHeight = blobPageSize.getHeight();

        float footer_margin = 2;

        // The scale fits the image into the maximum width and into the maximum height minus the 2
        // pt margin and is capped at 1, so the image is shrunk but never enlarged. Example: a 1000
        // by 500 image and a 400 by 200 area give min(0.4, 198 / 500) = 0.396 and a 396 by 198
        // stamp.
        float scale_factor = Math.min(stampMaxWidth / blobWidth, (stampMaxHeight-footer_margin) / blobHeight);

        if(scale_factor > 1){
            scale_factor = 1;
        }

        float stampWidth = blobWidth * scale_factor;
        float stampHeight = blobHeight * scale_factor;
        // Lower left corner of the centred image; the 2 pt margin moves it up.
        float stampOffsetX = stampCenterX - stampWidth / 2;
        float stampOffsetY = stampCenterY - stampHeight/2 + footer_margin; // Ecke unten links

        FileInputStream fis = null;
        PdfReader reader = null;
        FileOutputStream fos = null;
        PdfStamper stamper = null;

        FileInputStream fis2 = null;
        PdfReader reader2 = null;

        try {

            // main content
            fis = new FileInputStream(src_path);
            reader = new PdfReader(fis);

            fos = new FileOutputStream(dst_path);
            stamper = new PdfStamper(reader, fos);

            // stamp source file
            fis2 = new FileInputStream(srcInsert_path);
            reader2 = new PdfReader(fis2);

            PdfContentByte canvas = stamper.getOverContent(srcPageNum);
            PdfImportedPage blobPage = stamper.getImportedPage(reader2, srcPageNum);

            // The transform scales both axes by scale_factor and moves the image to the offset,
            // drawn over the existing page content.
            canvas.addTemplate(blobPage, scale_factor, 0, 0, scale_factor, stampOffsetX, stampOffsetY);
            // Success is reported once the template is placed; the file is written when the
            // stamper is closed in finally.
            ret = true;

        } catch (Exception ex){
            ex.printStackTrace();
        } finally {

            PdfFiles.closeStamper(stamper);
            IOUtil.Instance().close(fos);
            PdfFiles.closeReader(reader);
            PdfFiles.closeReader(reader2);
            IOUtil.Instance().close(fis);
            IOUtil.Instance().close(fis2);
        }

        return ret;
    }
}
