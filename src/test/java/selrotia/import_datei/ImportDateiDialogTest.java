/*
 * Opens the file import dialog without a parent context, sets FILENAME to an existing temporary
 * file and presses OK on its window. It then checks that the dialog is done and returns the same
 * path.
 */
package selrotia.import_datei;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImportDateiDialogTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** OK takes a readable file as FILENAME. */
	@Test
	public void okTakesAReadableFile() throws Exception
	{
		File file = tmp.newFile("daten.csv");
		ImportDateiDialog dialog = new ImportDateiDialog();
		assertTrue(dialog.initComponent());
		dialog.openDialogFor(null);
		dialog.setValues(Collections.singletonMap("FILENAME", file.getPath()));
		((ImportDateiWindow) dialog.getComponent().getTopLevelAncestor()).onOk();
		assertTrue(dialog.isDone());
		assertEquals(file.getPath(), dialog.getValues().get("FILENAME"));
	}
}
