package selrotia.import_datei;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;

/**
 * The form of the file import dialog and the source of its values. Its button (cell BROWSE)
 * chooses the file for FILENAME.
 */
class ImportDateiAttribComp extends ImportDateiValueSource
{
	ImportDateiAttribComp(ImportDateiDialog dialog)
	{
		dialog.valueSource = this;
	}

	@Override
	public AbstractButton createButton(String name, int row, int col)
	{
		AbstractButton button = super.createButton(name, row, col);
		button.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser(getTextComponent("FILENAME").getText());
			if (chooser.showOpenDialog(getComponent()) == JFileChooser.APPROVE_OPTION)
				setValue("FILENAME", chooser.getSelectedFile().getPath());
		});
		return button;
	}
}
