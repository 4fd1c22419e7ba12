package ts.gui.combobox;

/**
 * Item renderer of the filter combo boxes; see ComboRenderer.
 */
public class ComboBoxItemRenderer extends ComboRenderer
{
}
