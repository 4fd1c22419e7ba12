/*
 * Copies the outputs of process graphs into the inputs of the VProzess graphs they reference, or
 * clears those inputs. balanceInputs goes through one file, or through every file under PROZESSE,
 * optionally starting below a directory. For the graph and for each node that lists VProzess
 * entries, it turns the GRAPH.OUTPUT or NODE.OUTPUT list into BalanceItems and passes them to
 * applyGraphInputs. applyGraphInputs merges them into each target's GRAPH.INPUT and GRAPH.INPUT.ID
 * and saves the target. clearInputs follows the same links but blanks the inputs of each target
 * once. Loaded graphs are shared through graphCache for one run, and the owner's stop flag is
 * checked in the file, node and process loops.
 */
package selrotia.inputvprozessbalancing;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import core.util.File_Util;

import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.ValueKind;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.NullGraph;
import selrotia.diag.node.Node;
import selrotia.explore.ExploreNode;
import selrotia.filetreewalk.FileTreeWalker;

public class VProzessBalancer {
  /**
   * Reads the ID flags of node outputs; setIdText resets it for each node.
   */
  private IdProperty_Array nodeIds = new IdProperty_Array();
  /**
   * Reads both graph-output IDs and target-input IDs. Each setIdText call replaces the earlier
   * flags, so it is read only right after it is set.
   */
  private IdProperty_Array graphIds = new IdProperty_Array();
  /**
   * Sentinel cached for files that fail to import, so a failing path is tried only once per run
   * and is recognised by identity.
   */
  private NullGraph nullGraph = new NullGraph();
  /**
   * Keyed by canonical path and cleared at the start of each balance or clear run, so changes made
   * on disk between runs are picked up.
   */
  private Map<String, Graph> graphCache = new HashMap();
  private String projectDir;

  BalancingPanel owner;
  ValueKind inputFormat;

  /**
   * When false, saveGraph writes nothing and only logs a sim_ line.
   */
  boolean exportEnabled = false;

  public VProzessBalancer(BalancingPanel owner) {
    this.owner = owner;
  }

  private boolean isStopped() {
    // Without an owner, the run can never be stopped.
    return owner != null && owner.stopRequested[0];
  }

