/*
 * Checks that the debug dialog builds its form, returns the TEXTAREA value given to setValues from
 * getValues, and shows it in a text area the user cannot edit.
 */
package selrotia.diag.analyze;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class DiagAnalyzeDebugDialogTest {

	@Test
	public void formFromTheIniShowsTheLogReadOnly() {
		DiagAnalyzeDebugDialog dialog = new DiagAnalyzeDebugDialog();
		assertTrue(dialog.initDialog());
		Map values = new HashMap();
		values.put("TEXTAREA", "nodesSize: 2");
		dialog.setValues(values);
		assertEquals("nodesSize: 2", dialog.getValues().get("TEXTAREA"));
		assertFalse(dialog.ta.isEditable());
	}

}
