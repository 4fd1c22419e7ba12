/*
 * Builds a process-model PDF report. Each node of the model graph becomes its own temporary
 * sub-report PDF (a linked process, a linked text or a process chain). The resulting file list
 * then runs through a fixed pipeline: concatenation, footer stamp, table of contents, header,
 * optional watermark, optional front pages, final merge and document info. The list tmpOutPdfs
 * always holds the current intermediate files; the stamping stages read its first entry, delete
 * every listed file and replace the list with their own single output. Sub-reports answer with
 * strings such as "SUCCESS=T;OUTPATH=...", and this report answers the same way, with any other
 * return value being an error text.
 */
package selrotia.reportitext;

import com.lowagie.text.Document;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ts.gui.Messages;
import ts.pdf.PdfTools;
import ts.pdf.TocBuilder;
import ts.pdf.TocCollector;
import core.util.DateFormatUtil;
import core.util.File_Util;
import core.util.MapUtil;
import core.util.StringUtil;
import core.util.ThreadUtil;

import selrotia.ProcessOwnerResolver;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaSettings;
import selrotia.SelroTiaUtil;
import selrotia.diag.analyze.DiagAnalyze2;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node_Util;
import selrotia.namesort.NaturalSort;
import selrotia.pdfutil.PdfConcatUtil;
import selrotia.statcfg.SelroTia_StatCfg;
import selrotia.texteditor.EditorDocument;
import selrotia.turtle.ChainTableReader;
import selrotia.util.ProcessChainRefs;
import selrotia.util.ProzessModell_Util;

/**
 * Works on state inherited from ReportBase (fileOption2, document2, headerBuilder2,
 * indentationLeft), which createReport sets or reads and then passes on to each sub-report through
 * its parameter map.
 */
public class ProzessModellReport extends ReportBase{