  public void balanceInputs(File graphFile, File directory) {
    System.out.println("InputVProzessBalancing.doInputVProzessBalancing() INPUTBALANCING: " + graphFile);
    log("VProzess Input Balancing");
    if (graphFile != null) {
      log("File: " + graphFile);
    } else if (directory != null) {
      log("Directory: " + directory);
    }
    // KTXT applies to runs with no owner; with an owner, the client property on the input options
    // component decides.
    inputFormat = ValueKind.KTXT;
    if (owner != null) {
      Object clientProperty = owner.inputOptions.getComponent().getClientProperty("WHAT_TO_USE_AT_INPUT");
      inputFormat = (ValueKind)clientProperty;
    }
    graphCache.clear();
    String projectDirectory = SelroTiaProps.Instance().getProjectDir();
    // An unset project directory falls back to the working directory.
    if (projectDirectory == null || projectDirectory.length() < 1) {
      projectDirectory = ".";
    }
    projectDir = projectDirectory;
    List<File> fileList = null;
    // A single file takes precedence over a directory; with neither a file nor a walker instance
    // the list stays null and nothing is processed.
    if (graphFile != null) {
      fileList = new ArrayList();
      fileList.add(graphFile);
    } else if (FileTreeWalker.instance() != null) {
      ExploreNode exploreRoot = null;
      if (directory != null) {
        // A directory limits the walk to its node in the PROZESSE tree; with no directory, the
        // walker receives a null root.
        exploreRoot = FileTreeWalker.findNode("PROZESSE", File_Util.Instance().toCanonicalPath(directory, false, 0));
      }
      fileList = FileTreeWalker.instance().listFiles("PROZESSE", exploreRoot, true);
    }
    int fileCount = fileList != null ? fileList.size() : 0;
    for (int i = 0; i < fileCount && !isStopped(); i++) {
      File currentFile = fileList.get(i);
      String filePath = currentFile.getPath();
      // Canonical paths make the cache keys and the self-reference check in applyGraphInputs match
      // for the same file.
      filePath = File_Util.Instance().getCanonicalPath(filePath, false, 0);
      if (!File_Util.Instance().isFile(filePath)) {
        continue;
      }
      Graph nodeGraph = graphCache.get(filePath);
      if (nodeGraph == null) {
        nodeGraph = GraphExportUtil.Instance().importGraph(filePath, true);
        if (nodeGraph == null) {
          nodeGraph = nullGraph;
        }
        graphCache.put(filePath, nodeGraph);
      }
      List<String> processList = SelroTiaUtil.Instance().getVProzessList(nodeGraph);
      int processCount = processList != null ? processList.size() : 0;
      // Graph-level outputs are pushed only when the graph itself lists VProzess entries; nodes
      // are handled below whether or not it does.
      if (processCount > 0) {
        Properties graphProperties = nodeGraph.getGraphProps();
        if (graphProperties == null) {
          graphProperties = new Properties();
        }
        String propertyValue = graphProperties.getProperty("GRAPH.OUTPUT", null);
        ArrayList<String> graphOutputs = SelroTiaUtil.Instance().convertFromPropertyString(propertyValue);
        int outputCount = graphOutputs != null ? graphOutputs.size() : 0;
        if (outputCount > 0) {
          propertyValue = graphProperties.getProperty("GRAPH.OUTPUT.ID", null);
          // Flag j in the ID string says whether output j is a text ID; each ID entry also keeps
          // its resolved text in case a later step falls back to it.
          graphIds.setIdText(propertyValue);
          Set<BalanceItem> graphItems = new LinkedHashSet();
          for (int j = 0; j < outputCount; j++) {
            String graphOutput = graphOutputs.get(j);
            boolean isId = graphIds.isTextIdAt(j);
            String resolvedText = graphOutput;
            if (isId) {
              resolvedText = IdProperty_Mgr.Instance().getTextForID("GRAPH.OUTPUT", graphOutput, inputFormat, graphOutput);
            }
            // The LinkedHashSet keeps the output order and drops entries that repeat the same text
            // and ID flag.
            graphItems.add(new BalanceItem(graphOutput, isId, true, resolvedText));
          }
          applyGraphInputs(filePath, graphItems, processList, true);
        }
      }
      Collection nodes = nodeGraph.getNodes();
      int nodeCount = nodes != null ? nodes.size() : 0;
      if (nodeCount >= 1) {
        Iterator iterator = nodes.iterator();
        while (iterator.hasNext() && !isStopped()) {
          Node node = (Node)iterator.next();
          if (node == null) {
            continue;
          }
          List<String> nodeProcessList = SelroTiaUtil.Instance().getVProzessList(node);
          int nodeProcessCount = nodeProcessList != null ? nodeProcessList.size() : 0;
          if (nodeProcessCount < 1) {
            continue;
          }
          Properties nodeProperties = node.getNodeProps();
          if (nodeProperties == null) {
            nodeProperties = new Properties();
          }
          String propertyValue = nodeProperties.getProperty("NODE.OUTPUT", null);
          // Nodes with an empty or missing NODE.OUTPUT are skipped, and their VProzess targets are
          // left unchanged.
          if (propertyValue != null && propertyValue.length() >= 1) {
            ArrayList<String> outputEntries = SelroTiaUtil.Instance().convertFromPropertyString(propertyValue);
            int outputCount = outputEntries != null ? outputEntries.size() : 0;
            if (outputCount < 1) {
              continue;
            }
            propertyValue = nodeProperties.getProperty("NODE.OUTPUT.ID", null);
            nodeIds.setIdText(propertyValue);
            Set<BalanceItem> balanceItems = new LinkedHashSet();
            for (int k = 0; k < outputCount; k++) {
              String entryText = outputEntries.get(k);
              boolean isId = nodeIds.isTextIdAt(k);
              String resolvedText = entryText;
              if (isId) {
                resolvedText = IdProperty_Mgr.Instance().getTextForID("NODE.OUTPUT", entryText, inputFormat, entryText);
              }
              balanceItems.add(new BalanceItem(entryText, isId, false, resolvedText));
            }
            applyGraphInputs(filePath, balanceItems, nodeProcessList, false);
          }
        }
      }
    }
    log("VProzess Input Balancing, done.");
  }

