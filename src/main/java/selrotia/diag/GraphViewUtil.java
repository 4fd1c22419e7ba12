/*
 * Static helpers for GraphPane views. createGraphPanel builds a panel holding a pane and its role
 * row header. zoomToFit computes a zoom from graph bounds and a viewport size; zoomFrame and
 * zoomActiveFrame measure a scroll pane and feed it. reshapeNode resizes a node from a grabber
 * drag with grid snapping and size limits. selectNodesFromMap selects nodes by an id list and
 * scrolls to the first one.
 */
package selrotia.diag;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import selrotia.ChooserHost;
import selrotia.SelroTiaProps;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.Node;
import selrotia.diag.node.Table_Node;
import selrotia.turtle.ProzessViewPane;
import selrotia.turtle.TurtleFrame;
import selrotia.turtle.TurtleViewPane;

public class GraphViewUtil
{
  /**
   * createGraphPanel
   */
  public static JPanel createGraphPanel(Graph graph)
  {
    JPanel pnlView = new JPanel(new BorderLayout());
    pnlView.setOpaque(false);
    
    GraphPane gp = new GraphPane();
    gp.setGraph(graph, true);
    pnlView.add(gp, BorderLayout.CENTER);
    
    // The row header is placed west of the pane and built from the same pane.
    Rollen_RowHeader rrh = new Rollen_RowHeader(gp);
    pnlView.add(rrh, BorderLayout.WEST);
    
    // GraphPane and Rollen_RowHeader Einhaengen
    pnlView.putClientProperty("GP",gp);
    pnlView.putClientProperty("RRH",rrh);
    
    return(pnlView);
  }

  
  
  
  
