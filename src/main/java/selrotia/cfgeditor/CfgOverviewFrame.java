/*
 * An internal frame that shows the project's cfg directory as a fixed two-level tree of ini files
 * and opens a chosen file in the owning CFGE_Frame on double-click. buildTree creates a root
 * labelled cfg, two category nodes, and one leaf for each graph or node ini name. Each leaf holds
 * a File under <project dir>/cfg. The frame listens to mouse events on its own tree, and only
 * mouseClicked acts on them. buildTree must be called before the frame is shown, since it creates
 * the tree and the content pane.
 */
package selrotia.cfgeditor;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import ts.gui.TreeStyler;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.node.Basic_Node;

public class CfgOverviewFrame extends JInternalFrame implements MouseListener
{
  /**
   * The owner that receives the chosen File through openConfigFile.
   */
  CFGE_Frame cfgFrame = null;
  
  public CfgOverviewFrame(final CFGE_Frame cfgFrameP)
  //----------------------------------------------------------------------------------------------------
  // intern Frame mit Baum-Anzeige-Komponente
  //----------------------------------------------------------------------------------------------------
  {
    super("", true /*resizable*/, false /*closeable*/, false /*maximizable*/, false /*iconifiable*/);
    
    SelroTiaMsg msg = SelroTiaMsg.Instance();
    setTitle(msg.Get("&Datei.Uebersicht"));
    
    cfgFrame = cfgFrameP;
  } // end of CfgOverviewFrame(cfgFrame)

  /**
   * Created in buildTree; mouseClicked compares each event source against it.
   */
  private JTree tree;
  
  void buildTree()
  //----------------------------------------------------------------------------------------------------
  {
    final SelroTiaMsg msg = SelroTiaMsg.Instance();
    
    final String cfgDirName = SelroTiaProps.Instance().getProjectDir();

    // Every leaf file is resolved against this directory; for example, project dir /p gives
    // /p/cfg/NAME.ini.
    final File cfgDir = new File(cfgDirName, "cfg");
    
    CfgTreeNode root_node = new CfgTreeNode(this);
    root_node.setLabel("cfg");
    root_node.setUserObject(cfgDir);
    
    CfgTreeNode cfgProz = new CfgTreeNode(this);
    cfgProz.setLabel(msg.Get("&Prozess"));

    CfgTreeNode cfgProzSchritt = new CfgTreeNode(this);
    cfgProzSchritt.setLabel(msg.Get("&Prozessschritt"));

    root_node.add(cfgProz);
    root_node.add(cfgProzSchritt);

    File iniFile;
    CfgTreeNode iniNode;
    String iniName;
    int listSize;
    
    // The graph name list is changed in place: GRAPH.VPROZESS is removed and GRAPH.PROZESSOWNER is
    // inserted at index 0, which makes it the first child under the process node.
    List graphIniList = Diagram_Graph.get_GRAPH_PROP_INI_NAMES_copy();
    graphIniList.remove("GRAPH.VPROZESS");
    graphIniList.add(0, "GRAPH.PROZESSOWNER");
    
    listSize = graphIniList != null ? graphIniList.size() : 0;
    for (int idx = 0; idx < listSize; ++idx)
    {
      // The label and the file name both add .ini to the list entry, so GRAPH.PROZESSOWNER becomes
      // GRAPH.PROZESSOWNER.ini at <cfg>/GRAPH.PROZESSOWNER.ini.
      iniName = (String) graphIniList.get(idx) + ".ini";

      iniNode = new CfgTreeNode(this);
      iniNode.setLabel(iniName);
      iniNode.setUserObject(new File(cfgDir, iniName));

      cfgProz.add(iniNode);
    }

    List nodeIniList = Basic_Node.get_NODE_PROP_INI_NAMES_copy();
    // Only NODE.VPROZESS is removed from the node list. Nothing is added, and the remaining order
    // becomes the order of the step node's children.
    nodeIniList.remove("NODE.VPROZESS");
    listSize = nodeIniList != null ? nodeIniList.size() : 0;
    for (int idx = 0; idx < listSize; ++idx)
    {
      iniName = (String) nodeIniList.get(idx) + ".ini";

      iniNode = new CfgTreeNode(this);
      iniNode.setLabel(iniName);
      iniNode.setUserObject(new File(cfgDir, iniName));

      cfgProzSchritt.add(iniNode);
    }
    
    this.tree = new JTree(root_node);
    
    BasicTreeUI treeUI = null;
    {
      TreeUI ui = this.tree.getUI();
      // The custom expand and collapse icons are set only when the look and feel supplies a
      // BasicTreeUI; other UIs keep their own icons.
      if (ui instanceof BasicTreeUI)
      {
        // Icondarstellung:
        treeUI = (BasicTreeUI) ui;
        
        ts.tables.treetable.ExpandedIcon expandedIcon = new ts.tables.treetable.ExpandedIcon();
        ts.tables.treetable.CollapsedIcon collapsedIcon = new ts.tables.treetable.CollapsedIcon();
        treeUI.setExpandedIcon(expandedIcon);
        treeUI.setCollapsedIcon(collapsedIcon);
      }
      
      TreeStyler.apply(this.tree);
      
      // Maus Listener
      this.tree.addMouseListener(this);
    } 
    
    JScrollPane sp = new JScrollPane(this.tree);
    setContentPane(sp);
    {
      // pack runs first so that preferred sizes are computed. The frame is then sized to the
      // tree's preferred size plus 32 pixels of width and 48 of height, so a 200x300 tree gives a
      // 232x348 frame.
      pack();
      Dimension tree_pref_size = this.tree.getPreferredSize();
      Dimension sp_pref_size   = sp.getPreferredSize();
      tree_pref_size.width += 32;
      tree_pref_size.height += 48;
      setSize(tree_pref_size);
    }
    if (treeUI != null)
    {
      treeUI.getPreferredSize(this);
    } 
    
    int row_cnt = this.tree.getRowCount();
    int row_height = this.tree.getRowHeight();
  } // end of void buildTree()

