/*
 * Shows one item at a time in a Swing panel: a process graph read from a file, an image, or rich
 * text, under a header label that reads like "pos/count name". buildComponents must run first
 * because it creates every child view: the header, a fallback error label, two GraphPanes (one in
 * a JScrollPane with a row header, one centred in a glue grid and zoomed to fit), an image label
 * with its scroll pane, and the text editor. Each display method first resets to the error label,
 * then swaps in the matching view only when the content loads, recording diagPath, viewType and
 * viewSize, and schedules a refresh on the event queue. The static scrollMode and scaleImages
 * flags choose which graph pane and which image path are used. Resize events rescale the plain
 * graph or the image, and mouse events from the child views come back here for popup menus and
 * double-clicks.
 */
package selrotia.turtle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.ReplicateScaleFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ts.gui.ActionHandler;
import ts.gui.FontMgr;
import ts.gui.ImageLabel;
import ts.gui.ImageMgr;
import ts.gui.MenuHandler;
import ts.gui.TSGuiUtil;
import ts.gui.UIDefaultsUtil;
import ts.gui.border.ColorLineBorder;
import ts.gui.border.ThicknessBorder;
import ts.gui.tablelayout2.TableLayout;
import core.util.EventSupport;
import core.util.ImageUtil;
import core.util.MapUtil;
import core.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.ProcessOwnerResolver;
import selrotia.diag.EditUtil;
import selrotia.diag.GraphPane;
import selrotia.diag.Rollen_RowHeader;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.rendering.SelroTia_RenderingHints;
import selrotia.rtf.rtfeditor.RtfEditorFactory;
import selrotia.rtf.rtfeditor.RtfEditorPane;
import selrotia.texteditor.EditorDocument;
import selrotia.util.TooltipPopup;