  /**
   * Merges sourceItems into the GRAPH.INPUT list of each VProzess named in processList and saves
   * every target it reaches. Entries are skipped when their detected type is not 200, when they
   * point back to graphFilePath, or when their file failed to import; the last case is logged as a
   * warning.
   */
  private void applyGraphInputs(String graphFilePath, Set<BalanceItem> sourceItems, List<String> processList, boolean isGraphOutput) {
    int processCount = processList != null ? processList.size() : 0;
    if (processCount < 1) {
      return;
    }
    for (int i = 0; i < processCount && !isStopped(); i++) {
      String vProzessText = processList.get(i);
      if (vProzessText == null || vProzessText.length() < 1) {
        continue;
      }
      if (SelroTiaUtil.Instance().detectTypeFromVProzessText(vProzessText, -1) != 200) {
        continue;
      }
      String processName = SelroTiaUtil.Instance().stripTypeFromVProzessText(vProzessText);
      // The target file is PROZESSE/<name>.eyt under the project directory; for example, project
      // dir /p and name A give /p/PROZESSE/A.eyt before canonicalisation.
      String vProzessFilePath = projectDir + "/PROZESSE/" + processName + ".eyt";
      String vProzessPath = File_Util.Instance().getCanonicalPath(vProzessFilePath, false, 0);
      // A graph that lists itself is not fed its own outputs.
      if (vProzessPath.equals(graphFilePath)) {
        continue;
      }
      Graph vProzessGraph = graphCache.get(vProzessPath);
      if (vProzessGraph == null) {
        vProzessGraph = GraphExportUtil.Instance().importGraph(vProzessPath, true);
        if (vProzessGraph == null) {
          vProzessGraph = nullGraph;
        }
        graphCache.put(vProzessPath, vProzessGraph);
      }
      // A missing target is logged and skipped, and the sentinel stays cached, so later references
      // to it skip the import.
      if (vProzessGraph == nullGraph) {
        log("WARN: VProzess not exists: " + vProzessPath);
        continue;
      }
      Properties vProzessProps = vProzessGraph.getGraphProps();
      if (vProzessProps == null) {
        vProzessProps = new Properties();
      }
      String inputText = vProzessProps.getProperty("GRAPH.INPUT", null);
      ArrayList<String> vProzessInputs = SelroTiaUtil.Instance().convertFromPropertyString(inputText);
      int inputCount = vProzessInputs != null ? vProzessInputs.size() : 0;
      String inputIds = vProzessProps.getProperty("GRAPH.INPUT.ID", null);
      graphIds.setIdText(inputIds);
      // Works on a copy because matches are removed below, and the caller's set must stay whole
      // for the next target.
      Set<BalanceItem> orderedItems = new LinkedHashSet();
      for (BalanceItem sourceItem : sourceItems) {
        orderedItems.add(sourceItem);
      }
      List<BalanceItem> sourceList = new ArrayList();
      for (int j = 0; j < inputCount; j++) {
        String inputEntry = vProzessInputs.get(j);
        // Empty input entries are dropped from the rewritten list.
        if (inputEntry != null && inputEntry.length() >= 1) {
          boolean isTextId = graphIds.isTextIdAt(j);
          String resolvedText = inputEntry;
          if (isTextId) {
            resolvedText = IdProperty_Mgr.Instance().getTextForID("GRAPH.OUTPUT", inputEntry, inputFormat, inputEntry);
          }
          sourceList.add(new BalanceItem(inputEntry, isTextId, true, resolvedText));
        }
      }
      // existing inputs keep their order, outputs not yet present are appended
      int sourceCount = sourceList.size();
      Set<BalanceItem> targetItems = new LinkedHashSet();
      // For example, inputs [a, b] and outputs [b, c] give [a, b, c]; b matches because equality
      // ignores isGraph and resolvedText.
      for (int k = 0; k < sourceCount; k++) {
        BalanceItem sourceEntry = sourceList.get(k);
        targetItems.add(sourceEntry);
        if (orderedItems.contains(sourceEntry)) {
          orderedItems.remove(sourceEntry);
        }
      }
      for (BalanceItem remainingItem : orderedItems) {
        targetItems.add(remainingItem);
      }
      vProzessInputs.clear();
      StringBuilder idBuilder = new StringBuilder();
      for (BalanceItem orderedItem : targetItems) {
        boolean isId = orderedItem.isTextId;
        String text = orderedItem.text;
        String idFlag = isId ? "1" : "0";
        // An ID that is not known under GRAPH.INPUT (for graph outputs) or NODE.INPUT (for node
        // outputs) is written as its resolved text with flag 0 instead of the raw ID.
        if (isId) {
          boolean hasId;
          if (isGraphOutput) {
            hasId = IdProperty_Mgr.Instance().hasId("GRAPH.INPUT", text);
          } else {
            hasId = IdProperty_Mgr.Instance().hasId("NODE.INPUT", text);
          }
          if (!hasId) {
            text = orderedItem.resolvedText;
            idFlag = "0";
          }
        }
        // Adds one flag character per written entry, so GRAPH.INPUT.ID stays aligned with
        // GRAPH.INPUT; three entries with the middle one plain give 101.
        idBuilder.append(idFlag);
        vProzessInputs.add(text);
      }
      vProzessProps.setProperty("GRAPH.INPUT.ID", idBuilder.toString());
      vProzessProps.setProperty("GRAPH.INPUT", SelroTiaUtil.Instance().convertToPropertyString(vProzessInputs));
      // Every target processed here is saved, even when the merged list equals the old one.
      saveGraph(vProzessGraph, vProzessPath);
    }
  }

