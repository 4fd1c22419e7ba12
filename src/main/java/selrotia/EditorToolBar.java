/*
 * Builds the application's main toolbar, choosing its button set from the version mode and placing
 * the navigation pane's toolbar component at the right end. The constructor collects keys and
 * component descriptors, feeds them to addItems, fixes the row height, then registers selected
 * buttons with ComponentEnabler and listens for project changes. createItem maps each key to a
 * button, often with an action command that differs from the key, and these buttons report their
 * actions to this toolbar through ButtonToolBar. An optional home-project button is shown or
 * hidden from project properties at construction and on every project change.
 */
package selrotia;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import ts.gui.ComponentUtil;
import ts.gui.ImageMgr;
import ts.gui.Messages;
import ts.gui.ToolBarButton;
import ts.gui.tablelayout2.TableLayout;
import core.util.ImageUtil;
import core.util.StringUtil;
import selrotia.diag.GraphToolBar;
import selrotia.pknavipane.NaviPane;

public class EditorToolBar extends ButtonToolBar
  implements ProjectChangeListener
{

  /**
   * Holds the home-project button. It is created only in read-only and editor modes; in other
   * modes it stays null, which makes the home methods return early.
   */
  private JPanel homePanel;
  JButton homeButton;
  /**
   * Set to the last save, archive or toggle button that createItem created.
   */
  JComponent lastButton = null;

  public EditorToolBar() {

    JComponent usedButton;

    // The modes are checked in this order: Pko first, then read-only, then editor. If none
    // applies, only the leading spacer and the navigation pane are added.
    boolean addEditorOnly    = SelroTia_Version_Mgr.Instance().isEDITOR();
    boolean addPko = SelroTia_Version_Mgr.Instance().isPko();
    boolean addViewerOnly = SelroTia_Version_Mgr.Instance().isReadOnly();

    ArrayList items = new ArrayList();

    // A 5-pixel rigid spacer forms the first column, passed as a descriptor array with column size
    // -2.
    items.add( new Object[] { Box.createRigidArea(new Dimension(5,1)), Double.valueOf(-2), null } );
    if( addPko ) {

      items.add( "Oeffnen_VIEWER" );

      items.add( "VSeparator:Width=16" );

      items.add( "SuchenImProjekt" );
      items.add( "PROZESSANALYSE" );

    } else if( addViewerOnly ) {

      items.add( "Oeffnen" );

      items.add( "VSeparator:Width=16" );

      items.add( "Kopieren" );

      items.add( "VSeparator:Width=16" );

      items.add( "SuchenImProjekt" );
      items.add( "PROZESSANALYSE" );

      items.add( "Separator:Width=8" );

      homePanel = createHomePanel();
      items.add( new Object[] { homePanel, Double.valueOf(-1), "L C" } );

    } else if( addEditorOnly ) {

      items.add( "Oeffnen" );
      items.add( "Speichern" );
      items.add( "Speichern_Als" );
      items.add( "CREATE_ARCHIVE_P" );

      items.add( "VSeparator:Width=16" );

      items.add( "Ausschneiden" );
      items.add( "Kopieren" );
      items.add( "Einfuegen" );

      items.add( "VSeparator:Width=16" );

      items.add( "Rueckgaengig" );
      items.add( "Wiederherstellen" );

      items.add( "VSeparator:Width=16" );

      items.add( "SuchenImProjekt" );
      items.add( "PROZESSANALYSE" );

      items.add( "VSeparator:Width=16" );

      // The graph toolbar is embedded as a plain component and also stored in SelroTiaProps under
      // "GRAPH.TOOLBAR".
      JComponent graphTb = new GraphToolBar();
      SelroTiaProps.Instance().setValue( "GRAPH.TOOLBAR", graphTb );
      items.add( graphTb );

      ComponentEnabler.getInstance().addComponent( graphTb );
      ComponentEnabler.getInstance().addRestrictedComponent( graphTb );

      ComponentEnabler.getInstance().addToExtraGroups( graphTb );

      items.add( "VSeparator:Width=8" );

      items.add( "Toggle_Point_Node_invisible" );

      items.add( "Separator:Width=8" );

      homePanel = createHomePanel();
      items.add( new Object[] { homePanel, Double.valueOf(-1), "L C" } );

    }

    // The pane receives this toolbar before initialize runs, and its component is added only if
    // one results. The horizontal glue placed in front pushes it to the right end.
    NaviPane.getInstance().setToolBar( this );
    NaviPane.getInstance().initialize();
    JComponent naviPane = NaviPane.getInstance().getToolBarComponent();

    if( naviPane != null ) {
      items.add( new Object[] { Box.createHorizontalGlue(), Double.valueOf(-1), null } );
      items.add( new Object[] { naviPane, Double.valueOf(-2), "F C" } );

      // The pane itself, not its toolbar component, is registered with ComponentEnabler in group
      // 100.
      naviPane = NaviPane.getInstance();
      ComponentEnabler.getInstance().addComponent( naviPane );
      ComponentEnabler.getInstance().addToGroup( naviPane, 100 );
    }

    // All items must be in place before adjustLayoutHeight, since the row height is taken from the
    // resulting preferred size plus 2.
    addItems( items );

    adjustLayoutHeight(2);

    // getItem finds these buttons only if the current mode added them, hence the null checks.
    // Unlike the other edit buttons, Kopieren is not added as a restricted component.
    usedButton = getItem( "Ausschneiden");
    if( usedButton != null ) {
      ComponentEnabler.getInstance().addComponent( usedButton );
      ComponentEnabler.getInstance().addRestrictedComponent( usedButton );
      ComponentEnabler.getInstance().addToDefaultGroups( usedButton );
    }
    usedButton = getItem( "Kopieren" );
    if( usedButton != null ) {
      ComponentEnabler.getInstance().addComponent( usedButton );
      ComponentEnabler.getInstance().addToDefaultGroups( usedButton );
    }
    usedButton = getItem( "Einfuegen" );
    if( usedButton != null ) {
      ComponentEnabler.getInstance().addComponent( usedButton );
      ComponentEnabler.getInstance().addRestrictedComponent( usedButton );
      ComponentEnabler.getInstance().addToDefaultGroups( usedButton );
    }
    usedButton = getItem( "Rueckgaengig" );
    if( usedButton != null ) {
      ComponentEnabler.getInstance().addComponent( usedButton );
      ComponentEnabler.getInstance().addRestrictedComponent( usedButton );
      ComponentEnabler.getInstance().addToDefaultGroups( usedButton );
    }
    usedButton = getItem( "Wiederherstellen" );
    if( usedButton != null ) {
      ComponentEnabler.getInstance().addComponent( usedButton );
      ComponentEnabler.getInstance().addRestrictedComponent( usedButton );
      ComponentEnabler.getInstance().addToDefaultGroups( usedButton );
    }

    // After this registration, projectChanged reruns refreshHomeButton; the direct call below
    // applies the current project's settings right away.
    ProjectChangeMgr.Instance().registerProjectChangeListener( this );

    refreshHomeButton();

  }

  /**
   * Standard buttons from ButtonToolBar take priority. Several keys fire a different action
   * command; for example, "Oeffnen" fires "DATEI.OEFFNEN", while getItem still looks it up by the
   * key. An unknown name reaches the final return with usedToggleButton still null, so nothing is
   * added.
   */
  public JComponent createItem( String itemName ) {

    JComponent usedButton;
    JComponent usedToggleButton = null;

    usedButton = createStandardButton( itemName );

    if( usedButton != null ) {
      return usedButton;
    } else if( StringUtil.equals(itemName, "Oeffnen", true) ) {
      usedButton = createActionButton( "DATEI.OEFFNEN", SelroTiaMsg.Instance().Get("&Datei.Oeffnen"),
        "/selrotia/images/Open.gif", this );
      return usedButton;
    } else if( StringUtil.equals(itemName, "Oeffnen_VIEWER", true) ) {
      usedButton = createActionButton( "DATEI.OEFFNEN_VIEWER", SelroTiaMsg.Instance().Get("&Datei.Oeffnen")+"...",
        "/selrotia/images/Open.gif", this );
      return usedButton;
    } else if( StringUtil.equals(itemName, "Speichern", true) ) {
      usedButton = createActionButton( "DATEI.SPEICHERN", SelroTiaMsg.Instance().Get("&Datei.Speichern"),
        "/selrotia/images/Save.gif", this );
      usedToggleButton = usedButton;
      lastButton = usedButton;

      ComponentEnabler.getInstance().addComponent( usedButton );
      ComponentEnabler.getInstance().addRestrictedComponent( usedButton );

      ComponentEnabler.getInstance().addToDefaultGroups( usedButton );

      // Speichern is put into the default groups and then taken out of group 400 again.
      ComponentEnabler.getInstance().removeFromGroup( usedButton, 400 );

      return usedButton;
    } else if( StringUtil.equals(itemName, "Speichern_Als", true) ) {
      usedButton = createActionButton( "DATEI.SPEICHERN_ALS", SelroTiaMsg.Instance().Get("&Datei.Speichern_Als"),
        "/selrotia/images/SaveAs.gif", this );
      usedToggleButton = usedButton;
      lastButton = usedButton;

      ComponentEnabler.getInstance().addComponent( usedButton );
      ComponentEnabler.getInstance().addRestrictedComponent( usedButton );

      ComponentEnabler.getInstance().addToDefaultGroups( usedButton );

      return usedButton;
    } else if( StringUtil.equals(itemName, "CREATE_ARCHIVE_P", true) ) {
      usedButton = createActionButton( "DATEI.CREATE_ARCHIVE_P", SelroTiaMsg.Instance().Get("&Datei.Prozess_Prozessmodell_Archivierung"),
        "/selrotia/images/archive.gif", this );
      usedToggleButton = usedButton;
      lastButton = usedButton;

      // When the feature is off, the archive button is disabled and never handed to
      // ComponentEnabler.
      if( SelroTiaSettings.isFeatureG() ) {
        ComponentEnabler.getInstance().addComponent( usedButton );
        ComponentEnabler.getInstance().addToGroup( usedButton, 200 );
        ComponentEnabler.getInstance().addToGroup( usedButton, 500 );
        ComponentEnabler.getInstance().addRestrictedComponent( usedButton );
      } else {
        usedButton.setEnabled(false);
      }

      return usedButton;
    } else if( StringUtil.equals(itemName, "Toggle_Point_Node_invisible", true) ) {
      // The toggle starts selected and is stored in SelroTiaProps under
      // "Toggle_Point_Node_invisible.obj". It reports to its own PointNodeToggleListener rather
      // than to this toolbar's actionPerformed.
      JToggleButton jtBtn = ComponentUtil.createToggleButton( null, SelroTiaMsg.Instance().Get("&Ansicht.Toggle_Point_Node_invisible"), "/selrotia/images/Preview02.gif" );
      jtBtn.setSelected(true);
      SelroTiaProps.Instance().setValue( "Toggle_Point_Node_invisible.obj", jtBtn );
      jtBtn.addActionListener( new PointNodeToggleListener( this, jtBtn ) );
      usedToggleButton = jtBtn;
      lastButton = jtBtn;
      return usedToggleButton;
    } else if( StringUtil.equals(itemName, "SuchenImProjekt", true) ) {

      usedButton = createActionButton( "SuchenImProjekt", Messages.getInstance().Get("&Suchen")+"...",
        "/ts/gui/images/Find.gif", this );

      return usedButton;

    } else if( StringUtil.equals(itemName, "PROZESSANALYSE", true) ) {

      usedButton = createActionButton( "DATEI.PROZESSANALYSE", SelroTiaMsg.Instance().Get("&Analyse")+"...",
        "/selrotia/images/msg.gif", this );

      return usedButton;

    } else if( StringUtil.equals(itemName, "Rueckgaengig", true) ) {
      usedButton = createActionButton( "Rueckgaengig", Messages.getInstance().Get("&Undo"),
        "/ts/gui/images/Editor_Undo.gif", this );
      return usedButton;
    } else if( StringUtil.equals(itemName, "Wiederherstellen", true) ) {
      usedButton = createActionButton( "Wiederherstellen", Messages.getInstance().Get("&Redo"),
        "/ts/gui/images/Editor_Redo.gif", this );
      return usedButton;
    }

    return usedToggleButton;
  }

  /**
   * Creates a one-cell panel holding a button with the command GOTO_HOME_PROJECT. No listener is
   * passed to createActionButton, so clicks go only to HomeProjectListener. Text, icon and the
   * "PATH" client property stay empty until refreshHomeButton fills them.
   */
  private JPanel createHomePanel() {
    JPanel pnl = TableLayout.createPanel( 
      new double[]{-2}, new double[]{-1}, 0, 0 );

    ToolBarButton bt =
      ButtonToolBar.createActionButton( "GOTO_HOME_PROJECT", "", null, null );
      
    TableLayout.addCell( pnl, 0, 0, 1, 1, null, bt );
    
    homeButton = bt;
    
    homeButton.putClientProperty( "PATH", "" );
    homeButton.setContentAreaFilled( false );
    homeButton.setIcon( null );
    updateHomeTooltip();

    bt.addActionListener( new HomeProjectListener(this) );

    return pnl;
  }

  /**
   * Builds an HTML tooltip from a two-row table: the translated label, then the path stored in the
   * button's "PATH" property.
   */
  private void updateHomeTooltip() {
    if( homePanel == null ) { return; }
    Object o = homeButton.getClientProperty( "PATH" );
    
    String  path = (String)o;
    
    ArrayList clip = new ArrayList();
    clip.add( new String[] {
      SelroTiaMsg.Instance().Get("&etprj.Goto_Easyturtle_Projekt") } );
    clip.add(
      new String[] { path } );
      
    String htmlStr = 
      org.jsoup.HtmlTable.toHtml(
        null, clip, false, null, null, null, null, false, null );
  
    homeButton.setToolTipText( htmlStr );
  }

  /**
   * The button is shown only when the project property GOTO_HOME_PROJECT_BUTTON.ENABLED is "T"
   * (default "F"). In read-only mode, GOTO_HOME_PROJECT_BUTTON.RO must also be "T" (default "T").
   * Both comparisons ignore case.
   */
  private void refreshHomeButton() {
    if( homePanel == null ) { return; }
    boolean isEnabled = SelroTiaProps.Instance().getString( "PROJECTPROPS", 
      "GOTO_HOME_PROJECT_BUTTON.ENABLED", "F" ).equalsIgnoreCase("T");
    
    boolean addViewerOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
    boolean isROEnabled = true;
    
    if( addViewerOnly ) {
      isROEnabled = SelroTiaProps.Instance().getString( "PROJECTPROPS", 
        "GOTO_HOME_PROJECT_BUTTON.RO", "T" ).equalsIgnoreCase("T");      
    }
    
    if( isEnabled && isROEnabled ) {
      String  path = "";
      ImageIcon icon = null;
      String text = "";
      
      path = SelroTiaProps.Instance().getString( "PROJECTPROPS", 
        "GOTO_HOME_PROJECT_BUTTON.PATH", "" );
        
      text = SelroTiaProps.Instance().getString( "PROJECTPROPS", 
        "GOTO_HOME_PROJECT_BUTTON.TEXT", "" );

      String iconStr=SelroTiaProps.Instance().getString( "PROJECTPROPS", 
        "GOTO_HOME_PROJECT_BUTTON.ICON", null );
      // A configured icon is loaded relative to the cfg folder of the project directory.
      if( iconStr != null && iconStr.length() > 0 ) {
        icon = ImageUtil.loadIcon( iconStr, SelroTiaProps.Instance().getProjectDir() + "/cfg/" );
      }

      // The fallback icon is used only when no icon was loaded and the text is empty, so the
      // button never ends up blank. With TEXT "Home" and no ICON, it shows only the text.
      if( icon == null ) {
        if( StringUtil.length(text,true,0) < 1 ) {
          icon = ImageMgr.Instance().getImageIcon("/ts/gui/images/Undo2.gif");
        }
      }
      homeButton.setText( text );
      homeButton.setIcon( icon );
      homeButton.putClientProperty( "PATH", path );
      
      updateHomeTooltip();
      
      homePanel.setVisible( true );
    } else {
      // When hidden, the text, icon and path are cleared so no old target remains; the tooltip is
      // not rebuilt here.
      homeButton.setText( "" );
      homeButton.setIcon( null );
      homeButton.putClientProperty( "PATH", null );
      
      homePanel.setVisible( false );
    }
  }

  /**
   * Implementation of ProjectChangeListener.
   */
  public void projectChanged() {
    // Reapplies the home-button properties of the project that is now loaded.
    refreshHomeButton();
  }

}
