/*
 * Table of process-analysis rows built from an ini resource. loadTable inserts one boolean column
 * per graph property, resolves message and category placeholders, builds the table and registers
 * the double-click command. The overrides supply the attributes, the ProzessColumn array and the
 * renderers; createCollection turns a Vector passed as REFOBJ into the rows, and populateTableLine
 * turns each row into raw and formatted cell vectors. populateTableLine returns null until
 * createTableStructure has filled columns. doAction routes double clicks and the open-marked
 * command to opening a process or text .eyt file through the main frame's ChooserHost.
 */
package selrotia.prozessanalyse;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.metatable.MetaTable;
import ts.tables.table0.ConfigurableTableOwner;
import ts.tables.table0.CellFormatter;
import ts.tables.table0.DefaultTableAttributes;
import ts.tables.table0.tablecellrenderer0.DefaultTableRenderer;
import core.util.IOUtil;
import core.util.MapUtil;
import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.Main_Frame;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.ChooserHost;
import selrotia.CategoryMessages;
import selrotia.ResultCode;
import selrotia.diag.graph.Diagram_Graph;

/*****************************************************************/
/** Class  ProzessAnalyseTable                                  **/
/*****************************************************************/


class ProzessAnalyseTable  extends  MetaTable

  {

  /**
   * Filled by createTableStructure; populateTableLine reads one value per entry.
   */
  private  ProzessColumn[] columns;

  private  ProzessAnalyseController   dataSource;

  public ProzessAnalyseTable()
    {
    // Rows are ProzessAnalyseRow objects; createCollection and populateTableLine cast to this
    // class.
    setRowClass(ProzessAnalyseRow.class);

    // Turns off column configuration, filtering and the reset menu for this table.
    setColumnConfigEnabled(false);
    setFilterEnabled(false);
    this.setResetMenuEnabled(false);
}

  /***********************************************************/
  /**                                                       **/
  /***********************************************************/

  public boolean loadTable()
    {
    // Spalten-Daten aus Resource "/selrotia/prozessanalyse/ini/selrotia.ProzessAnalyse_Table.ini" lesen

    String s = null;
    // Also the base name of the ini resource that is read.
    String tableId = "selrotia.ProzessAnalyse_Table";

    // s starts as null, so the resource is read on every call.
    if (s == null)
      s = IOUtil.Instance().readResourceText("/selrotia/prozessanalyse/ini",
                                      tableId+".ini",
                                      (String) null, 0);

    if (s != null)
      { // erweiterten Text zusammen bauen
        StringBuilder  sb = new StringBuilder();

        // The text must contain the #splithere# marker: without it the split yields one element
        // and sa[1] throws ArrayIndexOutOfBoundsException; text after a second marker is dropped.
        String[]  sa = s.split("#splithere#");

        sb.append(sa[0]);

        // Incremented before use, so the first generated column gets index 5.
        int  columnIndex = 4;

        List graphPropNames = Diagram_Graph.GRAPH_PROP_INI_NAMES;

        int  propCount = (graphPropNames != null) ? graphPropNames.size() : 0;

        for  (int i=0; i<propCount; i++)
          { String prop = (String) graphPropNames.get(i);
            columnIndex++;
            // Keeps the part after the dot; e.g. "x.COLOR" becomes "COLOR".
            prop = StringUtil.substringAfter(prop, ".", true, false, true, prop);
            // Each property adds four lines; as first property "x.B" gives "5.ID=CATEGORY.B",
            // "5.Name=~{GRAPH.B.KTXT}", "5.Type=BOOL" and "5.Align=C".
            String tx2 = columnIndex + ".ID=CATEGORY." + prop;
            sb.append(StringUtil.LSEP);
            sb.append(tx2);
            tx2 = columnIndex + ".Name=~{GRAPH." + prop + ".KTXT}";
            sb.append(StringUtil.LSEP);
            sb.append(tx2);
            tx2 = columnIndex + ".Type=BOOL";
            sb.append(StringUtil.LSEP);
            sb.append(tx2);
            tx2 = columnIndex + ".Align=C";
            sb.append(StringUtil.LSEP);
            sb.append(tx2);
          }

        sb.append(sa[1]);

        s = sb.toString();

        // Platzhalter "999" durch den naechsten Spaltenindex ersetzen
        columnIndex++;
        // With 3 graph properties the columns are 5 to 7, so every "999" in the text becomes "8";
        // replaceAll also hits 999 inside other values.
        String nextColumnIndex = Integer.toString(columnIndex);
        s = s.replaceAll("999", nextColumnIndex);
        }

    // Message keys are replaced first. Then the ~{...} placeholders, including the generated
    // "~{GRAPH.x.KTXT}" names, are resolved from the category properties; a name without a text
    // stays as the name, as in every message lookup.
    String s2 = SelroTiaMsg.Instance().replaceMessages(s);
    // Supplies the values for the ~{...} placeholders.
    Properties p1 = CategoryMessages.getInstance().getProperties();

    s = CategoryMessages.getInstance().replaceVariables
                           (s2, p1, null, "~{", "}");


    boolean built = buildTable(s);


    // The double-click command is registered only after a successful build; doAction maps it to
    // openSelectedElement.
    if (built)
      { setDoubleClickCommand("DOUBLEKLICK");
      }

    // Applied only when an owner and its scroll pane exist.
    if(this.getTableOwner() != null && this.getTableOwner().getScrollPane() != null)
      this.getTableOwner().getScrollPane().setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    return built;
  }


  /**
   * Left empty, so a custom table model passed here changes nothing.
   */
  @Override
   public void applyCustomTable(Object tableModel)
    {  }

      
  @Override
  public void sizeCustom()
    {
    }

    // Relation zum Daten-Controlller herstellen

    void  setDataSource (ProzessAnalyseController ta)
      { dataSource = ta;
        if (this.getTableOwner() != null) { }
    }

  /********************************************************************************/
  /** Table-Attributes aus Ini-File                                              **/
  /********************************************************************************/


  @Override
  public  BasicTableAttributes  createTableAttributes (String tableName)
      {
      // Defaults are set first: no sum row, edit mode (true, false), no striping.
      DefaultTableAttributes  c1 = new DefaultTableAttributes();               // default-Implementation
      c1.setShowSum(false);
      c1.setEditMode(true, false);

      c1.setStriped(false);

      boolean loaded = c1.load(tableName);

      // Returns null when loading the attributes for tableName fails.
      return (loaded) ? c1 : null;
      }

    /*******************************************************************************/
    //  Table-Structure aehnlich der Table erzeugen

    @Override
    public Object[]    createTableStructure
            (BasicTableAttributes  ta)
    {

      // Creates one ProzessColumn per attribute column from its name and booked flag; with no
      // attributes or zero columns it returns null and leaves columns unchanged.
      if (ta != null)
        { int  noOfColumns = ta.getColumnCount();
          if (noOfColumns > 0)
            { ProzessColumn[] fa = new ProzessColumn[noOfColumns];
              for  (int i=0; i<noOfColumns; i++)
                { String  key = ta.getColumnName(-1, i, (String) null);
                  boolean isBooked = ta.isBookedColumn(-1, i);

                  fa[i] = ProzessColumn.instance().create(key, isBooked);
                }

              this.columns = fa;
              return fa;
            }
        }
      return null;
  }

    /*****************************************************************************/
    /**  zu jeder Non-Object-Column: eigenen Renderer zuweisen                    **/
    /*****************************************************************************/

    @Override
    public void  applyRenderer (BasicTableAttributes tableAttributes)
    {
  // Precedence per column: booked columns get BookedColumnRenderer; otherwise ROW.TYPE,
  // GRAPH.COLOR_IN_PK and CATEGORY.PROZESSOWNER.TEXT get their own renderers; otherwise Boolean
  // columns get a boolean renderer; anything else keeps its configured renderer or the default.
  if (tableAttributes != null)
      { DefaultTableAttributes  t1 = (tableAttributes instanceof DefaultTableAttributes) ? (DefaultTableAttributes) tableAttributes : null;

        int  noOfColumns = tableAttributes.getColumnCount();
        if (noOfColumns > 0)
          { DefaultTableRenderer defaultRenderer = new  DefaultTableRenderer();

            Class                                           columnClass;
            TableCellRenderer                               renderer;
            String  columnName;

            for  (int i=0; i<noOfColumns; i++)
              { renderer = tableAttributes.getRenderer(-1, i, (TableCellRenderer) null);
                columnName = tableAttributes.getColumnName(-1, i, (String) null);


              if  (tableAttributes.isBookedColumn(-1, i))
                  {
                    renderer  =  new  BookedColumnRenderer();                                   // booked-column
                    tableAttributes.setRenderer(renderer, -1, i);
                  }
                else
                  {
                    boolean  doProcess = true;              // falls alle Sonderfaelle abgearbeitet

                    if (StringUtil.equals(columnName, "ROW.TYPE", false))
                      { renderer = new RowTypeRenderer();
                        tableAttributes.setRenderer(renderer, -1, i);
                        doProcess = false;
                      }
                    else if (StringUtil.equals(columnName, "GRAPH.COLOR_IN_PK", false))
                      { renderer = new ColorInPkRenderer();
                        tableAttributes.setRenderer(renderer, -1, i);
                        doProcess = false;
                      }
                    else if (StringUtil.equals(columnName, "CATEGORY.PROZESSOWNER.TEXT", false))
                      { renderer = new ProzessOwnerRenderer();
                        tableAttributes.setRenderer(renderer, -1, i);
                        doProcess = false;
                      }

                    if (doProcess)
                      { columnClass = tableAttributes.getColumnClass(-1, i, (Class) null);

                        // Only columns whose class is exactly Boolean get a BooleanRenderer.
                        if  (columnClass != null  &&  Boolean.class.equals (columnClass))
                          { if (StringUtil.equals(columnName, "LOCAL_LINKS", false))
                              { LocalLinksRenderer  t2 = new  LocalLinksRenderer();
                                renderer = t2;

                                // The same object serves as renderer and cell editor for
                                // LOCAL_LINKS.
                                if (t1 != null)
                                  t1.setCellEditor(t2, -1, i);

                                tableAttributes.setRenderer(renderer, -1, i);

                              }
                            else
                              {
                                BooleanRenderer  t2 = new  BooleanRenderer();
                                renderer = t2;

                                // Every other Boolean column uses one BooleanRenderer as both
                                // renderer and editor.
                                if (t1 != null)   t1.setCellEditor(t2, -1, i);

                                tableAttributes.setRenderer(renderer, -1, i);

                              }
                          }

                      }
                  }


                // Fallback for columns with no configured renderer and no special case.
                if (renderer == null)
                  { tableAttributes.setRenderer(defaultRenderer, -1, i);
                  }
              }

          }
        }

      }

  /********************************************************************************/
  /** create the row collection from 'REFOBJ'                                    **/
  /********************************************************************************/

  @SuppressWarnings("unchecked")
  @Override
  public Collection  createCollection (Map  contextInfos
                                 )
    {
      System.out.println("-----ProzessAnalyse_Table.createCollection");
      //Übergabe von zu erzeugenden Zeilen
    Collection  result = null;


    Object refObj = contextInfos.get("REFOBJ");
    // Rows are built only when REFOBJ is a Vector and PARA0 equals "DATAVEC"; otherwise null is
    // returned.
    Object  flag1 = (contextInfos != null) ? contextInfos.get("PARA0") : null;


    if  (refObj instanceof Vector && "DATAVEC".equals(flag1))
      {
        Vector  datavec = (Vector) refObj;


        if  (datavec != null)
          { int no1 = datavec.size();

            result = new Vector();
            // Each element is cast to ProzessAnalyseRow, so any other element type throws
            // ClassCastException.
            for  (int i=0; i<no1; i++)
              { result.add((ProzessAnalyseRow) datavec.get(i)); }
          }
        }


    return result;
    }



  /********************************************************************************/
  /** refresh the table                                                          **/
  /********************************************************************************/

  @Override
  public void refreshTable()
    {
      super.refreshTable();
    }


  @Override
  public Vector[] populateTableLine (Object o, int recNr)
    {
      // The owner's JTable is passed to CellFormatter; it may be null.
      ConfigurableTableOwner tableOwner = this.getTableOwner();

    JTable  table = (tableOwner != null) ? tableOwner.getTable() : null;


    // Returns null while there is no owner or before createTableStructure has set columns.
    if (tableOwner != null  &&  columns != null)
      { ProzessAnalyseRow  ret = (ProzessAnalyseRow) o;

        Object value;

        Vector  vk = new Vector(columns.length);
        Vector  vd = new Vector(columns.length);

        for  (int i=0; i<columns.length; i++)
          { value = columns[i].getValue(ret, recNr, i);

            vk.add(value);
            value = CellFormatter.format(table, value, recNr, i);
            vd.add(value);
          }

        Vector[]  vr = new Vector[] {  vk, vd };

        return vr;
        }

        return null;
    }


  /********************************************************************************/
  /** save ConfigControl parameters                                              **/
  /********************************************************************************/


  @Override
  public TsProperties getIniContext()
    {
      // Returns a new TsProperties built from the superclass context rather than that object
      // itself.
      TsProperties p = super.getIniContext();

    return (new TsProperties(p));
    }



  /********************************************************************************/
  /** load ConfigControl parameters                                              **/
  /********************************************************************************/


  @Override
  public void setIniContext (TsProperties p)
    { super.setIniContext(p);
    }


  /********************************************************************************/
  /** respond on an action                                                       **/
  /********************************************************************************/

  @SuppressWarnings("unused")
  @Override
  public boolean doAction (
                                String  key,
                                Map     msData
                               )
    { if (super.doAction(key, msData))  return true;

      // The superclass handles keys first; only keys it doesn't handle reach these checks.
      if  (StringUtil.equals(key, "DOUBLEKLICK", true))
          { this.openSelectedElement();
            return true;
          }


      if  (StringUtil.equals(key, "MARKIERTE_ELEMENTE_OEFFNEN", true))
          { this.openMarkedProcesses();
            return true;
          }


    return false;
    }


  /********************************************************************************/
  /** open selected (marked) elements in the table                               **/
  /********************************************************************************/

  @SuppressWarnings("unused")
  void  openMarkedProcesses ()
    {
    System.out.println("-----ProzessAnalyse_Table.doMarkierteProzesseOeffnen");

    // Any missing attributes, owner, table or data model ends the call without opening anything.
    if (this.getTableAttributes() == null)  return;
    if (this.getTableOwner() == null)  return;
    if (this.getTableOwner().getTable() == null)  return;
    if (this.getTableOwner().getDataModel() == null)  return;


     Main_Frame mainframe = SelroTiaProps.Instance().getMainFrame();
     ChooserHost host1 = (mainframe != null) ? mainframe.getChooserHost() : null;

     BasicTableAttributes  tableAttributes = this.getTableAttributes();
     ConfigurableTableOwner  tableOwner = this.getTableOwner();
     JTable jt = tableOwner.getTable();
     tableOwner.getDataModel();

     // The index column holds each row's ProzessAnalyseRow; a negative index means there is
     // nothing to open.
     int  indexColumn = tableAttributes.getIndexColumn();
     if (indexColumn < 0)  return;         //index-colum (for all)

     int  sortedRows[], rowIndex;
     Object  dataValue;
     // Selected view indices are read back through jt.getValueAt, so view and index stay
     // consistent under sorting.
     sortedRows = jt.getSelectedRows();

     ProzessAnalyseRow    ret;
     Object processName;
     int noOfSelRows = (sortedRows != null) ? sortedRows.length : 0;
     boolean opened = false;

     for   (int i=0; i<noOfSelRows; i++)
      { rowIndex = sortedRows[i];


        dataValue = jt.getValueAt(rowIndex, indexColumn);

        // Cells whose value is not a ProzessAnalyseRow are skipped.
        if (dataValue instanceof ProzessAnalyseRow )
          {
          ret = (ProzessAnalyseRow) dataValue;

          processName = ProzessAnalyseRow.getValue(ret, "PROZESS.NAME");

          String name =  (processName != null) ? processName.toString() : null;

          // Rows without a PROZESS.NAME are skipped.
          if  (name != null  &&  name.length() > 0)
              { if (host1 != null)
                  { boolean prepared = host1.prepareOpen(true);
                    // If the host refuses to prepare opening, the remaining selected rows are not
                    // processed.
                    if  (! prepared)  return;
                  }


            // Without a host, openProcessFile finds none either and returns false.
            boolean b = openProcessFile(ret.data);

            if  (! opened  &&  b)  opened = true;
          }
        }
      }
    }



  /********************************************************************************/
  /**  doElementOeffnen                                                        **/
  /********************************************************************************/

  @SuppressWarnings("unused")
  private  void  openSelectedElement ()
    {
       System.out.println("-----ProzessAnalyse_Table.doElementOeffnen");
      Main_Frame mainframe = SelroTiaProps.Instance().getMainFrame();
      ChooserHost host1 = (mainframe != null) ? mainframe.getChooserHost() : null;

    ProzessAnalyseRow  ret = (ProzessAnalyseRow) getSelectedObject();
    // A selection that is not a row with a data map is ignored.
    if (ret == null)  return;
    if (ret.data == null)  return;

    Map map2 = ret.data;

    // Opens only when a host exists and agrees to prepare the open.
    if (host1 != null  &&  host1.prepareOpen(true))
      { openProcessFile(map2); }
    }


/********************************************************************************/
/** Open Process-File                                                          **/
/********************************************************************************/

  private  boolean  openProcessFile (Map map1)
    { boolean    result = false;

    String processName = MapUtil.evalTo_String(map1, "PROZESS.NAME", (String) null);
    // Rows without ROW.TYPE are treated as processes ("P").
    String rowType = MapUtil.evalTo_String(map1, "ROW.TYPE", "P");

    if  (processName == null  ||  processName.length() < 1)  return result;


    String pn = null;
    // "P" maps to PROZESSE and "T" to TEXTE, e.g. type "T" and name "Ablauf" give projectDir +
    // "/TEXTE/Ablauf.eyt"; other types leave pn null and return false.
    if  (StringUtil.equals(rowType, "P", false))        // Prozess
        pn = SelroTiaProps.Instance().getProjectDir() + "/PROZESSE/" + processName + ".eyt";
      else if  (StringUtil.equals(rowType, "T", false))        // Text
        { pn = SelroTiaProps.Instance().getProjectDir() + "/TEXTE/" + processName + ".eyt"; }

    if  (pn != null  &&  pn.length() > 0)
        { Main_Frame mainframe = SelroTiaProps.Instance().getMainFrame();
          ChooserHost host1 = (mainframe != null) ? mainframe.getChooserHost() : null;
          // The result reflects the host's ResultCode for the open request.
          if (host1 != null)
            { result = ResultCode.isSuccess(host1.openFile(pn, (Map) null));    // success
            }
        }

    return result;
  }


    void reset()
    {
    }


} // end of Class ProzessAnalyseTable