  @Override
  public void mouseClicked(MouseEvent e)
  //----------------------------------------------------------------------------------------------------
  // Doppelklick auf ein Blatt oeffnet die zugehoerige Datei
  //----------------------------------------------------------------------------------------------------
  {
    if (e == null)
      return;
    
    // Events from any other source are ignored, which ties the listener to this frame's tree.
    if (e.getSource() != this.tree)
      return;
    
    if (e.getClickCount() != 2)
      return;

    // The node is taken from the current selection, not from the click point. The double-click
    // therefore acts on the row that the preceding mouse press selected.
    TreePath selection_path = this.tree.getSelectionPath();
    if (selection_path == null)
      return;

    DefaultMutableTreeNode tree_node = (DefaultMutableTreeNode) selection_path.getLastPathComponent();
    if (tree_node == null)
      return;
    
    // The root and category nodes have children and are skipped; only nodes without children go on
    // to open a file.
    if (!tree_node.isLeaf())
      return;  // no further action
    
    // The cast relies on each leaf holding a File as its user object, which buildTree sets for
    // every ini node.
    File selectedFile = (File) tree_node.getUserObject();
    if (selectedFile == null)
      return;

    System.out.println ("CFGE_Overview_IFrame.mouseClicked: " + selectedFile);
    this.cfgFrame.openConfigFile(selectedFile);
  } // end of mouseClicked(MouseEvent)

  @Override
  public void mousePressed(MouseEvent e)
  //----------------------------------------------------------------------------------------------------
  {
  } // end of mousePressed(MouseEvent)

  @Override
  public void mouseReleased(MouseEvent e)
  //----------------------------------------------------------------------------------------------------
  {
  } // end of mouseReleased(MouseEvent)

  @Override
  public void mouseEntered(MouseEvent e)
  //----------------------------------------------------------------------------------------------------
  {
  } // end of mouseEntered(MouseEvent)

  @Override
  public void mouseExited(MouseEvent e)
  //----------------------------------------------------------------------------------------------------
  {
  } // end of mouseExited(MouseEvent)

}  // end of class CfgOverviewFrame
