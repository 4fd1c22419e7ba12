/*
 * Asks the user to confirm a delete and returns their choices as bit flags. A single panel is
 * created on the first call and reused after that. It holds a heading, a label showing the
 * element's icon and name, a message line and two check boxes. confirmDelete fills in the per-call
 * labels and shows the panel in a Yes/No confirm dialog whose buttons are relabeled OK and Cancel.
 * It then ORs together the flags of the checked boxes. The check boxes start checked only when the
 * panel is first built, so each later call sees whatever the user left checked the previous time.
 */
package selrotia;

import java.awt.Component;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import ts.gui.ImageMgr;
import ts.gui.Messages;
import ts.gui.OptionPaneSupport;
import ts.gui.TSGuiUtil;
import ts.gui.tablelayout2.CellLayout;

class ElementDeleteDialog extends JPanel
{
    private JLabel deleteLabel;
    private JLabel iconLabel;
    private JLabel messageLabel;
    private AbstractButton elementCheckBox;
    private AbstractButton referencesCheckBox;

    /**
     * The flags are powers of two so they can be combined: with both boxes checked the result is 1
     * | 2 = 3. OPTION_NONE is the result on Cancel, on closing the dialog, or when both boxes are
     * unchecked.
     */
    public static final int OPTION_NONE=0;
    /**
     * Element entfernen
     */
    public static final int OPTION_ELEMENT=1;
    /**
     * Referenzen entfernen
     */
    public static final int OPTION_REFERENCES=2;

    /**
     * Created lazily by the first confirmDelete call and reused by every later one.
     */
    private static ElementDeleteDialog instance;

    // Konstruktoren ---------------------------------------------------
    ElementDeleteDialog()
    {
        // Starts with no layout manager; buildLayout must run before the label and check box
        // fields are used.
        super(null);
    }

    /**
     * Laden und Initialisieren
     */
    final void buildLayout()
    {
        setLayout(null);

        // One column and five rows, one row for each component added below in order.
        CellLayout layout=new CellLayout();
        /*                            col index
                                      0
                                  */
        double []colsSize=
                                  {-2.0};
        /*                            row index
                                      0     1     2     3     4*/
        double []rowsSize=
                                  {-2.0, -2.0, -2.0, -2.0, -2.0};
        layout.setHorizontalGap(4);
        layout.setVerticalGap(6);
        layout.setSizes(colsSize, rowsSize);

        setLayout(layout);

        // The row is post-incremented after each addCell, so components go into rows 0 to 4 in the
        // order they are created.
        int row=0;
        int col=0;

        deleteLabel=new JLabel();
        String s=Messages.getDefault().Get("&Delete");
        deleteLabel.setText(s);

        ImageMgr im=ImageMgr.Instance();
        ImageIcon icon=im.getImageIcon("/ts/gui/images/Remove.gif");
        deleteLabel.setIcon(icon);
        deleteLabel.setHorizontalAlignment(SwingConstants.LEFT);
        CellLayout.addCell(this, col, row++, null, deleteLabel);

        iconLabel=new JLabel();
        iconLabel.setHorizontalAlignment(SwingConstants.LEFT);
        CellLayout.addCell(this, col, row++, null, iconLabel);
        messageLabel=new JLabel();
        messageLabel.setHorizontalAlignment(SwingConstants.LEFT);
        CellLayout.addCell(this, col, row++, null, messageLabel);

        elementCheckBox=new JCheckBox();
        s=SelroTiaMsg.Instance().Get("Element_loeschen");
        elementCheckBox.setText(s);
        // Both boxes start checked. Because the panel is reused, this default applies only to the
        // first dialog.
        elementCheckBox.setSelected(true);
        CellLayout.addCell(this, col, row++, null, elementCheckBox);

        referencesCheckBox=new JCheckBox();
        s=SelroTiaMsg.Instance().Get("Referenzen_loeschen");
        referencesCheckBox.setText(s);
        referencesCheckBox.setSelected(true);
        s = SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessketten_Verwandte_Prozesse_entfernen");
        referencesCheckBox.setToolTipText(s);
        CellLayout.addCell(this, col, row++, null, referencesCheckBox);

        // Applied after all components have been added, so the font is passed over the finished
        // panel.
        Font font=SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        TSGuiUtil.applyFont(this, JComponent.class, font, true);

        // Leaves an 8-pixel empty margin on every side of the panel.
        final int size=8;
        int top=size;
        int left=size;
        int bottom=size;
        int right= size;
        EmptyBorder emptyBorder=new EmptyBorder(top, left, bottom, right);
        setBorder(emptyBorder);
    }

    /**
     * Only the icon, name and message change from call to call. The check boxes keep their last
     * state.
     */
    public static int confirmDelete(Component parent, String name, Icon icon, String msg)
    {
        // 0 er nithts selected
        int selected=OPTION_NONE;

        if(instance == null)
        {
            instance=new ElementDeleteDialog();
            instance.buildLayout();
        }
        instance.iconLabel.setIcon(icon);
        instance.iconLabel.setText(name);
        instance.messageLabel.setText(msg);

        String title=Messages.getDefault().Get("&Element_loeschen");

        // The button captions are replaced just for this dialog and restored right after it, so
        // other option panes keep their normal text.
        OptionPaneSupport.resetTexts();
        Messages m = Messages.getDefault();
        OptionPaneSupport.setText("yes", m.Get("&Ok"));
        OptionPaneSupport.setText("no", m.Get("&Cancel"));
        int res=JOptionPane.showConfirmDialog(
                parent,
                instance,
                title,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null);
        OptionPaneSupport.restoreTexts();
        // Only OK (YES_OPTION) reads the boxes. For example, element checked and references
        // unchecked gives 1.
        if(res == JOptionPane.YES_OPTION)
        {
            boolean element=instance.elementCheckBox.isSelected();
            boolean reference=instance.referencesCheckBox.isSelected();
            if(element)
            {
                selected |= OPTION_ELEMENT;
            }
            if(reference)
            {
                selected |= OPTION_REFERENCES;
            }
        }
        return selected;
    }
}