  /**
   * zoomToFit into viewPortWidth and viewPortHeight
   * 
   * @param gp
   * @param viewPortWidth
   * @param viewPortHeight
   * @param isSelroTia
   */
  public static void zoomToFit(GraphPane gp
                              ,double viewPortWidth
                              ,double viewPortHeight
                              ,boolean isSelroTia
                              )
  {
    if (gp == null) {
      return;
    }
    
    // The method returns only when both sizes are below 1. A single negative size, such as the -1
    // from zoomFrame, means "fit to the other dimension".
    if (viewPortWidth < 1 && viewPortHeight < 1) {
      return;
    }
    
    
    double zoom = gp.getZoom();
    Graph graph = gp.getGraph();
    
    // Only an Abstract_Graph provides bounds, so any other graph keeps its current zoom.
    if (!(graph instanceof Abstract_Graph)) {
      return;
    }
    
    Abstract_Graph agraph = (Abstract_Graph)graph;
    
    
    Rectangle2D bounds = agraph.getBounds(null, 0);
    double width = bounds.getWidth();
    double height = bounds.getHeight();
    
    double x = gp.getOriginX();
    double y = gp.getOriginY();
    
    // The pane shows the graph from its origin, which lies before the nodes while their number
    // labels are drawn, e.g. width 800 from x 0 with origin x -16 gives 816.
    width += bounds.getMinX() - x;
    height += bounds.getMinY() - y;
    
    
    // SWIMLANE_LEFT_WIDTH
    if (isSelroTia) {
      boolean zoomWithRowHeader = false;
      boolean isRollenEnabled = agraph.isRollenEnabled();
      List rollenList = agraph.getRolleList();
      // The swimlane header width is added only when roles are enabled and at least one role
      // exists. For example, width 816 with header 20 gives 836.
      boolean isAnyRolleDeclared = ((rollenList != null) ? rollenList.size() : 0) > 0;
      if (isRollenEnabled && isAnyRolleDeclared) {
        zoomWithRowHeader = true;
      }
      if (zoomWithRowHeader)
        width += Rollen_RowHeader.SWIMLANE_LEFT_WIDTH;
    }
    
    
    
    
    
    // zoom anhand aktives width und height, die zoom ist immer kleiner
    double zoomWidth = zoom;
    // The current zoom is the fallback when no size is usable. Example: viewport 1000x600 and
    // graph 836x700 give 1000/836≈1.196. Then 1.196*700≈837 exceeds 600, so the height rule below
    // gives 600/700≈0.857.
    if (viewPortWidth > 1) {
      zoomWidth = viewPortWidth / width * 1.0;
    }

    
    // The width is unknown but the height is given, so the fit uses the height alone; this is the
    // height-only mode of zoomFrame.
    if (viewPortWidth < 1 && viewPortHeight > 1) {
      zoomWidth = viewPortHeight / height * 1.0;
    }
    
    if (viewPortWidth > 1
     && viewPortHeight > 1
     && (zoomWidth * height > viewPortHeight)
     ) {
      zoomWidth = viewPortHeight / height * 1.0;
    }
    
    
    // The result stays between MIN_ZOOM and 1.0, so fitting never enlarges past 100%. A zero-width
    // graph gives an infinite ratio, which this clamp turns into 1.0.
    if (zoomWidth < GraphPane.MIN_ZOOM) {
      zoomWidth = GraphPane.MIN_ZOOM;
    }
    if (zoomWidth > 1.0) {
      zoomWidth = 1.00;
    }
    
    gp.applyZoom(zoomWidth);
    
  }
  
  
  
  
  public static void zoomActiveFrame()
  {
    SelroTiaProps prop = SelroTiaProps.Instance();
    ChooserHost host = prop.getChooserHost();
    // Without a chooser host there is no active frame, and nothing is zoomed.
    if (host == null) {
      return;
    }
    
    JInternalFrame intFrm = host.getActiveFrame();
    if (intFrm instanceof GraphFrame) {
      GraphFrame gf = (GraphFrame) intFrm;
      zoomFrame(gf);
    }
    else
    if (intFrm instanceof TurtleFrame) {
      TurtleFrame tf = (TurtleFrame) intFrm;

      TurtleViewPane tvp = tf.getTurtleViewPane();
      ProzessViewPane pvp = (tvp != null ? tvp.getProzessViewPane() : null);

      // In a turtle frame, only the "P" view type is zoomed. This path always fits both dimensions
      // and ignores zoomFitMode.
      if (pvp != null && "P".equals(pvp.getViewType())) {
        GraphPane gp = pvp.getGraphPane();
        JScrollPane jsp = pvp.getScrollPane();
        
        if (gp != null && jsp != null) {
          JScrollBar bar;
          int hSBarHeight;
          int vSBarWidth;
          
          bar = jsp.getHorizontalScrollBar();
          // The visible rectangle excludes shown scroll bars, so their sizes are added back. The
          // fit then targets the whole scroll pane area.
          hSBarHeight = (bar != null && bar.isVisible() ? bar.getHeight() : 0);
          
          bar = jsp.getVerticalScrollBar();
          vSBarWidth = (bar != null && bar.isVisible() ? bar.getWidth() : 0);
          
          JViewport jvp = jsp.getViewport();
          Rectangle r = jvp.getVisibleRect();
          
          zoomToFit(gp, r.width + vSBarWidth, r.height + hSBarHeight, true);
          
          // The viewport, scroll pane and view pane are revalidated and repainted so their layout
          // and scroll extents pick up the new zoom.
          jvp.revalidate();
          jsp.revalidate();
          pvp.revalidate();
          
          jvp.repaint();
          jsp.repaint();
          pvp.repaint();
        }
      }
    }
    
  }
  
  
  
  /**
   * zoomFrame
   */
  public static void zoomFrame(GraphFrame gf)
  {
    if (gf == null) {
      return;
    }
    
    GraphPane gp = gf.getGraphPane();
    if (gp != null) {
      JScrollPane jsp = gf.getScrollPane();
      if (jsp != null) {
        JScrollBar bar;
        int hSBarHeight;
        int vSBarWidth;
        
        bar = jsp.getHorizontalScrollBar();
        hSBarHeight = (bar != null && bar.isVisible() ? bar.getHeight() : 0);
        
        bar = jsp.getVerticalScrollBar();
        vSBarWidth = (bar != null && bar.isVisible() ? bar.getWidth() : 0);
        
        JViewport jvp = jsp.getViewport();
        Rectangle r = jvp.getVisibleRect();
        
        ZoomFitMode mode = GraphDisplayProps.zoomFitMode;
        
        
        int viewPortWidth = r.width + vSBarWidth;
        int viewPortHeight = r.height + hSBarHeight;
        
        // Width mode sets the height to -1, so zoomToFit skips its height check. Height mode sets
        // the width to -1, which selects the height-only rule.
        switch (mode) {
          case DISPLAY_ZOOM_TO_FIT_FREE:                         break;
          case DISPLAY_ZOOM_TO_FIT_WIDTH:   viewPortHeight = -1; break;
          case DISPLAY_ZOOM_TO_FIT_HEIGHT:  viewPortWidth  = -1; break;
        }
        
        
        boolean isSelroTia = true;
        GraphViewUtil.zoomToFit(gp, viewPortWidth, viewPortHeight, isSelroTia);
        
        gp.repaintMe();
      }
    }
    
  }
  
  
  
  
  
