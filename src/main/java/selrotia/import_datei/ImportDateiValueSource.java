package selrotia.import_datei;

import ts.gui.attribcomp2.AttribComponent;

/**
 * A form of the file import that gives its values (FILENAME) and shows a message in its cell
 * MESSAGE.
 */
class ImportDateiValueSource extends AttribComponent
{
	void setMessage(String text)
	{
		setValue("MESSAGE", text);
	}
}
