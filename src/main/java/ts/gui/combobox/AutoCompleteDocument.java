package ts.gui.combobox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

import ts.gui.TSGuiUtil;
import core.util.IOUtil;
import core.util.StringUtil;

/**
 *  Document model for an editable JComboBox to implement auto-completion.
 */
public class AutoCompleteDocument extends PlainDocument {
  JComboBox      m_comboBox;
  ComboBoxModel  m_model;
  JTextComponent m_editor;
  boolean        m_updating;


  /**
   *  Constructor for a combo box whose editor text is auto-completed
   *  from the items of its model.
   */
  public AutoCompleteDocument(JComboBox box) {
    super();
    m_comboBox = box;
    m_model    = box.getModel();
    // Throws ClassCastException when the editor component is not a text component; install()
    // checks this before calling here.
    m_editor   = (JTextComponent) box.getEditor().getEditorComponent();
  }


  /**
   *  Install a document for auto-completion on this combo box.
   *  The combo box has to be editable and its editor component has to be
   *  a text component. If the text component already holds an
   *  auto-complete document, that document is returned instead of
   *  installing a new one.
   *
   *  @return the installed document, or null if none could be installed
   *  @see AutoCompleteDocument
   */
  public static AutoCompleteDocument install(JComboBox box) {
    AutoCompleteDocument result = null;

    //  Without a combo box there is nothing to install
    if ( box != null ) {

      //  The combo box could be set to non-editable.
      //  In that case we do not install auto-completion.
      if ( box.isEditable() ) {

        //  The editor could be missing
        ComboBoxEditor editor = box.getEditor();

        if ( editor != null ) {

          //  Assume, that the editor has a text field embedded
          //  where we can install our document.
          Component component = editor.getEditorComponent();

          if ( component instanceof JTextComponent ) {
            JTextComponent textField = (JTextComponent) component;
            Document       doc       = textField.getDocument();

            //  If the combo box editor has an 'auto-complete'
            //  document we do not apply this feature twice.
            if ( doc instanceof AutoCompleteDocument ) {
              AutoCompleteDocument auto = (AutoCompleteDocument) doc;
              result = auto;
            }
            else {

              //  Another document than an auto-complete document:
              //  replace it by a new auto-complete document.
              AutoCompleteDocument newDocument = new AutoCompleteDocument(box);
              textField.setDocument(newDocument);

              result = newDocument;
            }
          }
        }
      }
    }

    return result;
  }

  @Override
  public void remove(int offs, int len) throws BadLocationException {

    //  return immediately when selecting an item
    if ( m_updating ) {
      return;
    }
    super.remove(offs, len);
  }


  @Override
  public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {

    //  return immediately when selecting an item
    if ( m_updating ) {
      return;
    }

    //  insert the String into the document
    super.insertString(offset, str, a);

    //  lookup and select a matching item
    Object item = lookupItem(getText(0, getLength()));

    if ( item != null ) {
      setSelectedItemQuietly(item);
    } else {
      //  no match: keep the selected item and reject the inserted text
      item = m_comboBox.getSelectedItem();
      // No match: the text reverts to the current selection and the selection starts at the
      // original offset. Example: text "ab" with "abc" selected, typing "x" at 2 gives "abc" with
      // "c" selected.
      offset -= str.length();
      setPopupShown(true);
    }
    // Worked example with a match: typing "a" at offset 0 matches "Apple", the text becomes
    // "Apple" and "pple" is selected.
    replaceText(StringUtil.asString(item, ""));

    selectFrom(offset + str.length());
  }


  /**
   *  Replace the whole text of this document.
   *  Uses the methods of the super class to bypass the auto-completion.
   *
   *  @see Document
   */
  private void replaceText(String s) throws BadLocationException {
    // Calls the super methods directly so that the replacement is not looked up again.
    super.remove(0, getLength());
    super.insertString(0, s, null);
  }


  /**
   * Selects from pos to the end, so the next typed character replaces the completed tail.
   */
  public void selectFrom(int pos) {
    m_editor.setSelectionStart(pos);
    m_editor.setSelectionEnd  (getLength());
  }


  private void setSelectedItemQuietly(Object item) {
    // While set, remove() and insertString() do nothing, so the editor text the model pushes on a
    // selection change cannot overwrite the typed text or re-enter the lookup.
    m_updating = true;
    m_model.setSelectedItem(item);
    setPopupShown(true);
    m_updating = false;
  }


  public void setPopupShown(boolean state) {
    // Does nothing while the combo box is not on screen.
    if ( m_comboBox.isShowing() ) {
      m_comboBox.setPopupVisible(state);
    }
  }


  /**
   * Looks for the provided pattern/string as entry in the prescribed selection of items.
   * If the item is not found, a null is returned.
   * @param pattern01 a String as a source for a search
   * @return the selected item or null
   */
  public Object lookupItem(String pattern01) {
    Object result = null;
    Object row1;
    String string1;
    // The current selection is checked first, so it wins over an earlier item in the model that
    // also matches.
    Object item = m_model.getSelectedItem();
    String itemText = StringUtil.toString(item, true, null);

    //check if the selected item matches (initially nothing is selected -> stop)
    if (itemText != null && matches(itemText, pattern01)) {
      return item;
    }

    // An empty pattern matches every item, so the first item whose text is not null is returned.
    int i = 0, size = m_model.getSize() ;
    while (i<size) {
      row1 = m_model.getElementAt(i);
      string1 = StringUtil.toString(row1, true, null) ;
      if (string1!=null && matches(string1, pattern01))  {
          result = row1;
          break;
      }
      else i++;
    }
    if ( result == null ) {
      System.out.println("lookupItem: No item matches pattern '"+pattern01+"'");
    }
    return result;
  }