	/**
	 * Needs the bundle keys GRAPH, PATH, PROZESSMODELLNAME and FILENAME; if any is missing the
	 * result is "invalid parameters". shouldStop is polled before each node and between stages,
	 * and any true entry ends the run with "interrupted" after the current temp files are deleted.
	 */
	@Override
	public String createReport(final Map bundle, final boolean[] shouldStop, final int fileOption){
		
		System.out.println("ProzessModell_ReportErstellen2.doReportErstellen()");
		
		final boolean useProzess;
		final boolean useText;
		final boolean useBild;
		
		String retErrMsg = null;
		// Kept in the inherited field so that every delete, stamp and sub-report call below uses
		// the same file option.
		fileOption2 = fileOption;

		final Graph g = (Graph)MapUtil.evalTo_Object(bundle,"GRAPH",Graph.class,null);
		final String path = MapUtil.evalTo_String(bundle,"PATH",null);
		String prozessModellName2 = MapUtil.evalTo_String(bundle,"PROZESSMODELLNAME",null);

		// DIRECTORY falls back to the current directory "." when the bundle has no entry.
		final String directory = MapUtil.evalTo_String(bundle,"DIRECTORY",".");

		final String filename = MapUtil.evalTo_String(bundle,"FILENAME",null);
		 
		final String pageSize = MapUtil.evalTo_String(bundle,"PAGESIZE",null);
		
		useProzess = MapUtil.evalTo_boolean(bundle,"UseProzess",true);

		useText = MapUtil.evalTo_boolean(bundle,"UseText",true);

		useBild = MapUtil.evalTo_boolean(bundle,"UseBild",true);
		
		final boolean bEnableUseProzessImage = MapUtil.evalTo_boolean(bundle,"UseProzessImage",true);
		
		// 0 keeps the order returned by buildNodeProperties, 1 sorts naturally by NODE.TEXT, 2
		// orders nodes by their position in the graph. The chosen order decides the section order
		// and therefore the chapter numbers.
		final int nodeSortMode = MapUtil.evalTo_int(bundle,
				"PROZESSMODELL.NODE.SORTMODE",0);
		
		// A caller may supply its own Document; only when none is given is a new one created
		// below, together with a header builder and an attached TocCollector.
		document2 = (Document)MapUtil.evalTo_Object(bundle,"TMPDOC",Document.class,
				null);
		
		final boolean bSingleDoc=MapUtil.evalTo_boolean(bundle,"SINGLEDOC",false);

		// Written into the caller's own bundle, so the flag is also copied into every sub-report
		// map built from it.
		if (bundle!=null)	bundle.put("UseProzessKetteBildExtraTitle", true);
		
		if ((g != null) && (path != null) && (prozessModellName2 != null)
				&& (filename != null)) {

			if (!isValidDirectory(directory)){
				return "invalid directory";
			}
			
			// (outpath nach konkat  und toc)
			final String tmpPath = buildOutputPath(directory,filename,null);
			// The final file is only written at the document-info step, but the path is checked up
			// front so no sub-reports are built for an unusable target.
			if (tmpPath==null){
				return "invalid outpath";
			}

			// Fails early when the target file is held open, before any temporary PDF exists that
			// would need cleaning up.
			if (!File_Util.Instance().isNotOpenByOther(tmpPath,fileOption2)){
				return "file open by other application: " + tmpPath;
			}
			
			if (document2==null){

				// pdf erzeugen (Hier)					
				document2 = new Document();
				// The page size comes from the PAGESIZE entry, which may be null when the bundle
				// has none.
				document2.setPageSize(PageSizeFactory.Instance().getPageSize(pageSize));
		        headerBuilder2 = new ReportHeaderBuilder();		       
		        headerBuilder2.init(document2,500,prozessModellName2,bundle);	
		        // Attaching happens only for a Document created here; a Document passed in as
		        // TMPDOC is used as it comes.
		        TocCollector.attach(document2);
		        
			}
	        
			// Wraps the shared document and is handed to TocBuilder.createToc once all sections
			// and the footer exist.
			final TocCollector pdfUtil = new TocCollector(document2);
			
			float tocCorrX=0;
			
			// When the project property REPORT.HEADER.NAME is set, the table of contents gets an x
			// correction of 1 through TocBuilder.xCorrection; otherwise it gets 0.
			if (SelroTiaProps.Instance().getProjectProps().getProperty("REPORT.HEADER.NAME",true)) tocCorrX=1;
			
			final ArrayList tmpOutPdfs = new ArrayList();
			
			// Counts successful sections and starts at 0 because the list is still empty. The next
			// section's CHAPTERPREFIX is this count plus one, so failed or skipped nodes leave no
			// gap: if nodes 0 and 2 succeed and node 1 fails, they get the prefixes "1" and "2".
			int cntPageReports=tmpOutPdfs.size();
			
			final ArrayList mergePDFs2 = new ArrayList();
			
			final String projectDir = SelroTiaProps.Instance().getProjectDir();

			String sNodeName;
			String sObjName;
			String sLink;
			Map node;
			String pktype;
			String prozessEytPath;
			Graph g3;
			File fi2;						
			ProzessModellSubReport prozessModellSubReport;
			Map reportMap;
			Map retMap;
			String retMsg2;
			String firstPage;

			String pkIdentifier;
			String topProcessRef;

			Graph g2;
			List nodes;
			int size,nodeIndex;
			
//			 Nodes holen - SORTIERUNG WIRKT SICH HIER AUS!			
			
            switch (nodeSortMode ){
			case 1:
	            g2=g; 
	            nodes=new DiagAnalyze2().buildNodeProperties(g2);
	            List zed=null;	            
	
	            // The naturally sorted list replaces nodes; the print call only writes the
	            // resulting order to the console.
	            zed=NaturalSort.sortProperties(nodes,"NODE.TEXT");
	            NaturalSort.printProperties(zed,"NODE.TEXT");
	            	            
	            nodes=zed;

			break;					
			case 2:		
				g2=g;				
				final DiagAnalyze2 analyze=new DiagAnalyze2();
				nodes=analyze.buildNodeProperties(g2,analyze.getNodesByPosition(g2,true));				
			break;
            default:
				g2=g;				
				nodes=new DiagAnalyze2().buildNodeProperties(g2);
			}
					        
		    // A null node list gives size 0, so no sections are made. The run then ends with "no
		    // data" unless the model image or a front page is added later.
		    size=(nodes!=null)?nodes.size():0;
			nodeIndex=0;
			for (;nodeIndex<size;nodeIndex++){
				
				// Checked before each node, so a stop request keeps at most the sections already
				// finished, and those are deleted right after the loop.
				if (ThreadUtil.anyTrue(shouldStop)) {
					retErrMsg = "interrupted";
					break;					
				}
				
				node = (Map)nodes.get(nodeIndex);
				// A null entry becomes an empty map, so the text and type lookups below never
				// receive null.
				if (node==null) node=new HashMap();
				
				sNodeName=Node_Util.getNodeTextAsPlainText(node,true," ",""); 
				
				if (node!=null){
	
					// Type 500 produces nothing, 200 reports a linked process from the PROZESSE
					// folder, 300 a linked text from the TEXTE folder, and every other type is
					// handled as a process-chain link.
					final int objType=ProzessModell_Util.getObjType(node);	
					
					// Read from NODE.PKOPEN and used only in the default branch to find the chain
					// type.
					final String objname=MapUtil.evalTo_String(node,"NODE.PKOPEN",null);
					
					switch(objType){
					case 500:
						// nothing to report for this type
					break;
					case 200:
					
						sObjName=StringUtil.toString(ProzessModell_Util.getProzessLink(node),true,null);
						
						if ((sObjName!=null) && (sObjName.length()>0)){
							// The link name becomes a path under the project directory, for
							// example the name "Order" gives <projectDir>/PROZESSE/Order.eyt.
							prozessEytPath=projectDir+"/PROZESSE/"+sObjName+".eyt";
							sLink=SelroTiaUtil.Instance().getProzessName(prozessEytPath,null); 
							
							if (File_Util.Instance().exists(prozessEytPath)){
								
								System.out.println("PMREPORT ["+nodeIndex+"] '"+sNodeName+"' VERWEIS P: "+sObjName);
								
								// If the graph cannot be imported, the node is skipped silently
								// and gets no chapter number.
								g3=GraphExportUtil.Instance().importGraph(prozessEytPath,true);
								if (g3!=null){
									
									// Each sub-report gets a fresh copy of the bundle with the
									// parent's FILENAME, DIRECTORY, FRONT and GRAPH removed. It
									// then receives its own graph, name, chapter prefix and temp
									// file, with SINGLEDOC set to false.
									reportMap=new HashMap();
									MapUtil.putAll(reportMap,bundle);										
								
									removeREPORTVars(reportMap);
									reportMap.put("SINGLEDOC",false);
									
									reportMap.put("PATH",prozessEytPath);										
									reportMap.put("PROZESSNAME",sLink);											
									reportMap.put("GRAPH",g3);										
									
									reportMap.put("INDENTATION.LEFT",indentationLeft);
									reportMap.put("CHAPTERPREFIX",String.valueOf(cntPageReports+1));
									// Every section receives the same Document object that the
									// TocCollector above wraps.
									reportMap.put("TMPDOC",document2);		
									
									// If no temp file can be created, the node is skipped without
									// an error message.
									fi2=File_Util.Instance().createTempFile("easyturtle/PK_P_",(String)null,".pdf");
									if (fi2!=null){
										reportMap.put("FILENAME",fi2.getPath());
										
										prozessModellSubReport = new ProzessModellSubReport();										
										retMsg2=prozessModellSubReport.createReport(reportMap,shouldStop,fileOption2);
										System.out.println("Prozess: "+retMsg2);
										// The reply string is parsed into a map. Only when its
										// SUCCESS entry evaluates true is OUTPATH added to the
										// list and the chapter count raised; a failure is only
										// logged, and the report goes on with the next node.
										retMap=StringUtil.convertMapStringToMap(retMsg2);										
										if (MapUtil.evalTo_boolean(retMap,"SUCCESS",false)){
											tmpOutPdfs.add(MapUtil.evalTo_String(retMap,"OUTPATH",null));
											cntPageReports++;
										}else{
											retMsg2="P "+sObjName+" : "+retMsg2;
											System.out.println(retMsg2);															
										}
									}
								}
							}else{
								System.out.println("PMREPORT ["+nodeIndex+"] '"+sNodeName+"' VERWEIS P: "+sObjName+" not_exist");
							}
						}
					break;
					case 300:
						sObjName=StringUtil.toString(ProzessModell_Util.getTextLink(node),true,null);
						if ((sObjName!=null) && (sObjName.length()>0)){
							prozessEytPath=projectDir+"/TEXTE/"+sObjName+".eyt";
							
							sLink=SelroTiaUtil.Instance().getTextName(prozessEytPath,null); 
							
							if (File_Util.Instance().exists(prozessEytPath)){
								
								System.out.println("PMREPORT ["+nodeIndex+"] '"+sNodeName+"' VERWEIS T: "+sObjName);
								
								// The text file is loaded through an EditorDocument; if loading
								// fails or yields no properties, the node is skipped.
								EditorDocument text_Mgr=new EditorDocument();
								text_Mgr.initialize();
								Map bundle2=new HashMap();
								bundle2.put("INI.PATH",prozessEytPath);										
								final boolean init =text_Mgr.loadFromMap(bundle2,true);
								final Object textProps=init?text_Mgr.getProperties():null;									
								if (textProps!=null){
									reportMap=new HashMap();
									MapUtil.putAll(reportMap,bundle);		
									removeREPORTVars(reportMap);
									
									reportMap.put("SINGLEDOC",false);
									reportMap.put("PATH",prozessEytPath);										
									reportMap.put("TEXTNAME",sLink);											
									// The text report receives the loaded editor under TEXT_MGR
									// besides the file path and the display name.
									reportMap.put("TEXT_MGR",text_Mgr);										
									reportMap.put("INDENTATION.LEFT",indentationLeft);
									reportMap.put("CHAPTERPREFIX",String.valueOf(cntPageReports+1));
									reportMap.put("TMPDOC",document2);		
									
									fi2=File_Util.Instance().createTempFile("easyturtle/PK_T_",(String)null,".pdf");
									if (fi2!=null){
										
										reportMap.put("FILENAME",fi2.getPath());
										
										final TextReport textReport = new TextReport();
										retMsg2=textReport.createReport(reportMap,shouldStop,fileOption2);
										System.out.println("Text: "+retMsg2);
										retMap=StringUtil.convertMapStringToMap(retMsg2);										
										if (MapUtil.evalTo_boolean(retMap,"SUCCESS",false)){
											tmpOutPdfs.add(MapUtil.evalTo_String(retMap,"OUTPATH",null));		
											cntPageReports++;
										}else{
											retMsg2="T "+sObjName+" : "+retMsg2;
											System.out.println(retMsg2);										
										}
									}
									
								}									
							}else{
								System.out.println("PMREPORT ["+nodeIndex+"] '"+sNodeName+"' VERWEIS T: "+sObjName+" not_exist");
							}
					
						}
					break;
					default:
						// PK erkennen
						sObjName=ProzessModell_Util.getProzessketteLink(node);
						if ((sObjName!=null) && (sObjName.length()>=1)){
							
							boolean pkprocess=false;
							
							// A non-null chain type marks a typed link. Type "P" is reported as a
							// process file at <projectDir>/<identifier>.eyt, directly under the
							// project directory rather than in PROZESSE. Any other non-null type
							// produces no section. Only a null type falls through to the
							// process-chain report below.
							pktype=ProzessModell_Util.getPkType(objname,true);
							if (pktype != null){
								pkprocess = true;

								if (pktype.equals("P")) {
								pkIdentifier = ProzessModell_Util.getPkProzessLink(node);	
								
								if (pkIdentifier!=null && pkIdentifier.length()>0){
								prozessEytPath=projectDir+"/"+pkIdentifier+".eyt";
								
								sLink=SelroTiaUtil.Instance().getProzessName(prozessEytPath,null);
								
								if (File_Util.Instance().exists(prozessEytPath)){
									
									System.out.println("PMREPORT ["+nodeIndex+"] '"+sNodeName+"' VERWEIS PK_P: "+pkIdentifier);
									
									g3=GraphExportUtil.Instance().importGraph(prozessEytPath,true);
									if (g3!=null){
										
										reportMap=new HashMap();
										MapUtil.putAll(reportMap,bundle);										
									
										removeREPORTVars(reportMap);
										reportMap.put("SINGLEDOC",false);
										
										reportMap.put("PATH",prozessEytPath);										
										reportMap.put("PROZESSNAME",sLink);											
										reportMap.put("GRAPH",g3);										
										
										reportMap.put("INDENTATION.LEFT",indentationLeft);
										reportMap.put("CHAPTERPREFIX",String.valueOf(cntPageReports+1));
										reportMap.put("TMPDOC",document2);		
										
										fi2=File_Util.Instance().createTempFile("easyturtle/PK_P_",(String)null,".pdf");
										if (fi2!=null){
											
											reportMap.put("FILENAME",fi2.getPath());
											
											prozessModellSubReport = new ProzessModellSubReport();
											retMsg2=prozessModellSubReport.createReport(reportMap,shouldStop,fileOption2);
											System.out.println("Prozess: "+retMsg2);
											retMap=StringUtil.convertMapStringToMap(retMsg2);										
											if (MapUtil.evalTo_boolean(retMap,"SUCCESS",false)){
												tmpOutPdfs.add(MapUtil.evalTo_String(retMap,"OUTPATH",null));
												cntPageReports++;
											}else{
												retMsg2="P "+pkIdentifier+" : "+retMsg2;
												System.out.println(retMsg2);															
											}										
										}
									}
								}else{
									System.out.println("PMREPORT ["+nodeIndex+"] '"+sNodeName+"' VERWEIS PK_P: "+pkIdentifier+" not_exist");
								}
								}
								}
							}
							
							if (pkprocess==false){ // fall-thru to PK
								
							// The chain name is resolved to a chain file; a missing file is only
							// logged.
							topProcessRef=ProcessChainRefs.chainFilePath(sObjName);
							if ((topProcessRef!=null) && (topProcessRef.length()>0)){
								
								if (File_Util.Instance().exists(topProcessRef)){
									System.out.println("PMREPORT ["+nodeIndex+"] '"+sNodeName+"' VERWEIS PK: "+sObjName);
									mergePDFs2.add(new Object[]{topProcessRef,"PK"});
									
									final ChainTableReader ct=new ChainTableReader();
									boolean checked=false;
									// The chain table is loaded only when the reader reports
									// ready, and the sub-report gets the reader as PKPANE whether
									// or not loading ran.
									if (ct.isReady()){ 
										checked=ct.load(topProcessRef,null);																					
									}
									
									// report rekursiv
									reportMap=new HashMap();
									MapUtil.putAll(reportMap,bundle);

									removeREPORTVars(reportMap);
									
									reportMap.put("SINGLEDOC",false);
									// GRAPH stays removed here; the chain report works from the
									// chain name, the reader and the chain file path instead.
									reportMap.put("PROZESSKETTENAME",sObjName);
									reportMap.put("PKPANE",ct);
									reportMap.put("PKPATH",topProcessRef);
									
									reportMap.put("INDENTATION.LEFT",indentationLeft);
									reportMap.put("CHAPTERPREFIX",String.valueOf(cntPageReports+1));
									reportMap.put("TMPDOC",document2);		
									
									fi2=File_Util.Instance().createTempFile("easyturtle/PM_PK_",(String)null,".pdf");
									if (fi2!=null){
										reportMap.put("FILENAME",fi2.getPath());			
										
										final ProzessketteSubReport prozessketteSubReport = new ProzessketteSubReport();
										retMsg2=prozessketteSubReport.createReport(reportMap,shouldStop,fileOption2);
										
										System.out.println("ProzessKette: "+retMsg2);
										retMap=StringUtil.convertMapStringToMap(retMsg2);										
										if (MapUtil.evalTo_boolean(retMap,"SUCCESS",false)){
											tmpOutPdfs.add(MapUtil.evalTo_String(retMap,"OUTPATH",null));
											cntPageReports++;
										}else{
											retMsg2="PMREPORT ["+nodeIndex+"] PK "+sObjName+" : "+retMsg2;
											System.out.println(retMsg2);										
										}
									}
									
								}else{
									System.out.println("PMREPORT ["+nodeIndex+"] '"+sNodeName+"' VERWEIS PK: "+sObjName+" not_exist");
								}
								
							}							
							}
	
						}
					}					
				}
			}
			
			// After an interrupted loop, every section PDF made so far is deleted before
			// returning.
			if (retErrMsg!=null){
				File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);				
				return retErrMsg;
			}
			
			tmpOutPdfs.size();
			
			// Optionally renders the model's own diagram as an extra section. It is inserted at
			// index 0 so it comes before all node sections, and it does not advance
			// cntPageReports.
			if (MapUtil.evalTo_boolean(bundle,"UseProzessModellImage",false)){
				
				String pdfTmp2=File_Util.Instance().createTempPath("easyturtle/PM_PMB_",(String)null,"pdf",true);
				
				Map prozessImageProps=new HashMap();
				MapUtil.putAll(prozessImageProps,bundle);
				prozessImageProps.remove("UseProzessImage");
				prozessImageProps.put("TMPDOC",document2);
				prozessImageProps.put("GRAPH",g);
				prozessImageProps.put("PATH",path);
				prozessImageProps.put("PROZESSNAME",prozessModellName2);
				prozessImageProps.put("FILENAME",pdfTmp2);
				prozessImageProps.put("ISPROZESSMODELL",true);
				prozessImageProps.put("UseProzessModellImage",true);
				// The PROZESSMODELL.ProzessImage.* options, each defaulting to true, are copied
				// under the PROZESS.ProzessImage.* keys for this call.
				prozessImageProps.put("PROZESS.ProzessImage.UseScaleLimit1zu1",MapUtil.evalTo_boolean(bundle,"PROZESSMODELL.ProzessImage.UseScaleLimit1zu1",true));
				prozessImageProps.put("PROZESS.ProzessImage.UseVerticalCenter",MapUtil.evalTo_boolean(bundle,"PROZESSMODELL.ProzessImage.UseVerticalCenter",true));
				prozessImageProps.put("PROZESS.ProzessImage.UseHorizontalCenter",MapUtil.evalTo_boolean(bundle,"PROZESSMODELL.ProzessImage.UseHorizontalCenter",true));
				// Process detail, step and step-detail output are switched off for this call.
				prozessImageProps.put("UseProzessDetail",false);
				prozessImageProps.put("UseProzessSchritt",false);
				prozessImageProps.put("UseProzessSchrittDetail",false);
				prozessImageProps.put("SINGLEDOC",false);	
				
				// With REPORT.DISPLAY.SIMPLENAME the model name is cut to its base name. Because
				// prozessModellName2 itself is overwritten, the shorter name also reaches the
				// front title, the document info, and the header when its builder is created
				// later.
				if (SelroTiaProps.Instance().getBoolProperty("PROJECTPROPS","REPORT.DISPLAY.SIMPLENAME",false)){
					prozessModellName2=(String)prozessImageProps.get("PROZESSNAME");
					if (prozessModellName2!=null){
						prozessModellName2=File_Util.Instance().getBaseName2(prozessModellName2);
						prozessImageProps.put("PROZESSNAME",prozessModellName2);
					}
				}
				
				final ProzessModellSubReport prozessImageReport = new ProzessModellSubReport();
				// Receives no stop flags; the stop check after this block covers the interruption
				// instead.
				retMsg2=prozessImageReport.createReport(prozessImageProps,null,fileOption2);
				
				System.out.println("UseProzessModellImage retmsg2="+retMsg2);
				
				retMap=StringUtil.convertMapStringToMap(retMsg2);
				if (MapUtil.evalTo_boolean(retMap,"SUCCESS",false)){
					tmpOutPdfs.add(0,pdfTmp2);					
				}
			}
			
			if (ThreadUtil.anyTrue(shouldStop)) {
				retErrMsg = "interrupted";
				
				File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);										
				return retErrMsg;										
			}						
			
