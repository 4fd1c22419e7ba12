/*
 * Builds process documentation PDFs from diagram files. For each input path it loads the graph and
 * writes each process complex as one table. It then stamps a footer and a header onto the pages
 * and renames the result to a temp target. createProzessDokuForList drives the run: it collects
 * the per-process PDFs and, unless SINGLE_PROZESS is set, merges them, stamps continuous footers,
 * prepends a table of contents, moves optional front pages ahead of it and copies the last
 * produced file to the target. Every step writes a new temporary file whose path goes into a list,
 * and that list is deleted at the end or on any failure. measureHeader stores the header height in
 * an instance field that writeProzessTable reads for its top margin, so it must run first, and
 * cancellation is polled through the passed Future.
 */
package selrotia.prozessdokuitext;

import java.awt.Color;
import java.awt.image.BufferedImage;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.Future;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import ts.gui.Messages;
import ts.pdf.PdfFileUtil;
import ts.pdf.PdfToc;
import ts.pdf.TocEntry;
import core.util.DateFormatUtil;
import core.util.File_Util;
import core.util.IOUtil;
import core.util.ImageUtil;
import core.util.MapUtil;
import core.util.StringUtil;
import core.util.ThreadUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaSettings;
import selrotia.SelroTiaUtil;
import selrotia.ProcessOwner;
import selrotia.pdfutil.PdfConcatUtil;
import selrotia.reportitext.PageSizeFactory;
import selrotia.reportitext.ReportPdfBuilder;
import selrotia.reportitext.FooterStamper;
import selrotia.diag.analyze.VProzessAnalyse;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.rtf.rtfeditor.RTF_Util;

/**
 * An instance holds the header height of the process currently being built, so parallel calls on
 * one instance would share that value.
 */
public class ProzessDokuExport {

    /**
     * Helvetica 10 pt for every step cell; the complex title cell is built without a font and uses
     * iText's default.
     */
    private Font font = FontFactory.getFont(FontFactory.HELVETICA, 10, Font.NORMAL);
    /**
     * Height of the ProzessDokuToc header, set by measureHeader and added to the top margin in
     * writeProzessTable; it stays zero until measureHeader has run.
     */
    private float headerHeight;

    private static int grayLevel= 251;
    /**
     * Near-white gray, 251 of 255 on each channel, used as the background of the complex title
     * row.
     */
    private static Color headerBackground = new Color(grayLevel,grayLevel,grayLevel);

    /**
     * Built once when the class loads; it maps a node's NODE.CTYPE value to its icon, and types
     * missing from the map get a blank icon in writeProzessTable.
     */
    private static Map<String, Icon> nodeIcons= new Diagram_Graph().getBasicNodeToIconMap();