  /**
   * Writes the graph only when exportEnabled is set, and logs "save: name: OK" or ": FAILED" for
   * an export, or "sim_save: name" otherwise. Updating the XML author is turned off before the
   * export and set back to true afterwards.
   */
  private void saveGraph(Graph graph, String filePath) {
    GraphExportUtil.Instance().setUpdateXmlAuthor(false);
    boolean saveOk = false;
    if (exportEnabled) {
      saveOk = GraphExportUtil.Instance().exportGraph(graph, filePath, 0);
    }
    String fileName = SelroTiaUtil.Instance().getShortName(filePath, null);
    String statusText = ": OK";
    if (exportEnabled && !saveOk) {
      statusText = ": FAILED";
    }
    if (!exportEnabled) {
      statusText = "";
    }
    String message = "save: " + fileName + statusText;
    if (!exportEnabled) {
      message = "sim_" + message;
    }
    log(message);
    GraphExportUtil.Instance().setUpdateXmlAuthor(true);
  }

  private void log(String message) {
    // Without an owner, messages go to standard output.
    if (owner != null) {
      owner.appendLine(message);
    } else {
      System.out.println(message);
    }
  }

  /**
   * Picks files the same way balanceInputs does, then blanks the inputs of every VProzess target
   * referenced by the graph or by its nodes.
   */
  public void clearInputs(File graphFile, File directory) {
    log("clear Prozess Input");
    graphCache.clear();
    String projectDirectory = SelroTiaProps.Instance().getProjectDir();
    if (projectDirectory == null || projectDirectory.length() < 1) {
      projectDirectory = ".";
    }
    projectDir = projectDirectory;
    List<File> fileList = null;
    if (graphFile != null) {
      fileList = new ArrayList();
      fileList.add(graphFile);
    } else if (FileTreeWalker.instance() != null) {
      ExploreNode exploreRoot = null;
      if (directory != null) {
        exploreRoot = FileTreeWalker.findNode("PROZESSE", File_Util.Instance().toCanonicalPath(directory, false, 0));
      }
      fileList = FileTreeWalker.instance().listFiles("PROZESSE", exploreRoot, true);
    }
    // Canonical paths of targets already cleared, so each target is cleared and saved at most once
    // per run; a listed file already cleared as a target is also skipped as a source.
    Set<String> processedVProzess = new HashSet();
    int fileCount = fileList != null ? fileList.size() : 0;
    for (int i = 0; i < fileCount && !isStopped(); i++) {
      File inputFile = fileList.get(i);
      String filePath = inputFile.getPath();
      filePath = File_Util.Instance().getCanonicalPath(filePath, false, 0);
      if (!File_Util.Instance().isFile(filePath) || processedVProzess.contains(filePath)) {
        continue;
      }
      Graph graph = graphCache.get(filePath);
      if (graph == null) {
        graph = GraphExportUtil.Instance().importGraph(filePath, true);
        if (graph == null) {
          graph = nullGraph;
        }
        graphCache.put(filePath, graph);
      }
      // Unlike balancing, the graph's own VProzess list is always followed; a null or empty list
      // simply does nothing.
      clearVProzessInputs(filePath, SelroTiaUtil.Instance().getVProzessList(graph), processedVProzess);
      Collection nodes = graph.getNodes();
      int nodeCount = nodes != null ? nodes.size() : 0;
      if (nodeCount >= 1) {
        Iterator iterator = nodes.iterator();
        while (iterator.hasNext() && !isStopped()) {
          Node node = (Node)iterator.next();
          if (node == null) {
            continue;
          }
          clearVProzessInputs(filePath, SelroTiaUtil.Instance().getVProzessList(node), processedVProzess);
        }
      }
    }
    log("clear Prozess Input, done.");
  }

