/*
 * Lays out one row holding a radio button for file mode (index 0), a strut, a radio button for
 * free-text mode (index 1) and a cache-clearing button. Choosing a mode enables the section combo
 * only in file mode and the cache button only in free-text mode, then reruns the owner's search.
 * Its handler reads owner.inputPanel, so it must not run before the owner has built that panel;
 * the owner calls it once after building to sync these states.
 */
package selrotia.cfg_search_and_replace;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

import ts.gui.ComponentUtil;
import ts.gui.IndexedButtonGroup;
import ts.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;

import selrotia.SelroTiaMsg;

class SearchModePanel extends JPanel
    implements ActionListener
{
  IndexedButtonGroup optionGroup = new IndexedButtonGroup();

  JRadioButton cfgRadio;

  JRadioButton freeTextRadio;

  JButton clearCacheButton;

  final CfgSearchReplacePane owner;

  public SearchModePanel(CfgSearchReplacePane owner)
  {
    super(null);
    this.owner = owner;

    TableLayout tl = new TableLayout();
    double dCol[] = {};
    double dRow[] = { -2.0 };
    tl.setHGap(8);
    tl.setVGap(1);
    tl.setColumnsAndRows(dCol, dRow);
    setLayout(tl);

    // The returned value minus one is used as the column index of the column just added.
    int rowMax = TableLayout.addColumn(this, -2.0);
    cfgRadio = ComponentUtil.createRadioButton("cfg/*.ini", null, null);
    cfgRadio.addActionListener(this);
    optionGroup.add(cfgRadio);
    TableLayout.addAt(this, rowMax - 1, 0, null, cfgRadio);

    int colMax = TableLayout.addColumn(this, -2.0);
    // The strut's width equals the layout's horizontal gap, widening the space between the two
    // radio buttons.
    Component strut = Box.createHorizontalStrut(TableLayout.getHGap(this));
    TableLayout.addAt(this, colMax - 1, 0, null, strut);

    rowMax = TableLayout.addColumn(this, -2.0);
    freeTextRadio = ComponentUtil.createRadioButton(SelroTiaMsg.Instance().Get("&Freier_Text"), null, null);
    freeTextRadio.addActionListener(this);
    optionGroup.add(freeTextRadio);
    TableLayout.addAt(this, rowMax - 1, 0, null, freeTextRadio);

    rowMax = TableLayout.addColumn(this, -2.0);
    clearCacheButton = ComponentUtil.createButton(null,
        SelroTiaMsg.Instance().Get("&Cache_leeren") + " und alle Freitexte aus allen Dateien neu laden",
        "/selrotia/images/cache_clear.gif");
    ComponentUtil.setMargin(clearCacheButton, 1, 6, 1, 6);
    clearCacheButton.addActionListener(new ClearCacheListener(this, owner));
    TableLayout.addAt(this, rowMax - 1, 0, null, clearCacheButton);

    // File mode is the default selection.
    optionGroup.setSelectedIndex(0);

    Font font = UIManager.getFont("TextField.font");
    TSGuiUtil.applyFont(this, JComponent.class, font, true);
  }

  /**
   * Called both by the radio buttons and directly by the owner with a null event; the event is
   * never read.
   */
  @Override
  public void actionPerformed(ActionEvent evt)
  {
    if (optionGroup.getSelectedIndex() == 0)
    {
      clearCacheButton.setEnabled(false);
      owner.inputPanel.sectionCombo.setEnabled(true);
    }
    else
    {
      clearCacheButton.setEnabled(true);
      owner.inputPanel.sectionCombo.setEnabled(false);
    }
    owner.runSearch();
  }
}