	/**
	 * Returns one result per attempted process, then at most one summary entry: either the final
	 * file or the reason the run stopped. The two input checks below return a single entry without
	 * touching any file. The caller's props only supply options; the per-process options are
	 * copied into a fresh map for each createProzessDoku call.
	 */
	public List<ProzessDokuResult> createProzessDokuForList(String outDir, List<String> prozessList,
			Map props, String outputFinalPDFPath,Future task) {

        List<ProzessDokuResult> outFileList= new ArrayList<ProzessDokuResult>();
        System.out.println("Prozessdoku_Export.createProzessDokuForProzessList");

        // A null list counts as empty and ends in the "no processes" result.
        int zahl_prozesse= (prozessList!=null ? prozessList.size() : 0);

        if(zahl_prozesse<1)  {
            ProzessDokuResult res= new ProzessDokuResult();
            res.inputPath= "";
            res.message= "Keine Prozesse gefunden";
            outFileList.add(res);
            return outFileList;
        }
        if(outputFinalPDFPath==null) {
            ProzessDokuResult res= new ProzessDokuResult();
            res.inputPath= "";
            res.message= "Keine Zieldatei angegeben";
            outFileList.add(res);
            return outFileList;
        }

        // Missing keys fall back to an A4 page, no footer, no front page and merged mode.
        String pageSize= MapUtil.evalTo_String(props, "PAGE_SIZE", "A4");
        boolean makeFooter= MapUtil.evalTo_boolean(props, "MAKE_FOOTER", false);
        MapUtil.evalTo_boolean(props, "CREATE_TOC", false);
        // When set, the per-process files get no continuous footer, TOC or page reordering; they
        // are merged only if a front page was made.
        boolean singleProzess= MapUtil.evalTo_boolean(props, "SINGLE_PROZESS", false);
        boolean makeFrontPage= MapUtil.evalTo_boolean(props, "FRONT_PAGE", false);

        boolean exportVProzessText= MapUtil.evalTo_boolean(props, "EXPORTVPROZESSETEXT", false);
        boolean bemerkColEnabled= MapUtil.evalTo_boolean(props, "BEMERKCOLENABLED", false);
        boolean numColEnabled= MapUtil.evalTo_boolean(props, "NUMCOLENABLED", false);

        // Counts processes attempted, whether their PDF succeeded or not; it is used only in the
        // cancel message.
        int iProzess= 0;
        boolean cancelTask= false;
        // The file list and the title list below are parallel, so the n-th title labels the n-th
        // PDF in the merge, and every insert or removal must touch both at the same index. The
        // file list also collects each temp file made later, so deleting it cleans up the whole
        // run.
        List<String> pdfFileNameList= new ArrayList<String>();
        List<String> pdfTitleList= new ArrayList<String>();
        int frontPageCount= 0;

        for(int i= 0;i<zahl_prozesse && !cancelTask;i++) {

            // Check if cancelled
            if(ThreadUtil.queryStopObject(task)) {
                // Stops before loading the next graph; the files already made are deleted after
                // the loop.
                cancelTask= true;
                break;
            }

            // Load zed-graph
            // -----------------
            String inpPath= prozessList.get(i);
            // If this yields null, createProzessDoku reports a file-not-found message for this
            // process and the loop goes on.
            Graph graph= GraphExportUtil.Instance().importGraph(inpPath, true);

            // create prozessdoku pdf-document for a single prozess
            // ------------------------------------------------------
            String outPDFPath= File_Util.Instance().createTempFilePath("easyturtle/PDOKU_P_", null, "pdf", true);
            // Fresh option map per process; createProzessDoku renames its finished file onto
            // outPDFPath.
            Map prop= new HashMap();
            prop.put("GRAPH", graph);
            prop.put("OUT_PDF_PATH", outPDFPath);
            prop.put("INP_PATH", inpPath);
            prop.put("MAKE_FOOTER", makeFooter);
            prop.put("EXPORTVPROZESSETEXT", exportVProzessText);
            prop.put("PAGE_SIZE", pageSize);
            prop.put("BEMERKCOLENABLED", bemerkColEnabled);
            prop.put("NUMCOLENABLED", numColEnabled);

            // Per-process documents are built without a front page offset; front pages are handled
            // only after merging.
            int numFrontPages= 0;
            ProzessDokuResult inRes= createProzessDoku(prop, numFrontPages);
            outFileList.add(inRes);

            iProzess++;

            // create result
            // --------------
            if(inRes.success) {
                // Only successful files with an output enter the merge, while failed processes
                // still keep their result entry with its message.
                File pdfFile= inRes.outputFile;
                if(pdfFile != null) {
                    pdfFileNameList.add(pdfFile.getPath());
                    String zTitle= SelroTiaUtil.Instance().getDisplayName(inpPath, "");
                    pdfTitleList.add(zTitle);
                }
            }
        }
        // Check if cancelled
        // -------------------
        int count_out_files= outFileList.size();
        // count of results list
        if(count_out_files>=1 && !cancelTask) {

            // Number of front pages actually produced; it is zero when none were requested or the
            // generated file had no pages.
            int numFrontPages= 0;
            if(count_out_files>0 && makeFrontPage) {
                // Yields the path of a separate front page PDF, or null when none was made.
                String outputPDFPath= ReportPdfBuilder.createFrontPage("REPORT.PROZESSDOKU.FRONT");
                if(outputPDFPath!=null) {
                    // Index 0 places the front page and its title ahead of all process files in
                    // the merge.
                    pdfFileNameList.add(0, outputPDFPath);
                    String frontPageTitle= SelroTiaMsg.Instance().Get("&report.Titel");
                    pdfTitleList.add(0, frontPageTitle);
                    numFrontPages= PdfFileUtil.getPageCount(outputPDFPath);
                    // A front page without pages is dropped from both lists and deleted, so the
                    // merge never sees it.
                    if(numFrontPages<1) {
                        pdfFileNameList.remove(0);
                        pdfTitleList.remove(0);
                        File_Util.Instance().deleteFile(outputPDFPath,0);
                    }
                }
            }

            // Check if cancelled
            // -------------------
            if(ThreadUtil.queryStopObject(task)) {
                // Deleting the whole list removes every per-process PDF and the front page, so a
                // cancelled run leaves no temp files.
                ProzessDokuResult inRes= new ProzessDokuResult();
                inRes.message= "Abbruch";
                inRes.success= false;
                outFileList.add(inRes);
                File_Util.Instance().deleteFiles(pdfFileNameList, false, 0);
                return outFileList;
            }

            boolean bRet=false;
            if(singleProzess) {

                // merge pdf files to one
                // -----------------------------
                if(numFrontPages>0) {
                    // Merges the front page with the process files. With no front page nothing is
                    // merged, and the last process PDF in the list becomes the copied result.
                    File mergedPDF= PdfFileUtil.concat(pdfFileNameList, pdfTitleList, true, false);
                    if(mergedPDF==null) {
                        ProzessDokuResult inRes= new ProzessDokuResult();
                        inRes.message= "Fehler PDF Dateien zusammenf\u00fcgen";
                        inRes.success= false;
                        outFileList.add(inRes);
                        File_Util.Instance().deleteFiles(pdfFileNameList, false, 0);
                        return outFileList;
                    }
                    // Appended last so that the copy step below picks the merged file.
                    pdfFileNameList.add(mergedPDF.getPath());
                }
            } else {

                // merge pdf files to one
                // ----------------------
                File mergedPDF= PdfFileUtil.concat(pdfFileNameList, pdfTitleList, true, false);
                if(mergedPDF==null) {
                    ProzessDokuResult inRes= new ProzessDokuResult();
                    inRes.message= "Fehler PDF Dateien zusammenf\u00fcgen";
                    inRes.success= false;
                    outFileList.add(inRes);
                    File_Util.Instance().deleteFiles(pdfFileNameList, false, 0);
                    return outFileList;
                }
                // The merged file is the input of the footer step and is listed for deletion like
                // every other intermediate file.
                String pdfPath1= mergedPDF.getPath();
                pdfFileNameList.add(pdfPath1);

                // make footer on all pages of
                // the merged file
                // -----------------------------------
                String outMarkPDFPath= File_Util.Instance().createTempFilePath("easyturtle/PDOKU_X_", null, "pdf", true);
                // Listed before the footer is written, so a partly written output is also deleted
                // if the step fails.
                pdfFileNameList.add(outMarkPDFPath);
                // Pages up to numFrontPages get no footer, and numbering restarts at 1 on the
                // first process page; with one front page, page 2 is labelled 1.
                bRet= addFooter(pdfPath1, outMarkPDFPath,numFrontPages, 0);
                if(!bRet) {
                    ProzessDokuResult inRes= new ProzessDokuResult();
                    inRes.message= "Fehler Fusszeile erstellen";
                    inRes.success= false;
                    outFileList.add(inRes);
                    File_Util.Instance().deleteFiles(pdfFileNameList, false, 0);
                    return outFileList;
                }

                // Reads the bookmarks of the footered file as a TreeMap from page number to a list
                // of TocEntry, iterated in page order.
                TreeMap tocMap= PdfToc.readToc(outMarkPDFPath);
                if(numFrontPages>0) {
                    if(tocMap!=null && tocMap.size()>0) {
                        // modify 'Titelblatt' mit Seitenzahl
                        // --------------------------------------------
                        TreeMap tm= new TreeMap();
                        // Counts map entries. Entry 0, at the lowest page, belongs to the first
                        // merged file, here the front page, so its TOC line shows no number. Each
                        // later entry shows its page minus the front pages to match the footer: a
                        // process starting on page 4 after 1 front page is listed as 3.
                        int md_cnt= 0;
                        for (Iterator it=tocMap.entrySet().iterator();it.hasNext(); ) {
                            Map.Entry entry= (Map.Entry)it.next();
                            Integer number_key= (Integer)entry.getKey();
                            int page_num= number_key;
                            List group= (List)entry.getValue();
                            int group_count= (group!=null ? group.size() : 0);
                            if(group_count>0) {
                                // Only the first TocEntry of each page's group gets its label
                                // changed.
                                TocEntry tocEntry= (TocEntry)group.get(0);
                                if(md_cnt==0)  {
                                    tocEntry.pageLabel= "";
                                    tocEntry.hidePageNumber= true;
                                } else {
                                    tocEntry.pageLabel= String.valueOf(page_num-numFrontPages);
                                }
                            }
                            tm.put(number_key, group);
                            md_cnt++;
                        }
                        tocMap= tm;
                    }
                }

                // create table of content
                // ------------------------
                String toc_caption= SelroTiaMsg.Instance().Get("&report.Inhaltsverzeichnis");
                // The reorder step below treats the first tocPageCount pages of this file as the
                // TOC and the next numFrontPages pages as the front pages.
                String outPDFPath2= File_Util.Instance().createTempFilePath("easyturtle/PDOKU_TOC_", null, "pdf", true);
                pdfFileNameList.add(outPDFPath2);
                // A null return means the TOC file was not made, and the run ends with an error
                // entry.
                if(PdfToc.createTocPdf(tocMap, outMarkPDFPath, outPDFPath2, toc_caption, null, false)==null) {
                    ProzessDokuResult inRes= new ProzessDokuResult();
                    inRes.message= "Fehler Inhaltsverzeichnis erstellen";
                    inRes.success= false;
                    outFileList.add(inRes);
                    File_Util.Instance().deleteFiles(pdfFileNameList, false, 0);
                    return outFileList;
                }

                // Check if cancelled
                // -------------------
                if(ThreadUtil.queryStopObject(task)) {
                    ProzessDokuResult inRes= new ProzessDokuResult();
                    inRes.message= "Abbruch";
                    inRes.success= false;
                    outFileList.add(inRes);
                    File_Util.Instance().deleteFiles(pdfFileNameList, false, 0);
                    return outFileList;
                }

                // reorg pages if needed
                // ----------------------
                int numTocPages= PdfToc.tocPageCount;
                // Reordering is needed only when front pages exist; without them the TOC already
                // leads and the file is copied as it is.
                if(numFrontPages>0 && numTocPages>0) {

                    // reorg pages
                    // ------------
                    String outReorgPDFPath= pdfFileNameList.get(pdfFileNameList.size() - 1); // last element
                    bRet= false;
                    FileInputStream fis= null;
                    PdfReader reader= null;
                    FileOutputStream fos= null;
                    PdfStamper stamper= null;
                    try {
                        fis= new FileInputStream(outReorgPDFPath);
                        reader= new PdfReader (fis);
                        // The outlines are read before selectPages, so their page numbers refer to
                        // the original order.
                        List<Map<String, Object>> bookmark= SimpleBookmark.getBookmarkList(reader);

                        // create the new page mix
                        // ------------------------
                        int max_pages= reader.getNumberOfPages();
                        List range= new ArrayList();
                        for(int i1= 0;i1<numTocPages;i1++) {
                            range.add(i1 + 1);
                        }
                        List range2= new ArrayList();
                        for(int i1= 0;i1<numFrontPages;i1++) {
                            range2.add(numTocPages + i1 + 1);
                        }
                        List range3= new ArrayList();
                        for(int i1= numTocPages + numFrontPages;i1<max_pages;i1++) {
                            range3.add(i1 + 1);
                        }
                        // The new order is front pages, then TOC, then the rest unchanged. With 2
                        // TOC pages, 1 front page and 10 pages it is [3, 1, 2, 4, 5, ..., 10].
                        // Pages past numTocPages+numFrontPages keep their positions, so their
                        // bookmarks stay valid.
                        List listNewPages= new ArrayList();
                        listNewPages.addAll(range2);
                        listNewPages.addAll(range);
                        listNewPages.addAll(range3);

                        reader.selectPages(listNewPages);

                        // modify 'title page/table of contents' at the begging
                        // ------------------------------------------------------
                        if(bookmark.size()>1) {
                            // The first two bookmarks are rebuilt, keeping only Title, Page and
                            // Action. After both inserts at index 0, the former second entry comes
                            // first and points to page 1. The former first entry points to page
                            // numFrontPages+1, for example page 2 with one front page, where the
                            // TOC now starts.
                            Map<String, Object> entry1= bookmark.remove(0);      // first element
                            Map<String, Object> entry2= bookmark.remove(0);      // second element
                            // modify
                            HashMap<String, Object> map= new HashMap<String, Object>();
                            map.put("Title", entry1.get("Title")); // back first element
                            map.put("Page", (numFrontPages + 1) + " Fit"); // page past the front pages
                            map.put("Action", entry1.get("Action"));
                            bookmark.add(0, map);

                            // modify
                            map= new HashMap<String, Object>();
                            map.put("Title", entry2.get("Title")); // back second element
                            map.put("Page", (1) + " Fit"); // first page
                            map.put("Action", entry2.get("Action"));
                            bookmark.add(0, map);
                        }
                        // Listed so it becomes the last element and therefore the file copied to
                        // the target.
                        String tempFilePath= File_Util.Instance().createTempFilePath("easyturtle/PDOKU_TMP_", null, "pdf", true);
                        pdfFileNameList.add(tempFilePath);
                        fos= new FileOutputStream(tempFilePath);
                        stamper= new PdfStamper(reader, fos);

                        // Replaces the outlines of the reordered copy with the rebuilt list.
                        stamper.setOutlines(bookmark); // set bookmarks with new pages

                        // Close the streams
                        stamper.close();    // All fine so far

                        reader.close();
                        bRet= true;

                    } catch(Exception ex) {
                        ex.printStackTrace();
                        bRet= false;
                    } finally {
                        // Runs on both the normal and the exception path, so streams opened before
                        // a failure are released.
                        PdfFileUtil.close(stamper);
                        IOUtil.Instance().close(fos);
                        PdfFileUtil.close(reader);
                        IOUtil.Instance().close(fis);
                    }

                    if(!bRet) {
                        ProzessDokuResult inRes= new ProzessDokuResult();
                        inRes.message= "Fehler Seiten umsortieren";
                        inRes.success= false;
                        outFileList.add(inRes);
                        File_Util.Instance().deleteFiles(pdfFileNameList, false, 0);
                        return outFileList;
                    }
                }
            }

            // copy resulting pdf file
            // to target directory
            // -----------------------
            if(pdfFileNameList.size()>0) {
                // The last entry is the final document of whichever branch ran: the reordered
                // file, the TOC file, the merged file, or in single mode without a front page the
                // last process PDF.
                String srcPath= pdfFileNameList.get(pdfFileNameList.size() - 1); // last element
                bRet= IOUtil.Instance().copyFile(srcPath, outputFinalPDFPath,0);
                if(!bRet) {
                    ProzessDokuResult inRes= new ProzessDokuResult();
                    inRes.message= "Fehler Datei kopieren";
                    inRes.success= false;
                    outFileList.add(inRes);
                    // The target is added to the deletion list so a partial copy is removed too.
                    pdfFileNameList.add(outputFinalPDFPath); // add final pdf file to temp list for deletion
                    File_Util.Instance().deleteFiles(pdfFileNameList, false, 0);
                    return outFileList;
                }
                ProzessDokuResult inRes= new ProzessDokuResult();
                inRes.inputPath= null;
                inRes.outputFile= new File(outputFinalPDFPath);
                inRes.message= "Zieldatei erstellt: "+ outputFinalPDFPath;
                inRes.success= true;
                outFileList.add(inRes);
            }
            // Removes all temp files, including the per-process PDFs; the target is not in the
            // list, so it remains.
            File_Util.Instance().deleteFiles(pdfFileNameList, false, 0);
            return outFileList;
        } else if(cancelTask) {
            // Reached when the loop was cancelled; iProzess gives the processes attempted before
            // the stop, for example "Abbruch: 3 von 10 Prozessen verarbeitet".
            ProzessDokuResult inRes= new ProzessDokuResult();
            inRes.message=  "Abbruch: "+iProzess+" von "+zahl_prozesse+" Prozessen verarbeitet";
            inRes.success= false;
            outFileList.add(inRes);
        }
        File_Util.Instance().deleteFiles(pdfFileNameList, false, 0);
        return outFileList;
	}

