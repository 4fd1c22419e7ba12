package selrotia.cfgeditor;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

import ts.gui.ComponentUtil;
import ts.gui.window.MessageBoxes;
import core.util.IOUtil;
import core.util.TsProperties;

import selrotia.SelroTiaMsg;

/**
 * Content of a CfgEditorFrame: the text of one config file in an editor, and a button that saves
 * it. Its properties hold the line of the caret (key "Line").
 */
class CfgEditorPanel implements ActionListener
{
  private JPanel mainPanel;
  private Editor editor;
  private File file;
  
  CfgEditorPanel(final CfgEditorFrame frameP)
  {
  } // end of CfgEditorPanel(CfgEditorFrame)
  
  void init()
  //----------------------------------------------------------------------------------------------------
  {
    View view = new View();
    view.setFont(new Font(Font.MONOSPACED, Font.PLAIN, view.getFont().getSize()));
    this.editor = new Editor(view);
    
    JButton saveButton = ComponentUtil.createButton(SelroTiaMsg.Instance().Get("&Datei.Speichern"), null, null);
    saveButton.addActionListener(this);
    JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
    buttonBar.add(saveButton);
    
    this.mainPanel = new JPanel(new BorderLayout());
    this.mainPanel.add(buttonBar, BorderLayout.NORTH);
    this.mainPanel.add(this.editor, BorderLayout.CENTER);
  } // end of init()
  
  Container getMainPanel()
  {
    return this.mainPanel;
  }
  
  Editor getEditor()
  {
    return this.editor;
  }
  
  /**
   * Shows the text of the file (UTF-8); a file that does not exist yet starts empty.
   */
  boolean load(File fileP)
  //----------------------------------------------------------------------------------------------------
  {
    this.file = fileP;
    String text = fileP.isFile() ? IOUtil.Instance().readFile(fileP.getPath(), null, 0) : "";
    this.editor.getView().setText(text != null ? text : "");
    this.editor.getView().setPosition(true, -1, 0);
    return text != null;
  } // end of load(File)
  
  /**
   * Writes the text to the file (UTF-8); a failure is shown in an error box.
   */
  boolean save()
  //----------------------------------------------------------------------------------------------------
  {
    boolean ok = IOUtil.Instance().writeTextFile(this.editor.getView().getText(), this.file.getPath(), null, 0);
    if (!ok)
      MessageBoxes.showError(this.mainPanel, SelroTiaMsg.Instance().Get("&Datei_kann_nicht_gespeichert_werden"), this.file.getPath());
    return ok;
  } // end of save()
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    save();
  }
  
  TsProperties getProperties()
  //----------------------------------------------------------------------------------------------------
  {
    TsProperties properties = new TsProperties();
    try
    {
      View view = this.editor.getView();
      properties.setInt("Line", view.getLineOfOffset(view.getCaretPosition()));
    }
    catch (BadLocationException e)
    {
      // no caret line
    }
    return properties;
  } // end of getProperties()
  
  void setProperties(TsProperties properties)
  //----------------------------------------------------------------------------------------------------
  {
    int line = properties.getProperty("Line", -1);
    if (line >= 0)
      this.editor.getView().setPosition(true, line, 0);
  } // end of setProperties(TsProperties)
  
  /** The scrolled text of the file. */
  static final class Editor extends JScrollPane
  {
    private final View view;
    
    Editor(View viewP)
    {
      super(viewP);
      this.view = viewP;
    }
    
    View getView()
    {
      return this.view;
    }
  } // end of class Editor
  
  /** The text area of the editor. */
  static final class View extends JTextArea
  {
    View()
    {
      super(25, 80);
    }
    
    /**
     * Puts the caret on line (counted from 0; a negative line: the first line) at column, as far
     * as the text goes; with scroll the caret is scrolled into view.
     */
    void setPosition(boolean scroll, int line, int column)
    {
      try
      {
        int l = Math.max(0, Math.min(line, getLineCount() - 1));
        int pos = Math.min(getLineStartOffset(l) + Math.max(0, column), getLineEndOffset(l));
        setCaretPosition(Math.min(pos, getDocument().getLength()));
        Rectangle2D r = scroll ? modelToView2D(getCaretPosition()) : null;
        if (r != null)
          scrollRectToVisible(r.getBounds());
      }
      catch (BadLocationException e)
      {
        // text shorter than asked: the caret stays
      }
    }
  } // end of class View
  
} // end of class CfgEditorPanel
