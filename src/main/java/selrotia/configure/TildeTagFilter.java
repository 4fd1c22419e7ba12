package selrotia.configure;

import ts.gui.jconfigure.ConfigEditor;

/**
 * The editor of the settings dialog: its labels and choices are "~configure" keys, resolved
 * through ConfigureMsg when the dialog builds it.
 */
class TildeTagFilter extends ConfigEditor
{
	TildeTagFilter(ConfigureDialog dialog)
	{
		super();
	}
}