  // creates a prozessdokudocument for one graph
  // --------------------------------------------
  private ProzessDokuResult createProzessDoku(Map prop, int numFrontPages) {
      // Builds one process's PDF through a chain of temp files: the table document, an optional
      // footer copy and a header copy. It then renames the last of them onto OUT_PDF_PATH. Any
      // failure returns a result with a message and no output file, and success is set only after
      // the rename.
      ProzessDokuResult res= new ProzessDokuResult();
      System.out.println("Prozessdoku_Export.createProzessDokuForProzess");

      String inpPath= MapUtil.evalTo_String(prop, "INP_PATH", null);
      res.inputPath= inpPath;

      // The lookup is checked against Graph; a missing graph ends here with a file-not-found
      // message.
      Graph graph= (Graph)MapUtil.evalTo_Object(prop, "GRAPH", Graph.class, null);
      if(graph==null) {
          String message= Messages.Instance().Get("&File_not_found");
          res.message= message;
          return res;
      }

      String fileName= MapUtil.evalTo_String(prop, "OUT_PDF_PATH", null);
      // Missing paths and paths shorter than three characters are rejected.
      if(fileName==null || fileName.length()<3) {
          res.message= "invalid_pdfpath_string";
          return res;
      }

      // Defaults to true here, but the list caller always supplies this key.
      boolean makeFooter= MapUtil.evalTo_boolean(prop, "MAKE_FOOTER", true);

      // Only type 200 is documented; type 500 gets a more specific refusal message.
      int type= SelroTiaUtil.detectTypeFromPath(inpPath);
      if(type!=200) {
          res.message= "graph is not a prozess";
          if(type==500) res.message+= ", graph is prozessmodell";
          return res;
      }
      // name goes into the PDF title and name2 into the page header; name2 is the simple base name
      // when the project setting REPORT.DISPLAY.SIMPLENAME is on.
      String name= SelroTiaUtil.Instance().getDisplayName(inpPath, (String)null);
      String name2= name;
      if(SelroTiaProps.Instance().getSectionBooleanValue("PROJECTPROPS", "REPORT.DISPLAY.SIMPLENAME", false)) {
          name2= File_Util.Instance().getBaseName2(name);
      }

      // Prozess-Verantwortlich
      String verantw= ProcessOwner.fromGraph(graph,inpPath,true,"").toText(false,true);
      // A non-empty owner text is appended to both names after a colon, so "P1" becomes "P1:"
      // followed by the owner text.
      if(StringUtil.safeLength(verantw,0)>0) {
          name+= ":" + verantw;
          name2+= ":" + verantw;
      }

      // Prozessliste holen
      // ----------------------
      ArrayList list1= VProzessAnalyse.Instance().getProzessKomplexe(graph, true);

      // get count prozess komplex
      // ---------------------------
      int count_komplexe= (list1!=null ? list1.size() : 0);
      // Each element is an Object[] of complex name and node list, as read by writeProzessTable;
      // without complexes no file is made.
      if(count_komplexe<1) {
          res.message= "Keine Prozessschritte gefunden";
          return res;
      }

      // create result list
      // -------------------
      List<String> outFileList= new ArrayList<String>();

      // estimate header height
      // ------------------------
      measureHeader(name2, numFrontPages);

      // create temp pdf file1
      // ----------------------
      File tempFile1= File_Util.Instance().createTempFile("easyturtle/PDoku_DOC", (String)null, ".pdf");
      // measureHeader has to run before the next step, because writeProzessTable reads
      // headerHeight for its top margin.
      if(tempFile1 == null) {
          String message= "cannot_create_main_temp_file";
          res.message= message;
          return res;
      }
      String pdfPath1= tempFile1.getPath();
      // The reserved top margin is later filled by addHeader; name, including the owner, becomes
      // the title metadata.
      boolean bRet= writeProzessTable(prop, list1, inpPath,pdfPath1,name,graph.getGraphProps(),numFrontPages);
      if(!bRet) {
          File_Util.Instance().deleteFile(pdfPath1,numFrontPages);
          File_Util.Instance().deleteFiles(outFileList, false, numFrontPages);
          String message= "failed_to_create_main_pdf";
          res.message= message;
          return res;
      }
      // Temp files are listed as they succeed, so the final deleteFiles call removes each
      // intermediate file.
      outFileList.add(pdfPath1);
      String inputPDFPath= pdfPath1;

      // The footer step is optional; without it the header is stamped straight onto the table
      // document.
      if(inputPDFPath!=null && makeFooter) {

          // create temp pdf file2 with footer
          // ---------------------------------------------
          File tempFile2= File_Util.Instance().createTempFile("easyturtle/PDoku_FOT", (String)null, ".pdf");
          if(tempFile2 == null) {
              String message= "cannot_create_footer_temp_file";
              res.message= message;
              return res;
          }
          String pdfPath2= tempFile2.getPath();
          // maxAltFile is 0 here, so every page gets a footer numbered from 1.
          bRet= addFooter(inputPDFPath, pdfPath2,0, numFrontPages);
          if(!bRet) {
              File_Util.Instance().deleteFile(inputPDFPath,numFrontPages);
              File_Util.Instance().deleteFiles(outFileList, false, numFrontPages);
              String message= "failed_to_create_footer_pdf";
              res.message= message;
              return res;
          }
          outFileList.add(pdfPath2);
          inputPDFPath= pdfPath2;
      }

      if(inputPDFPath!=null) {

          // create temp pdf file3 with header
          // ---------------------------------------------
          File tempFile3= File_Util.Instance().createTempFile("easyturtle/PDoku_HED", (String)null, ".pdf");
          if(tempFile3 == null) {
              String message= "cannot_create_header_temp_file";
              res.message= message;
              return res;
          }
          String pdfPath3= tempFile3.getPath();
          // Uses the same name2 as measureHeader, so the drawn header matches the space reserved
          // for it.
          bRet= addHeader(inputPDFPath, pdfPath3,name2, numFrontPages);
          if(!bRet) {
              File_Util.Instance().deleteFile(inputPDFPath,numFrontPages);
              File_Util.Instance().deleteFiles(outFileList, false, numFrontPages);
              String message= "failed_to_create_header_pdf";
              res.message= message;
              return res;
          }
          outFileList.add(pdfPath3);
          inputPDFPath= pdfPath3;
      }

      // rename temp file into resulting pdf file
      // -----------------------------------------
      if(inputPDFPath!=null) {
          // The temp path is listed after the rename whether or not it worked, so a leftover file
          // is deleted too.
          bRet= File_Util.Instance().renameFile(inputPDFPath, fileName, true,numFrontPages);
          outFileList.add(inputPDFPath);
          if(bRet) {
              res.outputFile= new File(fileName);
              res.message= "";
              res.success= true;
          }
      }
      File_Util.Instance().deleteFiles(outFileList, false, numFrontPages);
      return res;
  }