  private void clearVProzessInputs(String graphFilePath, List vProzessList, Set<String> processedVProzess) {
    int vProzessCount = vProzessList != null ? vProzessList.size() : 0;
    for (int listIndex = 0; listIndex < vProzessCount && !isStopped(); listIndex++) {
      String vProzessText = (String)vProzessList.get(listIndex);
      if (vProzessText == null || vProzessText.length() < 1) {
        continue;
      }
      if (SelroTiaUtil.Instance().detectTypeFromVProzessText(vProzessText, -1) != 200) {
        continue;
      }
      String cleanName = SelroTiaUtil.Instance().stripTypeFromVProzessText(vProzessText);
      String vProzessFile = projectDir + "/PROZESSE/" + cleanName + ".eyt";
      String vProzessPath = File_Util.Instance().getCanonicalPath(vProzessFile, false, 0);
      if (vProzessPath.equals(graphFilePath)) {
        continue;
      }
      Graph vProzessGraph = graphCache.get(vProzessPath);
      if (vProzessGraph == null) {
        vProzessGraph = GraphExportUtil.Instance().importGraph(vProzessPath, true);
        if (vProzessGraph == null) {
          vProzessGraph = nullGraph;
        }
        graphCache.put(vProzessPath, vProzessGraph);
      }
      clearGraphInputs(vProzessGraph, vProzessPath, processedVProzess);
    }
  }

  /**
   * Blanks GRAPH.INPUT and GRAPH.INPUT.ID and saves only when the input list is non-empty. Only
   * then is the path marked as processed, so a target that is already empty is logged as ignored
   * each time it is reached.
   */
  private void clearGraphInputs(Graph graph, String filePath, Set<String> processedVProzess) {
    if (processedVProzess.contains(filePath)) {
      return;
    }
    Properties properties = graph.getGraphProps();
    if (properties == null) {
      properties = new Properties();
    }
    String inputText = properties.getProperty("GRAPH.INPUT", null);
    if (inputText != null && inputText.length() >= 1) {
      properties.getProperty("GRAPH.INPUT.ID", null);
      properties.setProperty("GRAPH.INPUT.ID", "");
      properties.setProperty("GRAPH.INPUT", "");
      saveGraph(graph, filePath);
      processedVProzess.add(filePath);
      return;
    }
    log("ignored: " + SelroTiaUtil.Instance().getShortName(filePath, null));
  }
}