  /**
   * Matching the provided input String against the compared entry
   * @param subject a String containing a combination of identifiers and a descriptive text
   * @param pattern the input pattern as String
   * @return true if the subject starts with the pattern, ignoring case
   */
  private boolean matches(String subject, String pattern) {
    boolean result= false;

    result = startsWith2(subject, pattern);

    return result;
  }



  private boolean startsWith2(String original, String pattern) {
    // Case is ignored by comparing both strings in upper case.
    return original.toUpperCase().startsWith(pattern.toUpperCase()) ;
  }



  private boolean containsIgnoreCase(String original, String string) {
    return original.toUpperCase().contains(string.toUpperCase());
  }



  private boolean acronymMatch(String original, String pattern) {
    boolean result = false;

    String original0 = original;
    String s = original0.toUpperCase();
    String str = pattern;
    String acronym = "";

    for (int i=0; i<original0.length(); i++) {
      if (original0.charAt(i) >= 'A' && original0.charAt(i) <= 'Z') {
        acronym += original0.substring(i, i+1);
      }
    }
    int totalMatch = 0;
    int startsWithCount = 0;
    int matchDistance = 0;
    int lastIndex = -1;
    while (str.length()!=0 && (lastIndex = s.indexOf(str.charAt(0))) != -1) {
      matchDistance += lastIndex;
      totalMatch += matchDistance;
      if (lastIndex == 0) startsWithCount++;
      str = str.substring(1);
      original0 = original0.substring(lastIndex+1);
      s = s.substring(lastIndex+1);
    }

    if (str.length()==0) {
      result = true;
      acronym.equals(str.toUpperCase());
      int matchAverage = 0;
    }

    return result;
  }



  /**
   * Calculates the levenshtein distance (edit distance) between two strings
   * using dynamic programming.
   *
   * @param source the original combined String
   * @param target the user's input string
   * @return the calculated distance
   */
   public static int editDistance(String source, String target)
   {
     // The arrays are sized by the source length, and only two rows are kept. Example: "kitten"
     // and "sitting" give 3. An empty target returns the source length.
     int n = source.length() + 1, m = target.length() + 1;
     int prevRow[] = new int[n], currentRow[] = new int[n], d;

     for(int i = 0; i < n; i++) prevRow[i] = i;
     for(int j = 1; j < m; j++){
       currentRow[0] = j;
       for(int i = 1; i < n; i++){
         d = (source.charAt(i-1) == target.charAt(j-1))?0:1;
         currentRow[i] = Math.min(
                 Math.min(prevRow[i]+1, currentRow[i-1]+1),
                 prevRow[i-1]+d);
       }
       //swap the references instead of allocating a new array
       int[] tmp = prevRow;
       prevRow = currentRow;
       currentRow = tmp;
     }
     // After the last swap the final row is in prevRow.
     return prevRow[n-1];
   }




/**
 * Builds and shows a demo frame with an auto-completing combo box
 * whose items are read from a format file.
 */
  private static void createDemo() {
    final String codeTAB = "\t";
    final String colSEP = ":";
    String bghnrPath = "data/BGHNR.txt";
    String customerPath = "data/Kunde1.txt";
    String url;
    String path;
    path = "C:\\TS\\DL\\DL_SERVER\\PIT_20100601\\server\\customattribs\\Geh%E4usefertigung_D\\Format.txt";
    Vector<String> tokens = IOUtil.Instance().readLines(path, null, null, 10);
    // A null result from readLines leaves the selection empty.
    int ii = tokens!=null ? tokens.size() : 0;
    Vector<String> selection = new Vector<String>();
    String row;
    //split the row at the tab into key and value
    String [] chunks;

    for (int i=0; i<ii; i++) {
      row = StringUtil.toString( tokens.get(i), true, "");

      if (row==null || row.length()<1) continue;
      // A line without a tab is used as it is. A line with a tab becomes "key:value" from its
      // first two fields, and any further fields are dropped.
      if (!row.contains(codeTAB)) {
        selection.add(row);
      } else {
        chunks = row.split(codeTAB);
        if (chunks.length >= 2) {
          selection.add(chunks[0] + colSEP + chunks[1]);
        }
      }
    }//i

    url  = path;

    //prepare the panel
    final int pw = 40;
    final String fontKEY = "TextField.font";

    JComboBox box = new JComboBox();
    box.setModel( new DefaultComboBoxModel(selection));
    box.setEditable(true);
    AutoCompleteDocument.install( box);

    JFrame f = new JFrame();
    f.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
    f.getContentPane().add(box, BorderLayout.NORTH);

    JPanel p = new JPanel(new BorderLayout());
    p.setBorder( BorderFactory.createEmptyBorder(pw,pw,pw,pw) );

    f.getContentPane().add(p, BorderLayout.CENTER);

    p.add( new JLabel("autocompletion"), BorderLayout.NORTH);
    p.add( new JLabel(AutoCompleteDocument.class.getName()), BorderLayout.CENTER);

    p.add( new JLabel(url), BorderLayout.SOUTH);

    Font font1 = UIManager.getFont( fontKEY);
    TSGuiUtil.applyFont(f, null, font1, true);

    f.pack();
    f.setVisible(true);
  }


  public static void main(String[] args) {
    System.out.println("ComboBox_Autocompletion.main()");
    // The frame is built on the event dispatch thread.
    SwingUtilities.invokeLater(new AutoCompleteDemoRunner());
  }

  static void runDemo() {
    createDemo();
  }

}