    // write pdf file of graph
    // ------------------------
    private boolean writeProzessTable(Map prop, ArrayList<Object[]> list1, String inpPath,String outputPDFPath, String caption,Properties graphProps,int startPage) {
        // Writes one table per process complex into a new PDF, sets title, subject and keywords,
        // and returns false if any step throws. Each node yields one row: an optional number,
        // icon, short text, long text and an optional blank remarks cell.
        int i,j,zahl_komplexe,zahl_elems;
        Object[] obj;
        Node node;
        boolean bRet=false;
        boolean doneBemerk=false;
        FileOutputStream fos= null;
        Icon icon_;
        PdfWriter writer=null;

        // Def standard page layout
        // -------------------------
        Rectangle docPageSize= PageSizeFactory.Instance().getPageSize("A4");
        // Always A4; PAGE_SIZE only chooses the orientation, which turns landscape when the value
        // contains "quer" or "landscape".
        boolean landscape=false;
        String pageSize= MapUtil.evalTo_String(prop, "PAGE_SIZE", null);
        if(StringUtil.contains(pageSize, "quer", true) || StringUtil.contains(pageSize, "landscape", true)) {
            docPageSize= docPageSize.rotate();
            landscape= true;
        }

        // document
        // --------
        Document document= new Document(docPageSize);
        float marginLeft= document.leftMargin();
        float marginRight= document.rightMargin();
        float marginTop= document.topMargin();
        float marginBottom= document.bottomMargin();
        // The top margin becomes half the default plus the header height. With iText's default 36
        // pt margins and a 40 pt header it is 36+40-18 = 58 pt.
        document.setMargins(marginLeft,marginRight,marginTop+headerHeight-(marginTop/2),marginBottom);

        try{
            fos= new FileOutputStream(outputPDFPath);
            writer= PdfWriter.getInstance(document, fos);
            document.open();

            zahl_komplexe= (list1!=null ? list1.size() : 0);
            for(i= 0; i <zahl_komplexe; i++){

                // blank line between tables
                // -------------------------
                if(i>0) document.add(new Paragraph(" "));

                // Element 0 is the complex name and element 1 the list of nodes.
                obj= list1.get(i);

                String komplexName= StringUtil.asString(obj[0], "");
                komplexName= StringUtil.trim(komplexName);

                ArrayList list2= (ArrayList)obj[1];
                zahl_elems= (list2!=null ? list2.size() : 0);

                // create table empty
                // -------------------
                // Mit Bemerkungsspalte
                boolean bemerkColEnabled= MapUtil.evalTo_boolean(prop, "BEMERKCOLENABLED", false);
                boolean numColEnabled= MapUtil.evalTo_boolean(prop, "NUMCOLENABLED", false);
                // Relative column widths that sum to 100 in each variant, with portrait first and
                // landscape second. The columns are number, icon, short text, long text and
                // remarks, present as the two flags choose. The cells added per node below must
                // match this count, or rows stay incomplete.
                float widthArr[] = {5,23,72};
                if (landscape) widthArr= new float[] { 3,24,73 };
                if (!numColEnabled && bemerkColEnabled) {
                    widthArr= new float[] { 5,19,60,16 };
                    if (landscape) widthArr= new float[] { 3,19,66,12 };
                }
                if (numColEnabled && !bemerkColEnabled) {
                    widthArr= new float[] { 5,5,23,67 };
                    if (landscape) widthArr= new float[] { 3,3,24,70 };
                }
                if (numColEnabled && bemerkColEnabled) {
                    widthArr= new float[] { 5,5,19,55,16 };
                    if (landscape) widthArr= new float[] { 3,3,19,63,12 };
                }
                PdfPTable table = new PdfPTable(widthArr.length);
                table.setWidthPercentage(100);
                table.setWidths(widthArr);
                table.setKeepTogether(true); // keep whole table, do not split on pages

                PdfPCell cell = new PdfPCell();

                // komplexname present?
                // --------------------
                if(komplexName!=null && komplexName.length()>0) {
                    // A non-empty complex name becomes a title row that spans all columns in the
                    // gray header color.
                    cell= new PdfPCell(new Paragraph(komplexName));
                    cell.setColspan(widthArr.length);
                    cell.setPaddingBottom(5);
                    cell.setBackgroundColor(headerBackground);
                    table.addCell(cell);
                }
                // reset cell settings
                cell.setBackgroundColor(Color.WHITE);
                cell.setColspan(1);

                for(j= 0;j<zahl_elems;j++) {

                    // get node
                    // --------
                    node= (Node)list2.get(j);
                    // Null nodes are skipped without a row.
                    if(node==null) continue;

                    // holt Node Eigenschaften
                    // -----------------------
                    Properties node_props= node.getNodeProps();
                    if(node_props==null) node_props=  new Properties();

                    // icon holen
                    // ----------
                    String ztype= node_props.getProperty("NODE.CTYPE", "");
                    // Types without a mapped icon get a transparent 16x16 image, so the icon
                    // column is always filled.
                    icon_= nodeIcons.get(ztype);
                    // a node of no basic kind (text, table, point) has no icon: a blank one
                    if(icon_==null) icon_= new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
                    icon_.getIconWidth();
                    // Converts the Swing icon to an AWT image for iText.
                    Image img1= Image.getInstance(ImageUtil.iconToImage(icon_), null, true);

                    // Schrittbezeichnung
                    // -------------------
                    String text= MapUtil.evalTo_String(node_props, "NODE.TEXT", "");
                    // The short text is plain text taken from the possibly RTF NODE.TEXT. A node
                    // without short text gets no row at all, which keeps every row complete.
                    String stext= RTF_Util.Instance().getTextAs(text,true, false, "");
                    stext= StringUtil.trim(stext);
                    if(stext==null || stext.length()<1) continue;

                    // Langtext
                    // -----------
                    text= MapUtil.evalTo_String(node_props, "NODE.LANGTEXT", "");
                    // The long text is converted only when it is RTF; otherwise it is used as
                    // stored.
                    if(RTF_Util.Instance().isRTFText(text)) {
                        text= RTF_Util.Instance().getTextAs(text,true, false, "");
                    }
                    String stext2= StringUtil.toString(text, true, "");

                    boolean exportVProzessText=  MapUtil.evalTo_boolean(prop, "EXPORTVPROZESSETEXT", false);

                    // get node-number
                    // ----------------
                    String nodeNumber= Node_Util.getNodeNum(node);

                    // zusaetzliche prozessbezeichnungen an den text haengen
                    // ------------------------------------------------------
                    if(exportVProzessText) {
                        // Appends each "|"-separated NODE.VPROZESS entry on its own line, with a
                        // newline before them only if long text exists; long text "A" with "X|Y"
                        // gives "A\nX\nY".
                        StringBuilder sb= new StringBuilder();
                        if(stext2.length()>0) {
                            sb.append(stext2);
                        }
                        String vprozesse= node_props.getProperty("NODE.VPROZESS", null);
                        String substr[]= StringUtil.split(vprozesse,"|");
                        int cnt_substr= (substr!=null ? substr.length : 0);
                        if(cnt_substr>0 && stext2.length()>0) {
                            // add new line
                            sb.append("\n");
                        }
                        for(int i1=0;i1<cnt_substr;i1++) {
                            if(i1>0) {
                              // add new line
                              sb.append("\n");
                            }
                            String s= substr[i1];
                            sb.append(s);
                        }
                        stext2= sb.toString();
                    }

                    // add cells
                    // ----------
                    if (numColEnabled) {
                        // The number column appears only with NUMCOLENABLED and holds the node
                        // number from Node_Util.
                        PdfPCell cell_num = new PdfPCell(new Paragraph(nodeNumber,font));
                        cell_num.setBackgroundColor(Color.WHITE);
                        cell_num.setPadding(2);
                        cell_num.setPaddingBottom(6);
                        table.addCell(cell_num);
                    }

                    // The icon is scaled to fit the cell width.
                    PdfPCell cell1 = new PdfPCell(img1, true);
                    cell1.setBackgroundColor(Color.WHITE);
                    cell1.setPadding(2);
                    cell1.setPaddingBottom(6);
                    table.addCell(cell1);

                    PdfPCell cell2_0 = new PdfPCell(new Paragraph(stext,font));
                    cell2_0.setBackgroundColor(Color.WHITE);
                    cell2_0.setPadding(2);
                    cell2_0.setPaddingBottom(6);
                    table.addCell(cell2_0);


                    Paragraph paragraph = new Paragraph(stext2, font);
                    PdfPCell cell2 = new PdfPCell(paragraph);
                    cell2.setBackgroundColor(Color.WHITE);
                    // Line spacing is 2 pt plus 1 times the font size, which gives 12 pt for the
                    // 10 pt font.
                    cell2.setLeading(2f, 1f);
                    cell2.setPadding(2);
                    cell2.setPaddingBottom(6);
                    table.addCell(cell2);

                    // Marks that at least one step row was written in any table.
                    doneBemerk= true;
                    if(bemerkColEnabled) {
                        PdfPCell cell_ = new PdfPCell(new Paragraph("",font));
                        cell_.setBackgroundColor(Color.WHITE);
                        cell_.setPadding(2);
                        cell_.setPaddingBottom(6);
                        table.addCell(cell_);
                        doneBemerk= true;
                    }
                }

                // add table to document
                // ---------------------
                document.add(table);
            }

            // When no row was written in any table, a filler paragraph is added after the tables.
            if(!doneBemerk) {
                Paragraph emptyLine2= new Paragraph("   ", font);
                document.add(emptyLine2);
            }

            // The title combines the localized "&Prozess" label with the caption, which includes
            // the owner.
            String docTitle= SelroTiaMsg.Instance().Get("&Prozess")+": "+caption;
            String docSubject= "Prozessdoku";
            String docKeywords= "";
            // The owner text comes from the graph properties and opens the keyword string.
            String s= ProcessOwner.fromProperties(graphProps, inpPath, true, "").toText(true,true);
            if(StringUtil.length(s, true,0)>0) docKeywords+= s;

            s= PdfConcatUtil.getKeywordInfo();
            if(StringUtil.length(s,true,0)>0) {
                docKeywords+= StringUtil.LSEP + s;
            }
            // Outside restricted mode, the input file's modification time, if positive, is added
            // in the default locale's date-time format.
            if(SelroTiaSettings.isRestrictedMode()==false) {
                if(inpPath != null) {
                    // Get last modified in millis
                    long value= File_Util.Instance().getLastModifiedMillis(inpPath, true);
                    if(value > 0) {
                        String last_modified_caption= Messages.Instance().Get("&Last_Modified");
                        String zluter= DateFormatUtil.format(DateFormat.getDateTimeInstance(), new Date(value));
                        docKeywords+= StringUtil.LSEP + last_modified_caption + ": " + zluter;
                    }
                }
            }
            PdfConcatUtil.setDocumentInfo(document, docTitle, docSubject, docKeywords);
            bRet= true;
        } catch(Exception ex) {
            ex.printStackTrace();
            bRet= false;
        } finally {
            // The document is closed first so the PDF is finished before its stream and writer are
            // closed; this also runs after an exception.
            PdfFileUtil.close(document);
            IOUtil.Instance().close(fos);
            PdfFileUtil.close(writer);
        }
        return bRet;
    }