public class ProzessViewPane extends JPanel implements ActionListener,MouseListener,ComponentListener,PropertyChangeListener
{
/**
 * Read only inside buildComponents, so setting it after the components exist changes nothing; when
 * true the plain graph pane, its container and the row header get coloured outlines.
 */
private static boolean showBorders   = false;
private static final Color background = Color.WHITE;

private JPanel graphContainer;
/**
 * Static, so it is shared by every instance and read at each display and resize. When true,
 * displayProzess uses scrollGraphPane inside graphScrollPane at zoom 1.0. When false, it uses
 * plainGraphPane inside graphContainer and zooms it to fit with fitGraph.
 */
public static boolean scrollMode = true;
private JScrollPane graphScrollPane;

private GraphPane  scrollGraphPane;
private GraphPane  plainGraphPane;
/**
 * Set to scrollGraphPane only when a graph is shown in scroll mode, and null in every other case,
 * plain mode included; getGraphPane and getScrollPane depend on this.
 */
private GraphPane  currentGraphPane;

/**
 * Unscaled icon from the last displayBild call, kept so that componentResized always rescales from
 * the original and never from an already shrunk copy.
 */
private ImageIcon image;
private JScrollPane imageScrollPane;
private ImageLabel   imageView;
/**
 * When true the icon goes unscaled into imageScrollPane. When false scaleIcon shrinks it to the
 * panel on display and on every resize.
 */
public static boolean scaleImages = true;  //true=system, false=manual

private RtfEditorPane textEditor;

/**
 * Compared by identity in componentResized to decide what to rescale. It holds emptyLabel after a
 * failed load, scrollGraphPane or plainGraphPane for graphs, imageView for images, textEditor for
 * text, and null after clearView.
 */
private JComponent currentView;

private JPanel headerPanel;
private JLabel infoLabel;
private JLabel emptyLabel;
private ActionListener actionListener;

private String diagPath;
private String viewType; // P=Prozess, B=Bild, T=Text
/**
 * Unscaled content size: the graph pane's preferred size at zoom 1.0, or the icon's pixel size.
 * fitGraph does nothing while it is null.
 */
private Dimension viewSize;

/**
 * Shown by mouseReleased on a popup trigger, and only when it has at least one child component.
 */
private ProzessViewListener popupMenu;
private MenuHandler menuHandler;
private String menuKey;
private TooltipPopup tooltipPopup;

/**
 * Only the layout, background and resize listener are set here. The display methods add and use
 * children that exist only after buildComponents (or initialize) has run, so that call must come
 * first.
 */
public ProzessViewPane()
{
 super();

 setLayout(new BorderLayout());
 setBackground(background);
 addComponentListener(this);
}

public boolean buildComponents()
{
 //----------header with infoLabel--------------------------
 TableLayout tblayout = new TableLayout();
  double columns[] = {-1.0};
  double rows[]    = {-2.0};
 tblayout.setVGap(0);
 tblayout.setHGap(0);
 tblayout.setSizes(columns,rows);

 headerPanel = new JPanel(tblayout);
 ThicknessBorder border = new ThicknessBorder(1); //create border for headerpanel
 headerPanel.setBorder(border);

 //----headerPanel: infoLabel---
 infoLabel = new ProzessInfoLabel(this);
 infoLabel.setHorizontalAlignment(SwingConstants.LEFT);
 Font baseFont = TurtleFonts.instance().getBaseFont();
 int fontSize = baseFont.getSize();
 Font font = FontMgr.Instance().deriveFont(baseFont,fontSize+1);
 infoLabel.setFont(font);
 //add it to the headerPanel
 TableLayout.addComponent(headerPanel,0,0,"L F",infoLabel);

 //-----create the emptyLabel----------------------------------
 emptyLabel = new JLabel(); // JLabel at the center of an empty pane
 Icon icon = null;
 // The look-and-feel error icon is preferred; the bundled warning image is loaded only when the
 // look-and-feel defines no such icon.
 icon = UIDefaultsUtil.instance().getIcon("OptionPane.errorIcon"); // Error Message icon
 if (icon == null)
 {icon = ImageMgr.Instance().getImageIcon("/selrotia/turtle/images/Warn.gif");} //Warn-Icon as fallback
 emptyLabel.setIcon(icon);
 emptyLabel.setHorizontalAlignment(SwingConstants.CENTER);
 emptyLabel.setVerticalTextPosition(SwingConstants.TOP);
 emptyLabel.setHorizontalTextPosition(SwingConstants.CENTER);
 // This label is what resetView leaves in the centre whenever a display call cannot load its
 // content, so its text is the localized message stored under that key.
 String msg = SelroTiaMsg.Instance().Get("&error.Keine_Ansicht");
 emptyLabel.setText(msg);

 //--------create scrollGraphPane (GraphPane itself needs not be scrollable)
 scrollGraphPane = new GraphPane();

 scrollGraphPane.disableRollen();   //not allow rollen of this pane (turned on inside data)
 scrollGraphPane.addMouseListener(this);
 scrollGraphPane.setZoomEnabled(false);  //no scale-zoom of this pane
 //------create plainGraphPane GraphPane (the same, but not scrolled inside the container)-------
 plainGraphPane = new GraphPane();
 plainGraphPane.disableRollen();   //not allow rollen of this pane (turned on inside data)
 plainGraphPane.addMouseListener(this);
 plainGraphPane.setZoomEnabled(false);  //no scale-zoom of this pane

 //-----since the plainGraphPane will be zoom-scaled, create a plainGraphContainer, -------
 // ... the pane will be added into a table layout with the Rollen-RowHeader:
 // | empty glue | empty glue| empty glue | empty glue |
 // | empty glue | rolle-row | zoomable plainGraphPane | empty glue |
 // | empty glue | empty glue| empty glue | empty glue |
 TableLayout containerLayout = new TableLayout();
  double gridColumns[] = { -1.0,-2.0,-2.0,-1.0};
  double gridRows[]    = { -1.0,-2.0,-1.0};
 containerLayout.setVGap(0);
 containerLayout.setHGap(0);
 containerLayout.setSizes(gridColumns,gridRows);
 // plainGraphPane sits in the middle row with its own row header to its left and glue around both,
 // so it stays centred. fitGraph measures this container's parent, and the resize path sets the
 // container's preferred size to the zoomed pane size.
 graphContainer = new JPanel(containerLayout); // holds the fix-scaled plainGraphPane
 graphContainer.addMouseListener(this);
 graphContainer.setBackground(background);  // by default the container has the same background as this

 // container uses the plain graph-pane and adds own rollen-rowHeader:
 Rollen_RowHeader rollenRowheader = new Rollen_RowHeader(plainGraphPane);
 // add it into the plain graphcontainer:
 TableLayout.addComponent(graphContainer, 0, 0, null, Box.createVerticalGlue());
 TableLayout.addComponent(graphContainer, 0, 1, null, Box.createHorizontalGlue());
 TableLayout.addComponent(graphContainer, 1, 1, "R T", rollenRowheader);
 TableLayout.addComponent(graphContainer, 2, 1, "C T", plainGraphPane);
 TableLayout.addComponent(graphContainer, 3, 1, null, Box.createHorizontalGlue());
 TableLayout.addComponent(graphContainer, 0, 2, null, Box.createVerticalGlue());

 if (showBorders)
 {
  plainGraphPane.setBorder(new ColorLineBorder(Color.CYAN,2));
  graphContainer.setBorder(new ColorLineBorder(Color.BLUE,2));
  rollenRowheader.setBorder(new ColorLineBorder(Color.RED,2));
  rollenRowheader.setBackground(Color.YELLOW);
 }

 //---create graphScrollPane for the scrollGraphPane--------
 graphScrollPane = new JScrollPane(scrollGraphPane);
 // Scroll mode uses a second row header installed as the JScrollPane row header view, so it
 // scrolls vertically with the graph but stays in place horizontally.
 Rollen_RowHeader scrollRowHeader = new Rollen_RowHeader(scrollGraphPane);
 graphScrollPane.setRowHeaderView(scrollRowHeader);
 TSGuiUtil.setScrollPaneBackground(graphScrollPane,GraphPane.BACKGROUND_COLOR);
 graphScrollPane.addMouseListener(this);


//-------layout, add graphContainer with the graphic-panel to the ProzessViewPane------
 //add it as fillPane to the ProzessViewPane Layout
 add(graphContainer,BorderLayout.CENTER);
 // This initial empty container is replaced on the first display call, because resetView starts
 // with removeAll.
 currentView = plainGraphPane;

//-------spacer at the top of the pane-----------
 Dimension dim = new Dimension(1,20);
 // Visible only until the first display call, which removes it and puts the header panel in the
 // NORTH region instead.
 add(Box.createRigidArea(dim),BorderLayout.NORTH);

//-------create the image label directly as view-----------

 ImageLabel liveView = new ImageLabel(); //the image label needs mouseListener
 liveView.setVerticalAlignment(SwingConstants.CENTER);
 liveView.setHorizontalAlignment(SwingConstants.CENTER);
 liveView.setBackground(background);
 liveView.setBorder(null);
 liveView.addMouseListener(this);
 imageView = liveView;

//-------create the scrollpane for live-image-view----------
 imageScrollPane = new JScrollPane();
 TSGuiUtil.setScrollPaneBackground(imageScrollPane,background);

 // create textEditor for the Text
 textEditor = RtfEditorFactory.create(null,false,false,false,false,false);
 if (textEditor.getTextPane() != null)
  {JTextPane jtp = textEditor.getTextPane();
   jtp.addMouseListener(this);
   jtp.setBackground(background);
  }

 // Always returns true, and initialize passes that value through unchanged.
 return true;
}
/** The names TurtleViewPane calls. */
public boolean initialize(){return buildComponents();}

/**
 * This and the following one-line methods are aliases that forward to setActionListener,
 * setPopupMenu, clearView and the display methods.
 */
public void setActionHandler(ActionListener altn){setActionListener(altn);}

public void setListener(ProzessViewListener pvl){setPopupMenu(pvl);}

/** A double-click sends the command key to the handler. */
public void registerOpenAction(ActionHandler handler,String key)
{
 // Wraps the ActionHandler as a MenuHandler. handleDoubleClick later calls it with the stored key
 // and an empty map, which reach the handler as its key and vars; the lambda's menuKey is that
 // passed value, not the field.
 setMenuHandler((menuKey,vars) -> handler.handleAction(menuKey,vars),key);
}

public void clear(){clearView();}

public void showProzess(String aDiagPath,int pos,int count){displayProzess(aDiagPath,pos,count);}

public void showText(String txt,EditorDocument doc,String aDiagPath,int pos,int count){displayText(txt,doc,aDiagPath,pos,count);}

public void showImage(ImageIcon image,String aDiagPath,int pos,int count){displayBild(image,aDiagPath,pos,count);}
//===========================================================================
private Image scaleImage(Image image)
{
 if (image==null){return image;}

 Image targetImage = image;
 // Shrinks by the smaller of the two panel-to-image ratios, using SCALE_SMOOTH, and only when that
 // ratio is below 1. Example: a 400x300 panel and an 800x400 image give 0.5 and 0.75, so 0.5 is
 // used and the result is 400x200. An image that already fits is returned unchanged.
 double imageWidth = image.getWidth(null);
 double imageHeight = image.getHeight(null);

 int compHeight = getHeight();
 int compWidth  = getWidth();
 double xScale = compWidth/imageWidth;
 double yScale = compHeight/imageHeight;

 double scale = Math.min(xScale,yScale);

 if (scale < 1.0)
 { // scale smooth
  targetImage = image.getScaledInstance((int)(scale*imageWidth),(int)(scale*imageHeight),Image.SCALE_SMOOTH);
 }
 return targetImage;
}
//===========================================================================
private ImageIcon scaleIcon(ImageIcon image)
{
 // Keeps the aspect ratio: it starts from the width ratio and switches to the height ratio when
 // the scaled height would overflow. Example: a 500x300 panel and a 1000x1000 icon give 0.5 first,
 // but a height of 500 exceeds 300, so 0.3 is used and the result is 300x300. A ratio of 1 or more
 // returns the original, so icons are never enlarged.
 ImageIcon targetIcon = image;

 if (image != null)
 {
  double imageWidth  = image.getIconWidth();
  double imageHeight = image.getIconHeight();

  int compWidth  = getWidth();
  int compHeight = getHeight();

  double frameWidth  = (compWidth > 0) ? compWidth : getWidth();
  double frameHeight = (compHeight > 0) ? compHeight : getHeight();

  double scale = frameWidth/imageWidth;
  if (scale*imageHeight > frameHeight)
   {scale = frameHeight/imageHeight;}

  if (scale < 1.0) //never enlarge the image
   {double targetWidth  = scale*imageWidth;
    double targetHeight = scale*imageHeight;
    // Before the panel has a size the ratio comes out as 0, both targets are 0, and the original
    // icon is returned.
    if ((targetWidth > 0.0) && (targetHeight > 0.0))
     {targetIcon = ImageUtil.resizeImageIcon(image,(int)targetWidth,(int)targetHeight,true,true,SelroTia_RenderingHints.Instance().getImageExportRenderingHints());}
   }
 }

 return targetIcon;
}
//===========================================================================
private ImageIcon scaleIconBy(ImageIcon image,double xscale,double yscale)
{
 // Scales each axis by its own factor with ReplicateScaleFilter, which copies or drops pixels
 // without smoothing; for example 0.5 and 2.0 turn a 100x100 icon into 50x200. image is
 // dereferenced at once, so it must not be null.
 int width  = (int)(xscale * image.getIconWidth());
 int height = (int)(yscale * image.getIconHeight());
 ReplicateScaleFilter rsf = new ReplicateScaleFilter(width,height);
 Image sourceImage = image.getImage();
 ImageProducer sourceProducer = sourceImage.getSource();
 FilteredImageSource fis = new FilteredImageSource(sourceProducer, rsf);
 Image targetImage = createImage(fis);
 ImageIcon targetIcon = new ImageIcon(targetImage);
 return targetIcon;
}
//===========================================================================
private void resetView()
{
 // First step of every display call. It forgets the path and size, empties the header text and
 // tooltip, and shows emptyLabel, so a failed load leaves the error label visible. viewType is
 // left as it was, because only a successful load sets it.
 diagPath = null;
 viewSize = null;

 removeAll();
 // infoLabel is used inside this check because buildComponents creates it together with
 // headerPanel.
 if (headerPanel != null)
  {infoLabel.setText("");
   infoLabel.setToolTipText(null);
   add(headerPanel,BorderLayout.NORTH);
  }
 add(emptyLabel,BorderLayout.CENTER);
 currentView = emptyLabel;
 currentGraphPane = null;
}
//===========================================================================
private void showHeaderOnly()
{
 // Removes everything except the header, so the caller can put its own view into CENTER.
 removeAll();
 if (headerPanel != null)
  {add(headerPanel,BorderLayout.NORTH);
  }
}
//===========================================================================
private String formatStatus(String txt,int pos,int count)
{
 // Example: pos 3, count 10 and txt "X" produce "3/10 X". pos and count are not range-checked.
 StringBuilder sb   = new StringBuilder();
 sb.append(Integer.toString(pos));sb.append("/");
 sb.append(Integer.toString(count));
 sb.append(" ");
 sb.append(txt);
 String str = sb.toString();
 return str;
}
//===========================================================================
void displayProzess(String aDiagPath,int pos, int count)
{
/** diagPath must be an .eyt prozessfile */

 System.out.println("-----ProzessView_Pane.displayProzess diagPath="+aDiagPath+", pos="+pos+", count="+count);

 resetView();

 Graph graph = null;

 // Only paths ending in .eyt are imported. Any other path, or an import that returns null, keeps
 // the error label in the centre, while the header below is still filled.
 if (StringUtil.endsWith(aDiagPath,".eyt",true))
  {
   graph = GraphExportUtil.Instance().importGraph(aDiagPath,true);
   if (graph != null)
    {
     graph.setDraw_Point_Node(false);  //never draw point nodes in the prozess view
     diagPath = aDiagPath;
     viewType = "P";

     // Both modes set zoom 1.0 before reading the preferred size, so viewSize is always the
     // unscaled graph size that fitGraph later divides by.
     if (scrollMode)
      {scrollGraphPane.setZoom(1.0); //no scaling in scrollable-prozessview
       scrollGraphPane.setGraph(graph,false);
       viewSize = scrollGraphPane.getPreferredSize();
       currentGraphPane = scrollGraphPane;
      }
     else
     {
      plainGraphPane.setZoom(1.0);
      plainGraphPane.setGraph(graph,false);
      viewSize = plainGraphPane.getPreferredSize();
      // Stays null in plain mode, so getGraphPane returns a pane only in scroll mode.
      currentGraphPane = null;
     }

     showHeaderOnly();
     if (scrollMode)
      {add(graphScrollPane, BorderLayout.CENTER);
       currentView = scrollGraphPane;
       // Scrolling a 1x1 rectangle at the origin into view moves the viewport back to the top-left
       // after an earlier graph was scrolled.
       Rectangle top = new Rectangle(0,0,1,1);
       scrollGraphPane.scrollRectToVisible(top);
      }
     else
     {
      add(graphContainer, BorderLayout.CENTER);
      // The graph is zoomed before its preferred size is copied to the container, so the centring
      // grid is sized around the scaled graph; componentResized repeats these same three steps.
      fitGraph(plainGraphPane);
      Dimension scaled  = plainGraphPane.getPreferredSize();
      graphContainer.setPreferredSize(scaled);
      plainGraphPane.repaintMe();
      currentView = plainGraphPane;
     }
    }
  }

 if (infoLabel != null)
  {String status = SelroTiaMsg.Instance().Get("&Prozess");
   status = status + ":";
   // Example: if the formatted name is "N", the owner text is "O", pos is 2 and count is 5, the
   // header reads "2/5 N:O". The owner text is appended only when the graph loaded and that text
   // is non-empty.
   String fn = SelroTiaUtil.Instance().formatProzessName(aDiagPath,status);
   if (graph != null)
    {String str = ProcessOwnerResolver.resolve(graph,aDiagPath,true,null).toText(false,true);
     if (StringUtil.getLength(str,0) > 0)
      {fn = fn + ":" + str;}
    }
   String fn2 = formatStatus(fn,pos,count);
   infoLabel.setText(fn2);
   String tip = EditUtil.getGraphTooltip(graph); //graph may be null
   infoLabel.setToolTipText(tip);
  }

 // Runs after this call's changes to the component tree, on the event queue.
 refreshLater();
}
//===========================================================================
void displayBild(ImageIcon image,String aDiagPath, int pos,int count)
{
 System.out.println("-----ProzessView_Pane.displayBild.diagPath="+aDiagPath);
 resetView();

 // The header is filled before the image check, so a null image still shows its name and position
 // above the error label.
 if (infoLabel != null)
  {String status = SelroTiaMsg.Instance().Get("&Bild");
   status = status + ":";
   SelroTiaUtil eu = SelroTiaUtil.Instance();
   String fn = eu.formatImageName(aDiagPath,status);
   String fn2 = formatStatus(fn,pos,count);
   infoLabel.setText(fn2);
   infoLabel.setToolTipText(null);
  }

 if (image != null)
  {diagPath = aDiagPath;
   viewType = "B";
   this.image = image;

   int imageWidth = image.getIconWidth();
   int imageHeight = image.getIconHeight();
   // Records the original icon size whichever scaling mode is used.
   viewSize = new Dimension(imageWidth,imageHeight);

   ImageIcon targetIcon = image;
   // In manual mode the icon is shrunk to the current panel size now, while the original stays in
   // image for later resizes.
   if (!scaleImages) //false=manual scaling
    {targetIcon = scaleIcon(image);}
   if (targetIcon != null)
    {imageView.setIcon(targetIcon);

     showHeaderOnly();
     JComponent targetComp = imageView;
     if (scaleImages) //true=system-scaling
      {imageScrollPane.setViewportView(imageView);
       targetComp = imageScrollPane;
      }
     else
     {imageScrollPane.setViewportView(null);
      targetComp = imageView;
     }

     add(targetComp,BorderLayout.CENTER);

     // Set to imageView in both modes, because that is the identity componentResized checks.
     currentView = imageView;
    }
  }

 refreshLater();
}
//===========================================================================
void displayText(String txt,EditorDocument doc,String aDiagPath, int pos,int count)
{
 System.out.println("-----ProzessView_Pane.displayText.diagPath="+aDiagPath);
 resetView();

 if (infoLabel != null)
  {String status = SelroTiaMsg.Instance().Get("&Text");
   status = status + ":";
   SelroTiaUtil eu = SelroTiaUtil.Instance();
   String fn = eu.formatTextName(aDiagPath,status);

   // The owner comes from doc with "" passed as the last argument, and it is resolved even when
   // txt is null, so the header always shows it when present.
   String str = ProcessOwnerResolver.resolve(doc,aDiagPath,true,"").toText(false,true);
   if (StringUtil.getLength(str,0) > 0)
    {fn = fn + ":" + str;}

   String fn2 = formatStatus(fn,pos,count);
   infoLabel.setText(fn2);
   infoLabel.setToolTipText(null);
  }

 // Cleared before the null check, so a null txt leaves none of the previous document's text
 // behind.
 textEditor.setContent("");
 if (txt != null)
  {diagPath = aDiagPath;
   viewType = "T";

   if (textEditor != null)
    {textEditor.setContent(txt);
     JTextPane jtp = textEditor.getTextPane();
     if (jtp != null)
      {jtp.setCaretPosition(0);}
     showHeaderOnly();
     add(textEditor,BorderLayout.CENTER);
     // The text view needs nothing on resize, so componentResized ignores it.
     currentView = textEditor;
    }
  }
 refreshLater();
}
//===========================================================================
private void refreshLater()
{
 // run the refresh on the event queue
 SwingUtilities.invokeLater(new ProzessViewRefresh(this));
}
//===========================================================================
public String getDiagPath(){return diagPath;}

/**
 * Holds the type of the last successful load; clearView resets it to null.
 */
public String getViewType(){return viewType;}

public GraphPane getGraphPane(){return currentGraphPane;}
//===========================================================================
/** Removes the current view and resets the view state. */
public void clearView()
{
 // Unlike resetView, this removes the header and error label too and leaves the panel blank;
 // viewSize and image keep their values. revalidate and repaint make the removal show at once.
 removeAll();

 currentView = null;
 currentGraphPane = null;

 diagPath = null;
 viewType = null;

 revalidate();
 repaint();
}
//===========================================================================
public void actionPerformed(ActionEvent aE)
{
 // Events are dropped when no listener is set.
 if (actionListener != null)
  {actionListener.actionPerformed(aE);}
}
//===========================================================================
public void setActionListener(ActionListener altn)
{
 actionListener = altn;
}
//******************** PROZESS_VIEW_PLAYER ***********************************
public JComponent asComponent(){return this;}

public void setPopupMenu(ProzessViewListener pvl)
{
 popupMenu = pvl;
}
//***************************************************************************
public void handleDoubleClick(MouseEvent mevent)
{
 // Does nothing without a menu handler. Each call passes a new empty map as override variables, so
 // one handler call cannot leak values into the next.
 if (menuHandler != null)
  {HashMap overrideMenuVars = new HashMap();
   this.menuHandler.handle(menuKey,overrideMenuVars);
  }
}
//===========================================================================
public void setMenuHandler(MenuHandler apmd,String key)
{
 // The handler and key are replaced together; a null handler turns off double-click handling.
 menuHandler = apmd;
 menuKey = key;
}
//--------------------MouseListener-----------------------------------------
public void mouseClicked(MouseEvent mevent)
{
}
//===========================================================================
public void mouseEntered(MouseEvent mevent)
{
}
//===========================================================================
public void mouseExited(MouseEvent mevent)
{
}
//===========================================================================
public void mousePressed(MouseEvent mevent)
{
 // A press on any child view moves keyboard focus to this panel.
 requestFocusInWindow();
}
//===========================================================================
public void mouseReleased(MouseEvent mevent)
 // Invoked when mouse button has been released on a component.
 {
 if (mevent == null)
  {return;}
 // The popup point is converted from the source child's coordinates to this panel's, because the
 // menu is shown relative to this. Example: a release at (10,5) in a child placed at (0,40) opens
 // the menu at (10,45).
 if (TSGuiUtil.isPopupTrigger(mevent))
  {if ((popupMenu != null))
    {if (popupMenu.getComponentCount() > 0)
      {int ex = mevent.getX();
       int ey = mevent.getY();
       Point pop_pt2 = new Point(ex,ey);
       pop_pt2 = SwingUtilities.convertPoint(mevent.getComponent(),pop_pt2,this);
       popupMenu.show(this,(int)pop_pt2.getX(),(int)pop_pt2.getY());
      }
    }
  }
 else
 { //treat not popup-Trigger Mouse-Events
  int clickCount = mevent.getClickCount();
  boolean left = SwingUtilities.isLeftMouseButton(mevent);
  boolean right = SwingUtilities.isRightMouseButton(mevent);
  boolean ctrl = mevent.isControlDown();
  boolean shift = mevent.isShiftDown();
  boolean alt = mevent.isAltDown();
  // Only an unmodified left double-click is handled, and the event is consumed before it is
  // delegated.
  if ((clickCount == 2) && left && !right && !ctrl && !shift && !alt)
    {mevent.consume();
     handleDoubleClick(mevent);
    }
 }
}
//***************************************************************************
//--------------------ComponentListener-------------------------------------
public void componentShown(ComponentEvent e)
// Invoked when the component has been made visible.
{}

public void componentHidden(ComponentEvent e)
// Invoked when the component has been made invisible.
{}

public void componentMoved(ComponentEvent e)
// Invoked when the component's position changes.
{}

public void componentResized(ComponentEvent e)
// Invoked when the component's size changes.
{
// Only this panel's own resize events count, and only while a view is shown; nothing happens
// before the first display call or after clearView.
if ((e == null) || (currentView == null))
{return;}
if (e.getSource() != this)
{return;}
// Rescaling always starts from the stored original, so repeated shrinking and growing never
// degrade the icon. In system mode the original is simply set again.
if (currentView == imageView)
 {if (image != null)
   {ImageIcon scaledImage = image;
    if (!scaleImages) //false=manual scaling
     {scaledImage = scaleIcon(image);}
    //else System-scaling == update directly the system-viewport
    if (scaledImage!= null)
     {imageView.setIcon(scaledImage);}
   }
 }
 else if (currentView == plainGraphPane)
 {//fit graph-zoom-scale to the pane:
  // Same steps as in plain-mode displayProzess: zoom to fit, size the container to the zoomed
  // pane, repaint.
  fitGraph(plainGraphPane);
  Dimension scaled  = plainGraphPane.getPreferredSize();
  graphContainer.setPreferredSize(scaled);
  plainGraphPane.repaintMe();
 }
}
//---------------------------------------------------------------------------
private void fitGraph(GraphPane aGraphPane)
{
 //1. skip in scroll mode
 if (scrollMode)
  {return;}
 //2. return iff object is null
 if (viewSize == null){return;} // the original size of the graph
 if (aGraphPane == null){return;} //standard-plainGraphpane to be fit
 if (graphContainer == null){return;} // includes graphContainer- Rollen-RowHeader
 // The available space is the container's parent, which is this panel once plain mode has added
 // the container to CENTER.
 Component pcomp = graphContainer.getParent();
 if (pcomp == null){return;}
 //3. return iff containerSize is null
 Dimension containerSize = pcomp.getSize();
 if (containerSize == null){return;} // available size of the ProzessView_Pane
 //4. return iff container-size is too small
 double frameWidth  = containerSize.width;
 if (frameWidth < 1.0){return;}
 double frameHeight = containerSize.height;
 if (frameHeight < 1.0){return;}
 //5. return iff graph is not valid
 Graph graph = aGraphPane.getGraph();
 if (!(graph instanceof Abstract_Graph))
  {return;}
 Abstract_Graph tgraph = (Abstract_Graph)graph;
 //6. calculate graph-width and graph-height
 Rectangle2D bounds = tgraph.getBounds(null, 0);
 double graphWidth  = bounds.getWidth();
 double graphHeight = bounds.getHeight();

 boolean rollenEnabled = tgraph.isRollenEnabled();
 List rolleList = tgraph.getRolleList();
 int rolleCount = 0;
 if (rolleList != null) {rolleCount = rolleList.size();}
 boolean haveRollen = (rolleCount > 0);

 // When roles are enabled and at least one Rolle exists, the row header's fixed width is added, so
 // header and graph fit together.
 if (rollenEnabled && haveRollen)
  {graphWidth = graphWidth + Rollen_RowHeader.SWIMLANE_LEFT_WIDTH;}

 //-------------now calculate the scale:---------------------
 double xScale = containerSize.width/graphWidth; // to fill the complete x-dim
 xScale = 0.95 * xScale; //use 95% of the width

 double yScale = xScale*graphHeight; //scaled graph-height
 if (yScale > containerSize.height) //too high: compute scale by frameHeight
  {xScale = frameHeight/graphHeight;}

 double scale = xScale;

 if ((scale > 0.0) && (scale < 1.0))
  {aGraphPane.setZoom(scale);
 }
 else
 {aGraphPane.setZoom(1.0);
 }
}
//===========================================================================
public JScrollPane getScrollPane()
{
 // Returns graphScrollPane only in scroll mode while a graph is shown, and null otherwise.
 JScrollPane jsp = null;
 if (!scrollMode){return jsp;}
 if (currentGraphPane == scrollGraphPane)
  {jsp = graphScrollPane;}
 return jsp;
}

//***************************************************************************
private void showTooltip(Point aPt,String aText)
{
// Null points and empty texts are ignored. The popup and its white, top-left aligned label are
// built once and reused, and shown at aPt in this panel's coordinates.
if ((aPt == null) || (aText == null) || (aText.length() < 1))
 {return;}

 if (tooltipPopup == null)
  {JLabel thread_label = new JLabel();
   thread_label.setHorizontalAlignment(SwingConstants.LEFT);
   thread_label.setVerticalAlignment(SwingConstants.TOP);
   thread_label.setOpaque(true);
   thread_label.setBackground(Color.WHITE);
   tooltipPopup = new TooltipPopup(thread_label,true);
  }

 tooltipPopup.setText(aText);
 tooltipPopup.show(this,aPt.x,aPt.y);
}
//===========================================================================
public void propertyChange(PropertyChangeEvent event)
{
 // The event's new value is read as a map. A "show_popupmenu" action with a non-null source shows
 // TIPTEXT2 at PT when the text is non-empty; a null PT then makes showTooltip return.
 Map resultObj = EventSupport.toMap(event.getNewValue());

 Object src = EventSupport.getSource(resultObj);
 String flag = EventSupport.getAction(resultObj);

 if ((src != null) && ("show_popupmenu".equals(flag)))
  {Point pt = (Point)MapUtil.evalTo(resultObj,"PT",Point.class,null);
   String tiptext = MapUtil.evalTo_String(resultObj,"TIPTEXT2",null);
   int len = StringUtil.length(tiptext,true,0);
   if (len > 0)
    {this.showTooltip(pt,tiptext);}
  }

 if ((src != null) && ("popupmenu_closed".equals(flag)))
  {//do nothing
   int closeType = 0;
  }
}
//***************************************************************************
}// End of Class