			int cnt;
			
			cnt=tmpOutPdfs.size();

			if (cnt>0){
				// Runs only when at least one file exists; a failure deletes every temp file and
				// returns.
				if (!concatenatePdfs(tmpOutPdfs)){
					File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);
					return "concatenation part1 failed";
				}
			}

			if (ThreadUtil.anyTrue(shouldStop)) {
				retErrMsg = "interrupted";
				
				File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);										
				return retErrMsg;										
			}
			
			if (tmpOutPdfs.size()>0){
				
				// Only the first entry is stamped with the footer, using the model PATH.
				// Afterwards every listed file is deleted and the list holds just the stamped
				// output, even when stamping failed; in that case the output is deleted too before
				// returning.
				firstPage=(String)tmpOutPdfs.get(0);
				final String outPdfPath4="easyturtle/"+"PK_FOT_";
	
				String outPdfPath4b=File_Util.Instance().createTempPath(outPdfPath4,(String)null,"pdf",true);
	
				final boolean autoClean=true;
				final boolean okFooterOut = FooterStamper.stamp(firstPage,outPdfPath4b,path,autoClean,fileOption2);
	
				File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);										
				
				tmpOutPdfs.clear();
	
				tmpOutPdfs.add(outPdfPath4b);	
				
				size=tmpOutPdfs.size();
	
				if (!okFooterOut){
					retErrMsg="footer failed";
					
					File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);										
					return retErrMsg;
				}
			}
			
			boolean bookmarksUsed=false;
			// Both values keep their start values, false and 0, and reach DocInfoWriter as
			// hasBookmarks and skipPages.
			int pagesNon54661=0;

			if (ThreadUtil.anyTrue(shouldStop)) {
				retErrMsg = "interrupted";
				
				File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);										
				return retErrMsg;										
			}
			
			cnt=tmpOutPdfs.size();
			if (cnt>0){
				// Runs on the single footer-stamped file.
				if (!concatenatePdfs(tmpOutPdfs)){
					File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);
					return "concatenation part2 failed";
				}
			}			
						
			if (ThreadUtil.anyTrue(shouldStop)) {
				retErrMsg = "interrupted";			
				
				File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);										
				return retErrMsg;										
			}			
			
			// Uses the count from the second concatenation and builds the table of contents into a
			// PM_TOC_ temp file from the first entry and the collector pdfUtil.
			if (cnt>0){
				
				firstPage=(String)tmpOutPdfs.get(0);
				
				final String pdfout4easyturtle="easyturtle/"+"PM_TOC_";
	
				String cleanpdf=File_Util.Instance().createTempPath(pdfout4easyturtle,(String)null,"pdf",true);
				
				String firstPageTitle=SelroTiaMsg.Instance().Get("&report.Inhaltsverzeichnis");
	
				boolean shiftpages=false;
				
				// xCorrection is a static field of TocBuilder, so it is set only around this call
				// and put back to 0 afterwards.
				TocBuilder.xCorrection=tocCorrX;			
				
				final File resultFile3 = TocBuilder.createToc(firstPage,cleanpdf,firstPageTitle,pdfUtil,shiftpages);

				TocBuilder.xCorrection=0;
				
				// A failed table of contents is not fatal. The first file is taken out of the list
				// before the rest are deleted, so it survives and continues as the only entry.
				if (resultFile3==null){
					System.out.println("ProzessKette_ReportErstellen2.doReportErstellen create toc failed, continue");
					tmpOutPdfs.remove(firstPage);
										
					File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);										
					tmpOutPdfs.clear();
					tmpOutPdfs.add(firstPage);
				}else{

					File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);										
					tmpOutPdfs.clear();
					tmpOutPdfs.add(resultFile3.getPath());
				}
			}
			
			if (tmpOutPdfs.size()>0){
				
				firstPage=(String)tmpOutPdfs.get(0);
				
				final String pdfout4easyturtle="easyturtle/"+"PM_HED_";			
		
				String pdfTmp2=File_Util.Instance().createTempPath(pdfout4easyturtle,(String)null,"pdf",true);
	
				boolean appliedOnPdf2=false;
	
				// When no header builder exists yet, for example because the caller supplied
				// TMPDOC, one is made here from document2 and the current model name.
				if (headerBuilder2==null){
			        headerBuilder2 = new ReportHeaderBuilder();		       
			        headerBuilder2.init(document2,500,prozessModellName2,bundle);	
				}			
				
				// As with the footer, the list is replaced by the header output before the result
				// is checked, so a failed header leaves nothing behind.
				appliedOnPdf2=headerBuilder2.applyHeader(firstPage,pdfTmp2,fileOption2);							
				
				File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);										

				tmpOutPdfs.clear();
		
				tmpOutPdfs.add(pdfTmp2);					
				tmpOutPdfs.size();
	
					if (!appliedOnPdf2){
			
						File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);										
						return "header failed";
					}
	
			}
			
			if (ThreadUtil.anyTrue(shouldStop)) {
				retErrMsg = "interrupted";
				
				File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);										
				return retErrMsg;										
			}						
			
			if (tmpOutPdfs.size()>0){
				// Licensed installations skip the watermark unless the PREVER flag is set;
				// unlicensed ones always get it.
				final boolean forMultiFilePrint0=SelroTiaUtil.Instance().isLicensedVersion();
				
				// watermark for unlicensed or preview versions
				boolean applyWatermark=!forMultiFilePrint0 || SelroTia_StatCfg.Instance().getBoolValue(SelroTia_StatCfg.PREVER,false);				
				
				if (applyWatermark){
					firstPage=(String)tmpOutPdfs.get(0);
			
					String pdfTmp3=File_Util.Instance().createTempPath("easyturtle/PK_WM_",(String)null,"pdf",true);				
					
					// The stamped copy in a PK_WM_ temp file replaces the list in the same way as
					// the footer and header stages.
					final boolean okWatermarkOut=UrlEncoder.stamp(firstPage,pdfTmp3,fileOption2);										
					
					File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);										
					tmpOutPdfs.clear();
					tmpOutPdfs.add(pdfTmp3);					
					tmpOutPdfs.size();
					
					if (!okWatermarkOut){
						File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);										
						return "wm failed";						
					}
				}
			}
			
			if (ThreadUtil.anyTrue(shouldStop)) {
				retErrMsg = "interrupted";
				
				File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);										
				return retErrMsg;										
			}
			
			int pagesFront=0;	
	        
			// add front
			cnt=tmpOutPdfs.size();
			
			if (MapUtil.evalTo_boolean(bundle,"FRONT",false)){

				final String propname="REPORT.PROZESSMODELL.FRONT";
				
				String c=SelroTiaMsg.Instance().Get("&Prozessmodell")+": "+prozessModellName2;

				String frontpdf=null;
				
				final ReportPdfBuilder rpb = ReportPdfBuilder.Instance();
				// The front PDF path comes from the project property REPORT.PROZESSMODELL.FRONT.
				// If that file does not exist, no front pages are added and pagesFront stays 0.
				frontpdf=rpb.getProjectPropPath(propname);							
				if (File_Util.Instance().exists(frontpdf)){
					// Counted before copying and reset to 0 if the copy fails, so
					// DocInfoWriter.frontPages matches the pages actually placed in front.
					pagesFront=PdfTools.getPageCount(frontpdf);					
					final String pdfoutname3="easyturtle/"+"PM_FRONT_";
					String outPdfPath3=File_Util.Instance().createTempPath(pdfoutname3,(String)null,"pdf",true);
					
					final ArrayList actions=new ArrayList();							
					final Map actionMap=new HashMap();// ohne filename							
					// The front copy gets one GoTo bookmark to "1 Fit", titled with the localized
					// title label.
					actionMap.put("Page","1 Fit");
					actionMap.put("Title",SelroTiaMsg.Instance().Get("&report.Titel"));
					actionMap.put("Action","GoTo");
					actions.add(actionMap);
					final boolean isFirstAndOnly=true;
					final boolean ret2=PdfConcatUtil.concat(new String[]{frontpdf,outPdfPath3},null,null,null,actions,!isFirstAndOnly,fileOption2);
					if (ret2){
						// Placed at index 0 so the front pages come before the header-stamped
						// report in the final merge.
						tmpOutPdfs.add(0,outPdfPath3);
					}else{
						pagesFront=0;
					}
				}	
			}
			
			if (ThreadUtil.anyTrue(shouldStop)) {
				retErrMsg = "interrupted";
				
				File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);										
				return retErrMsg;										
			}							
			
			// With no section, no model image and no front page there is nothing to merge, and "no
			// data" is returned without creating the output file.
			if (tmpOutPdfs.size()<1){
				return "no data";
			}
			
    		System.out.println("ProzessKette_ReportErstellen2.doReportErstellen_concatPdfs: "+tmpOutPdfs);
    		boolean concatok=false;
    		// Merges the front pages and the report into one new file. On success the inputs are
    		// deleted and the list holds only the merged file.
    		final File resultFile=PdfTools.merge(tmpOutPdfs,new ArrayList(),true,true);
    		if (resultFile!=null){
    			File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);
    			tmpOutPdfs.clear();
    			tmpOutPdfs.add(resultFile.getPath());
    			concatok=true;
    		}else{
    			File_Util.Instance().deleteFile(resultFile,fileOption2);
    		}
    		
        	if (!concatok){
        		retErrMsg="concatenation failed";

        		File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);										
        		return retErrMsg;
        	}

        	if (ThreadUtil.anyTrue(shouldStop)) {
        		retErrMsg = "interrupted";
        		
        		File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);										
        		return retErrMsg;										
        	}						
        	
			// add doc info
			if (tmpOutPdfs.size()>0){
			
				firstPage=(String)tmpOutPdfs.get(0);
				// Document info is written from the merged file straight to the output path
				// checked at the start; this is the only step that writes there.
				final String outPath=tmpPath;
			    DocInfoWriter di=new DocInfoWriter();
			    di.frontPages=pagesFront;
			    di.skipPages=pagesNon54661;
			    di.hasBookmarks=bookmarksUsed;  
				
			    final String infotitle=SelroTiaMsg.Instance().Get("&Prozessmodell")+": "+prozessModellName2;
			    
			    final String infosub=SelroTiaMsg.Instance().Get("&report.Report");

			    di.title=infotitle;
			    di.subject=infosub;
				// info starts empty and collects the owner text, the PdfConcatUtil info text and
				// the model file's last-modified time. Each later part is prefixed with
				// StringUtil.LSEP, so an empty owner text leaves the info starting with a
				// separator.
				di.info="";

				// g is non-null here because of the parameter check at the top.
				ProcessOwnerResolver processOwnerResolver=ProcessOwnerResolver.resolve(g.getGraphProps(),path,true,"");
				
				final String ateditor=processOwnerResolver.getOwnerText(true,true);					
				if (StringUtil.length(ateditor,true,0)>0){
					di.info=di.info+ateditor;
				}
				
		        final String graphProps=PdfConcatUtil.getInfoText();
		        
				if (StringUtil.length(graphProps,true,0)>0){
					di.info=di.info+StringUtil.LSEP+graphProps;
				}					
				
				// The last-modified line is left out when feature F is active, when PATH is null,
				// or when the file time is not positive.
				if (!SelroTiaSettings.isFeatureF() && path!=null){

					final long llastmodified2=File_Util.Instance().getLastModifiedMillis(path,true);
					if (llastmodified2 >0){
						final String lastModifiedLabel=Messages.Instance().Get("&Last_Modified");
						final String ut=DateFormatUtil.format(
								DateFormat.getDateTimeInstance(),
								new Date(llastmodified2));		
						
						di.info=di.info+StringUtil.LSEP+lastModifiedLabel+": "+ut;
					}
				}
				
				di.flags = 0x80 | 1;
				
			    // A failed write deletes the merged temp file and any partial output at the final
			    // path.
			    if (!di.write(firstPage,outPath,fileOption2)){
			    	final String retMsg="docinfo failed";

			    	File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);										
			    	File_Util.Instance().deletePath(outPath,false,fileOption2);										
			    	return retMsg;
			    }
        		// After a successful write, the merged temp file is deleted, leaving only the
        		// output file.
        		File_Util.Instance().deleteFiles(tmpOutPdfs,false,fileOption2);										
				
			    // Every earlier failure has already returned, so retErrMsg is still null and the
			    // success string naming tmpPath is built.
			    if (retErrMsg==null){
					retErrMsg = "SUCCESS=T;OUTPATH=" + tmpPath;
			    }
			}
			
		}else retErrMsg="invalid parameters";
		
		return retErrMsg;
	}
	
	/**
	 * Removes the parent's output file, directory, front-page flag and graph from a copied bundle,
	 * so a sub-report neither reuses the model's target file nor its graph. Callers put their own
	 * FILENAME, and GRAPH where needed, back afterwards.
	 */
	private void removeREPORTVars(final Map map) {
		map.remove("FILENAME");
		map.remove("DIRECTORY");
		
		map.remove("FRONT");
		
		map.remove("GRAPH");
	}
}