    // add footer to all pages of a pdf after the first maxAltFile pages
    // ---------------------------------------------------------------------------
    private boolean addFooter(String inputFilePath, String outputFilePath,int maxAltFile,int startSeite) {
        // Copies inputFilePath to outputFilePath and stamps a page-numbered footer on every page
        // after the first maxAltFile. The Document is never opened; it only carries each page's
        // size to FooterStamper.
        Document doc= null;
        boolean bRet= false;
        FileInputStream inpFile= null;
        FileOutputStream outFile= null;
        PdfReader reader= null;
        PdfStamper stamper= null;
        doc= new Document();

        Rectangle pageSize= PageSizeFactory.Instance().getPageSize("A4");
        doc.setPageSize(pageSize);

        FooterStamper footerStamper= new FooterStamper();
        footerStamper.setPageNumbering(true);

        try {

            // File streams
            inpFile= new FileInputStream(inputFilePath);
            reader= new PdfReader(inpFile);
            outFile= new FileOutputStream(outputFilePath);
            stamper= new PdfStamper(reader, outFile);

            // determine max pages
            int max_pages= reader.getNumberOfPages();
            for (int pageNo= 0; pageNo< max_pages; pageNo++) {
                int page= pageNo + 1;
                // Pages up to maxAltFile stay unchanged, and footer numbers count from the first
                // stamped page: with maxAltFile 2, page 3 shows 1.
                if(page>maxAltFile) {

                    PdfContentByte directContent= stamper.getOverContent(page);
                    if (directContent != null) {
                        // The size is taken per page with rotation, so a landscape page gets its
                        // footer placed for its own width.
                        pageSize= reader.getPageSizeWithRotation(page);
                        pageSize.getRotation();
                        doc.setPageSize(pageSize);
                        footerStamper.pageContext= null; // reset
                        footerStamper.stampPage(null, directContent, doc, new int[]{page-maxAltFile});
                    }
                }
            }

            // end page with last pageno
            footerStamper.finish(null, null, new int[]{max_pages+1-maxAltFile});
            // The finish call above receives one past the last footer number: 10 pages with 1
            // front page pass 10, while the last stamped page shows 9.
            bRet= true;

        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Closed on both paths, first the stamper and its output, then the reader and its
            // input.
            PdfFileUtil.close(doc);
            PdfFileUtil.close(stamper);
            IOUtil.Instance().close(outFile);
            PdfFileUtil.close(reader);
            IOUtil.Instance().close(inpFile);
        }
        return bRet;
    }