  /**
   * reshapeNode
   */
  public static void reshapeNode(GraphPane gp
                                ,Node node
                                ,double atX
                                ,double atY
                                ,Rectangle2D origBounds
                                ,int action
                                ,boolean alreadyOwnGroup
                                )
  {
    if (gp == null) {
      return;
    }
    
    if (node == null) {
      return;
    }
    
    if (origBounds == null) {
      return;
    }
    
    // Negative drag coordinates are ignored.
    if (atX < 0) {
      return;
    }
    
    if (atY < 0) {
      return;
    }

    Table_Node tn = null;
    if (node instanceof Table_Node) {
      tn = (Table_Node) node;
    }
    
    
    // The flag is set as soon as the guards pass, even if the size limits later block the reshape.
    gp.nodeReshaped = true;
    
    double deltaX;
    double deltaY;
    double oldX;
    double oldY;
    double oldWidth;
    double oldHeight;
    double x;
    double y;
    double width;
    double height;
    
    double[] distance;

    // The drag offset from gp.dragStart is snapped to the grid, so sizes change in grid steps.
    double dx = atX - gp.dragStart.getX();
    double dy = atY - gp.dragStart.getY();
    
    distance = GridMgr.Instance().snapToGrid(dx, dy);
    deltaX = distance[0];
    deltaY = distance[1];
    
    oldX      = origBounds.getX();
    oldY      = origBounds.getY();
    oldWidth  = origBounds.getWidth();
    oldHeight = origBounds.getHeight();
    
    // The limits array is ordered as min width, min height, max width, max height.
    int[] sizeMin = NodeSizeLimits.getSizeLimits(gp);
    double minW = sizeMin[0];
    double minH = sizeMin[1];
    double maxW = sizeMin[2];
    double maxH = sizeMin[3];
    
    x      = oldX;
    y      = oldY;
    width  = oldWidth;
    height = oldHeight;
    
    boolean doReshape = true;
    
    
    
    // The north-east corner moves the top and right edges and keeps the bottom fixed. Example:
    // oldY 100, height 80 and deltaY -20 give y 80 and height 100.
    if (action == Grabber.RESHAPE_NE) {
      doReshape = false;
      
      y      = oldY + deltaY;
      
      width  = oldWidth + deltaX;
      if (width < minW)
        width = minW;
      
      height = oldHeight - deltaY;
      
      
      // The height is recomputed from the new width, and y is derived so the bottom edge stays at
      // oldY+oldHeight. Example: 200x100 widened to 260 gives height 130 and y = oldY-30.
      if (gp.keepAspectRatio) {
        // es wird die Hoehe angepasst
        distance = GridMgr.Instance().snapToGrid(0.0, (width * oldHeight) / oldWidth);
        height = distance[1];
        
        y = oldY + oldHeight - height;
      }
      
      if (height < minH) {
        height = minH;
        y = oldY + oldHeight - height;
      }
      
      
      // Table nodes get the original bounds through a static field. They are then resized by
      // reshape_Table_Node with the two edge codes for this corner. Plain nodes are reshaped
      // directly with x kept at oldX.
      if (tn != null) {
        // die neuen Groessen muessen auch im Table Node synchronisiert werden
        Table_Node.m_reshapeNodeOrigBounds = origBounds;
        Table_Node.reshape_Table_Node(tn
                                     ,x, y, width, height
                                     ,deltaX, deltaY
                                     ,Grabber.RESHAPE_N
                                     ,Grabber.RESHAPE_E
                                     ,alreadyOwnGroup
                                     );
      }
      else {
        x  = oldX;
      
        node.reshape(x, y, width, height);
      }
    }
    else
    if (action == Grabber.RESHAPE_SE) {
      width  = oldWidth + deltaX;
      height = oldHeight + deltaY;
      

      if (gp.keepAspectRatio) {
        // es wird die Hoehe angepasst
        distance = GridMgr.Instance().snapToGrid(0.0, (width * oldHeight) / oldWidth);
        height = distance[1];
      }

      // Table nodes are clamped and reshaped here. Plain nodes leave doReshape true, so the shared
      // tail clamps and reshapes them.
      if (tn != null) {
        if (width < minW) {
          width = minW;
        }
        
        if (height < minH) {
          height = minH;
        }
        
        // die neuen Groessen muessen auch im Table Node synchronisiert werden
        Table_Node.m_reshapeNodeOrigBounds = origBounds;
        Table_Node.reshape_Table_Node(tn
                                     ,x, y, width, height
                                     ,deltaX, deltaY
                                     ,Grabber.RESHAPE_S
                                     ,Grabber.RESHAPE_E
                                     ,alreadyOwnGroup
                                     );
        
        // reshape wurde bereits auf dem Node ausgefuehrt
        doReshape = false;
      }
    }
    else
    if (action == Grabber.RESHAPE_SW) {
      doReshape = false;
      
      // The left edge follows the drag, and the clamp keeps the right edge fixed. Example: oldX
      // 50, width 100, deltaX 120 and minW 30 give width 30 and x 120.
      width  = oldWidth - deltaX;
      x      = oldX + deltaX;
      if (width < minW) {
        width = minW;
        x = oldX + oldWidth - width;
      }
      
      height = oldHeight + deltaY;
      
      if (gp.keepAspectRatio) {
        // es wird die Hoehe angepasst
        distance = GridMgr.Instance().snapToGrid(0.0, (width * oldHeight) / oldWidth);
        height = distance[1];
      }
      
      
      if (height < minH) {
        height = minH;
      }
      
      
      if (tn != null) {
        // die neuen Groessen muessen auch im Table Node synchronisiert werden
        Table_Node.m_reshapeNodeOrigBounds = origBounds;
        Table_Node.reshape_Table_Node(tn
                                     ,x, y, width, height
                                     ,deltaX, deltaY
                                     ,Grabber.RESHAPE_S
                                     ,Grabber.RESHAPE_W
                                     ,alreadyOwnGroup
                                     );
      }
      else {
        y  = oldY;
      
      
        node.reshape(x, y, width, height);
      }
    }
    else
    if (action == Grabber.RESHAPE_NW) {
      doReshape = false;
      
      // Both the left and top edges move here, and the clamps anchor the bottom-right corner at
      // its original position.
      width  = oldWidth - deltaX;
      x      = oldX + deltaX;
      if (width < minW) {
        width = minW;
        x = oldX + oldWidth - width;
      }
      
      height = oldHeight - deltaY;
      y      = oldY + deltaY;
      
      if (gp.keepAspectRatio) {
        // es wird die Hoehe angepasst
        distance = GridMgr.Instance().snapToGrid(0.0, (width * oldHeight) / oldWidth);
        
        height = distance[1];
        
        y = oldY + oldHeight - height;
      }
      
      
      if (height < minH) {
        height = minH;
        y = oldY + oldHeight - height;
      }
      

      if (tn != null) {
        // die neuen Groessen muessen auch im Table Node synchronisiert werden
        Table_Node.m_reshapeNodeOrigBounds = origBounds;
        Table_Node.reshape_Table_Node(tn
                                     ,x, y, width, height
                                     ,deltaX, deltaY
                                     ,Grabber.RESHAPE_N
                                     ,Grabber.RESHAPE_W
                                     ,alreadyOwnGroup
                                     );
      }
      else {
        node.reshape(x, y, width, height);
      }
      

    }
    else
    if (action == Grabber.RESHAPE_W) {
      width -= deltaX;
      x += deltaX;
      
      // A west drag below the minimum width is dropped entirely rather than clamped, unlike the
      // corner cases.
      if (width < minW) {
        doReshape = false;
      }
    }
    else
    if (action == Grabber.RESHAPE_E) {
      // East and south drags have no limit check here, because the shared tail clamps them to the
      // minimum size.
      width  = oldWidth + deltaX;
    }
    else
    if (action == Grabber.RESHAPE_S) {
      height = oldHeight + deltaY;
    }
    else
    if (action == Grabber.RESHAPE_N) {
      y      = oldY + deltaY;
      height = oldHeight - deltaY;
      
      // A north drag that would go below the minimum height is dropped, as with the west edge.
      if (height < minH) {
        doReshape = false;
      }
    }
    
    
    // Any action value not handled above keeps the original bounds. The tail still applies those
    // bounds after clamping them to the minimum size.
    if (doReshape) {
      if (width < minW)
        width = minW;
      
      if (height < minH)
        height = minH;
      
      
      // For single-edge drags on a table node, the static mode, direction and bounds are set only
      // for this reshape call. They are reset right after it, so later reshapes do not inherit
      // them.
      if (tn != null
       && ((action == Grabber.RESHAPE_S)
        || (action == Grabber.RESHAPE_N) 
        || (action == Grabber.RESHAPE_E)  
        || (action == Grabber.RESHAPE_W))
         ) {
        // RESHAPE_S, RESHAPE_N, RESHAPE_E, RESHAPE_W werden mit nachgefuehrten Attributen behandelt
        if (alreadyOwnGroup) {
          Table_Node.m_reshapeMode = 1;
        }
        else {
          Table_Node.m_reshapeMode = 0;
        }
        
        Table_Node.m_reshapeDir = action;
        
        Table_Node.m_reshapeNodeOrigBounds = origBounds;
      }
      
      
      node.reshape(x, y, width, height);
      
      
      if (tn != null) {
        Table_Node.m_reshapeDir = null;
        Table_Node.m_reshapeMode = 0;
        Table_Node.m_reshapeNodeOrigBounds = null;
      }
    }
    
  }
  
  
  
  
  /**
   * selectNodesFromMap
   * 
   * @param gp
   * @param nameMap
   * @param isGraphFinder
   */
  public static void selectNodesFromMap(GraphPane gp, Map nameMap, boolean isGraphFinder)
  {
    if (gp == null) {
      return;
    }
    
    // In finder mode the old selection is cleared before the map is checked, so a null map still
    // leaves nothing selected.
    if (isGraphFinder) {
      // deselect previous Graph
      gp.clearSelection();
    }
    
    if (nameMap == null) {
      return;
    }
    
    
    // nodeIds
    Object idList = nameMap.get("NODE_IDS_TO_SELECT_LIST");
    if (!(idList instanceof List)) {
      return;
    }
    
    
    List nodeIds = (List)idList;
    
    int listSize = ((nodeIds != null) ? nodeIds.size() : 0);
    if (listSize <= 0) {
      return;
    }
    
    
    // Only the first element is type-checked, and the list must be non-empty with a String at its
    // head.
    if (!(nodeIds.get(0) instanceof String)) {
      return;
    }
    
    
    // selektion der Nodes aus der ID Liste 
    gp.selectNodesById((Collection)nodeIds, false);
    
    
    // auf das erste selektierte Element scrollen
    List selectedNodes = gp.getSelectedNodes();
    listSize = ((selectedNodes != null) ? selectedNodes.size() : 0);
    if (listSize > 0) {
      Node firstNode = (Node) selectedNodes.get(0);
      Rectangle2D bounds = firstNode.getBoundsRef();
      
      // The scroll target is padded by the grabber size on every side. Example: bounds
      // (100,50,80,40) with size 4 give (96,46,88,48), truncated to ints.
      int size = Grabber.GRABBER_SIZE;
      
      gp.scrollRectToVisible(new Rectangle((int) (bounds.getX() - size)
                                          ,(int) (bounds.getY() - size)
                                          ,(int) (bounds.getWidth() + 2 * size)
                                          ,(int) (bounds.getHeight() + 2 * size)
                                          )
                            );
    }
    
    
    gp.repaint();
    
  }
  
}
