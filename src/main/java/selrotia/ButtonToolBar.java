/*
 * Builds a non-floating, borderless toolbar whose single-row TableLayout gains one column per
 * added component. Subclasses supply createItem. addItems walks a list of item keys and ready-made
 * components, and addToolItem parses each key's optional "Name:flag,key=value" suffix, turns
 * separator keys into spacer or bar components and hands other names to createItem. Created items
 * are remembered by name so setItemEnabled and getItem can reach them, and items with an Enable
 * parameter also join the set that setItemsEnabled and setUserData switch together. Action events
 * from the items are reduced to a command string plus a small parameter map and forwarded to the
 * registered ActionHandler.
 */
package selrotia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

import ts.gui.Messages;
import ts.gui.ToolBarButton;
import ts.gui.border.ThicknessBorder;
import ts.gui.tablelayout2.TableLayout;
import core.util.ArrayUtil;
import core.util.MapUtil;
import core.util.NumberUtil;
import core.util.StringUtil;

/**
 * Basisklasse fuer Symbolleisten.
 */
public abstract class ButtonToolBar extends JToolBar implements ts.gui.ActionHandler
, ActionListener
{

  /**
   * Items returned by createItem, keyed by the item name without its parameter suffix; separators
   * and components passed in directly are never stored here.
   */
  private Map componentsByName;
  /**
   * Subset of the named items whose key carried an Enable parameter; only these follow
   * setItemsEnabled.
   */
  private Map toggleComponents;

  /**
   * Reused wrapper that lets a lone component take the same array path in addComponent; only slot
   * 0 is ever written, so slots 1 and 2 stay null and the column defaults apply.
   */
  private Object[] argBuffer = new Object[3];

  /**
   * Receiver for handleAction; while it is null, actions are dropped and handleAction reports
   * false.
   */
  private ts.gui.ActionHandler actionHandler;

  private Object userData;

  public ButtonToolBar() {
    setFloatable(false);
    setBorder( new ThicknessBorder( 0 ) );

    componentsByName = new MapUtil.IgnoreCase_String_Map();
    toggleComponents = new MapUtil.IgnoreCase_String_Map();

    // Starts with no columns and one row of size -3; each addComponent appends a column to this
    // row, and adjustLayoutHeight can later replace the row size.
    TableLayout layout = new TableLayout();
    double[] cols = new double[0];
    double[] rows = new double[1];
    rows[0] = -3;
    layout.setHGap( 1 );
    layout.setColumnsAndRows(cols,rows);
    setLayout(layout);
  }
  
  /**
   * @param n Korrekturwert, der zur bevorzugten Hoehe der Symbolleiste addiert wird.
   */
  public void adjustLayoutHeight( int n ) {
    // Sets the row to the toolbar's current preferred height plus n, so it belongs after the items
    // are added; a preferred height of 24 and n = 2 give a row of 26. Nothing changes when the
    // layout is not a TableLayout.
    LayoutManager layout = getLayout();
    Dimension pref = getPreferredSize();
    if( pref != null ) {
      if( layout instanceof TableLayout ) {
        TableLayout tableLayout = (TableLayout)layout;
        tableLayout.setRow(0, pref.height + n );

      }
    }

  }
  
  /**
   * Strings are item keys for addToolItem, and empty strings are skipped; anything else, including
   * Object[] descriptors, goes to addComponent. A null list adds nothing.
   */
  public void addItems( ArrayList items ) {
    if( items != null ) {
      Object o;
      for( Iterator it=items.iterator(); it.hasNext(); ) {
        o = it.next();
        if( o instanceof String ) {
          String str = (String)o;
          if( str != null && str.length() > 0 ) {
            addToolItem( str );
          }
        } else {
          addComponent( o );
        }
      }


    }
  }

  /**
   * Returns the created component, or null for separators, glue, names createItem does not know,
   * and null or empty keys.
   */
  public JComponent addToolItem( String key ) {
    if( key != null && key.length() >= 1 ) {
      int icolon = StringUtil.indexOf(key, ':' );

      // A colon at index 0 does not count, so ":x" is treated as a plain item name without
      // parameters. For example, "VSeparator:Width=16" yields item name "VSeparator" with params
      // {Width=16}, and "Save:Enable" yields params {Enable=T}.
      boolean addParams = icolon > 0;
      String itemName = key; // ohne Parameter
      Map params = new MapUtil.IgnoreCase_String_Map( 0 );
      if( addParams ) {
        itemName = StringUtil.substring(key, 0, icolon );
        String[] tmpStrs = StringUtil.split( StringUtil.substringFrom(key, icolon + 1), "," );
        if( tmpStrs != null ) {
          for( int i=0; i < tmpStrs.length; i++ ) {
            String sparam = tmpStrs[i]; // Originalstring
            String ssparam;
            // A parameter without "=" is stored as a flag with the value "T".
            String[] keyValue = StringUtil.split(tmpStrs[ i ], "=" );
            if( keyValue != null && keyValue.length > 1 ) {
              ssparam = keyValue[1];
              params.put( keyValue[0], ssparam );
            } else {
              params.put( sparam, "T" );
            }
          }

        }
      }

      // The prefix test runs on the whole key, so any key beginning with "Separator" becomes a
      // spacer. Its width comes from the Width parameter; without a positive width the separator
      // gets a null size.
      if( StringUtil.startsWith(key, "Separator", true) ) {

        int wDesired = -1;
        if( addParams ) {
          String sw = (String)params.get( "Width" );
          wDesired = NumberUtil.convertTo_int( sw, wDesired );
        }

        if( wDesired > 0 ) {
          addComponent( createSeparator( new Dimension( wDesired, 1 ) ) );
        } else {
          addComponent( createSeparator( (Dimension)null ) );
        }
        return null;
      }
      // Builds a centered vertical bar: the desired width (default 4) minus the bar's own
      // preferred width is split into two equal spacers. With Width=16 and a bar width of 2, each
      // spacer is 7, and 7 + 2 + 7 = 16; if the difference is below 2, no spacers are added.
      if( StringUtil.startsWith(key, "VSeparator", true) ) {

        int wDesired = 4;
        if( addParams ) {
          String sw = (String)params.get( "Width" );
          wDesired = NumberUtil.convertTo_int( sw, wDesired );
        }

        // The bar's height is taken from the toolbar's preferred height at the moment this key is
        // added.
        Dimension pref = getPreferredSize();
        int height = 1;
        if( pref != null ) { height = pref.height; }

        JSeparator sepBar = new SeparatorBar(this);
        sepBar.setOrientation(JSeparator.VERTICAL);
        pref = sepBar.getPreferredSize();
        int w0 = 1;
        if( pref != null ) { w0 = pref.width; }

        int wHalfExtra = (int)((wDesired  - w0) / 2.0 );

        sepBar.setPreferredSize( new Dimension(w0,height) );

        if( wHalfExtra > 0 ) {
          addComponent( createSeparator( new Dimension( wHalfExtra, 1 ) ) );
        }

        addComponent( sepBar );
        if( wHalfExtra > 0 ) {
          addComponent( createSeparator( new Dimension( wHalfExtra, 1 ) ) );
        }

        return null;
      }
      if( StringUtil.startsWith(key, "HorizontalGlue", true) ) {
        addComponent( Box.createHorizontalGlue() );
        return null;
      }

      // Only keys that are not separator or glue keys reach createItem.
      JComponent createdComp = null;

      createdComp = createItem( itemName );

      if( createdComp != null ) {

        componentsByName.put( itemName, createdComp );

      }

      if( createdComp != null ) {

        addComponent( createdComp );

      }

      // einige zusaetzliche Moeglichkeiten fuer die Parameterinterpretation

      if( createdComp != null ) {
        // Only the presence of the Enable parameter matters, not its value; such items join
        // toggleComponents.
        boolean addToggle = false;

        if( addParams && params.get("Enable") != null ) {
          addToggle = !addToggle;
        }
        if( addToggle ) {

          toggleComponents.put( itemName, createdComp );

        }
      }
      return createdComp;
    }
    return null;
  }


  /**
   * Fuegt der Symbolleiste eine Komponente hinzu.
   * @param desc Komponente oder Array: { <br>
   * (Component) component, <br>
   * (Number) Spaltenbreite, Standard -2, <br>
   * (String) Ausrichtung, Standard "C C" <br>
   * }
   * @return die Komponente oder null
   */
  public Component addComponent( Object desc ) {
    // A non-array argument is put into argBuffer slot 0. An array is read as {component, column
    // size (Number, default -2), alignment string (default "C C")}. If the first element is not a
    // Component, nothing is added and null is returned.
    if( desc == null ) { return null; }
    Object[] objAry = argBuffer;
    if( desc.getClass().isArray() ) {
      objAry = (Object[])desc;
    } else {
      objAry[0] = desc;
    }
    int anum = objAry != null ? objAry.length : 0;
    if( anum > 0 ) {
      Object o = ArrayUtil.elementAt( objAry, 0 );
      if( o instanceof Component ) {
        Component comp = (Component)o;
        double d;
        d = -2;
        o = ArrayUtil.elementAt( objAry, 1 );
        if( o instanceof Number ) {
          Number num = (Number)o;
          d = num.doubleValue();
        }
        o = ArrayUtil.elementAt( objAry, 2 );
        String cstr = o != null ? o.toString() : "C C";
        // Appends a new column in row 0 that holds the component with the given size and
        // alignment.
        TableLayout.addColumn(this, 0, d, cstr, comp );
        return comp;
      }
    }
    return null;
  }

  /**
   * The separator runs across the toolbar: a vertical toolbar gets a horizontal separator, and a
   * horizontal one gets a vertical separator.
   */
  private Separator createSeparator( Dimension sep ) {
    Separator separ = new Separator( sep );
    if( getOrientation() == JToolBar.VERTICAL ) {
      separ.setOrientation(JToolBar.HORIZONTAL);
    } else {
      separ.setOrientation(JToolBar.VERTICAL);
    }
    return separ;
  }

  /**
   * Trims the command and ignores missing or empty ones. A combo box source adds SELOBJ (the
   * selected item) and SELIDX (the selected index); a button source adds SELECTED as a Boolean;
   * any other source is forwarded with null params.
   */
  public void actionPerformed(ActionEvent ev) {
    String sactCmd = ev != null ? ev.getActionCommand() : null;

    System.out.println("--xx3--ActionCommand=" + sactCmd );

    sactCmd = sactCmd != null ? sactCmd.trim() : null;

    if( sactCmd == null || sactCmd.length() <= 0 ) {
      // nothing to do
    } else {

      if( ev != null ) {
        if( ev.getSource() instanceof javax.swing.JComboBox ) {
          javax.swing.JComboBox jbox = (javax.swing.JComboBox)ev.getSource();
          Object selectedObj = jbox.getSelectedItem();
          Integer selectedInx = jbox.getSelectedIndex();

          Map paramsMap = new MapUtil.IgnoreCase_String_Map(2);
          paramsMap.put( "SELOBJ", selectedObj );
          paramsMap.put( "SELIDX", selectedInx );

          handleAction(sactCmd, paramsMap);
          return;
        } else if( ev.getSource() instanceof javax.swing.AbstractButton ) {
          javax.swing.AbstractButton jbutton = (javax.swing.AbstractButton)ev.getSource();
          Boolean selected = jbutton.isSelected() ? Boolean.TRUE : Boolean.FALSE;

          Map paramsMap = new MapUtil.IgnoreCase_String_Map(1);
          paramsMap.put( "SELECTED", selected );

          handleAction(sactCmd, paramsMap);
          return;
        }
      }
      handleAction(sactCmd, null);
    }

  }

  @Override
  public boolean handleAction(String cmd, Map params) {
    if( actionHandler != null ) {
      return actionHandler.handleAction(cmd, params);
    }
    return false;
  }



  /**
   * Subclasses map an item name to a component, or return null so nothing is added for that name.
   */
  public abstract JComponent createItem( String itemName );
  
  /**
   * Recognizes four names (Beenden, Ausschneiden, Kopieren, Einfuegen). Each yields a button whose
   * action command is the item name and whose listener is this toolbar. Any other name returns
   * null, so a subclass can try its own names next.
   */
  public JComponent createStandardButton( String itemName ) {
    JComponent buttonCreated = null;
    
    if( StringUtil.equals(itemName, "Beenden", true) ) {
      ToolBarButton b = createActionButton( itemName, Messages.getInstance().Get("&Beenden"), 
        "/ts/gui/images/Exit.gif", this );
      return b;
    } else 
      if( StringUtil.equals(itemName, "Ausschneiden", true) ) {
      ToolBarButton b = createActionButton( itemName, Messages.getInstance().Get("&Ausschneiden"), 
        "/ts/gui/images/Cut.gif", this );
      return b;
    } else 
      if( StringUtil.equals(itemName, "Kopieren", true) ) {
      ToolBarButton b = createActionButton( itemName, Messages.getInstance().Get("&Kopieren"), 
        "/ts/gui/images/Copy.gif", this );
      return b;
    } else 
      if( StringUtil.equals(itemName, "Einfuegen", true) ) {
      ToolBarButton b = createActionButton( itemName, Messages.getInstance().Get("&Einfuegen"), 
        "/ts/gui/images/Paste.gif", this );
      return b;
    }

    return buttonCreated;
  }
  

  /**
   * Only components registered through an Enable parameter are affected; all other items keep
   * their state.
   */
  public void setItemsEnabled( boolean doEnable ) {
    Map.Entry entry;
    for( Iterator it=toggleComponents.entrySet().iterator(); it.hasNext(); ) {
      entry = (Map.Entry)it.next();
      String itemName = (String)entry.getKey();
      Object o = entry.getValue();
      if( o instanceof JComponent ) {
        ((JComponent)o).setEnabled(doEnable);
      }
    }
  }

  public void setActionHandler( ts.gui.ActionHandler handler ) {
    actionHandler = handler;
  }

  /**
   * Setting data enables the toggle items, and setting null disables them.
   */
  public void setUserData( Object data ) {
    userData = data;
    setItemsEnabled( userData != null );
  }
  public Object getUserData() {
    return userData;
  }

  /**
   * Null names and unknown names are ignored.
   */
  public void setItemEnabled(String itemName, boolean doEnable ) {
    if( componentsByName != null && itemName != null ) {

      JComponent comp = (JComponent)componentsByName.get(itemName);

      if( comp != null ) {
        comp.setEnabled( doEnable );
      }
    }
  }


  /**
   * Returns null for null or unknown names.
   */
  public JComponent getItem( String itemName ) {

    if( itemName != null ) {

      JComponent comp = (JComponent)componentsByName.get(itemName);
      return comp != null ? comp : null;

    } else {
      return null;
    }
  }
  

  
  /**
   * Erzeugt einen Button fuer die Symbolleiste.
   * Setzt actionCommand.
   *
   * @param itemName das wird als ActionCommand hinterlegt und kommt als <br>
   * "cmd" im <code>ActionHandler.handleAction</code> zurueck.
   * @param toolTip Tooltip des Buttons.
   * @param resViaClassPath Ressourcenpfad des Bildes. zB "ts/gui/images/Help.gif"
   */
  public static ToolBarButton createActionButton( String itemName, String toolTip,
    String resViaClassPath, ActionListener listener ) {

    // Returns null when itemName is null or empty. A null tooltip becomes "", and a null listener
    // is simply not attached.
    ToolBarButton btUsed = null;

    if( itemName != null && itemName.length() > 0 ) {
      String tTip = toolTip;
      tTip = tTip != null ? tTip : "";
      btUsed = new ToolBarButton();
      btUsed.setToolTipText( tTip );
      btUsed.setIcon(
        ts.gui.ImageMgr.Instance().getImageIcon(resViaClassPath) );

      btUsed.setActionCommand( itemName );
      if( listener != null ) {
        btUsed.addActionListener( listener );
      }

    }
    return btUsed;
  }

}