    // estimate header height
    // ------------------------
    private void measureHeader(String name2,int maxAltFile) {
        // Builds the same header addHeader draws, on an A4 page, only to read its height. The
        // build arguments must stay equal to those in addHeader, or the reserved margin and the
        // drawn header differ.
        Document doc= null;
        doc= new Document();
        Rectangle pageSize= PageSizeFactory.Instance().getPageSize("A4");
        doc.setPageSize(pageSize);
        ProzessDokuToc pdt= new ProzessDokuToc();
        pdt.build(doc, 200, name2, null);
        // Stored for the next writeProzessTable call of this instance.
        this.headerHeight= pdt.height;
    }

    // add header to the pages of a pdf
    // ---------------------------------------------------------------------------
    private boolean addHeader(String inputFilePath, String outputFilePath,String name2,int maxAltFile) {
        // Builds the header for name2 and lets ProzessDokuToc write it onto a copy of the input;
        // the returned value is that write's result.
        Document doc= null;
        boolean bRet= false;

        doc= new Document();
        Rectangle pageSize= PageSizeFactory.Instance().getPageSize("A4");
        doc.setPageSize(pageSize);
        ProzessDokuToc pdt= new ProzessDokuToc();
        pdt.build(doc, 200, name2, null);
        bRet= pdt.write(inputFilePath, outputFilePath,maxAltFile);
        return bRet;
    }

}
