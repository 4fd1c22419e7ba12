package selrotia.wizarddialog;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import org.junit.Test;

public class NodeWizardDialogTest
{
	@Test
	public void theWizardReturnsTypePathAndText()
	{
		NodeWizardDialog wizard = new NodeWizardDialog((JFrame) null, false, false);
		wizard.setVisible(true);
		assertTrue(wizard.getTitle(), wizard.getTitle().endsWith(" 1"));
		wizard.showNextStep();
		Map selection = new HashMap();
		selection.put("TYPE", "P");
		selection.put("PATH", "PROZESSE/a");
		wizard.detailPanel.setSelection(selection);
		assertFalse(wizard.detailPanel.textArea.isEnabled());
		wizard.detailPanel.asTextCheckBox.doClick();
		wizard.detailPanel.textArea.setText("Weiter mit a");
		wizard.finish();
		Map result = (Map) wizard.getResult();
		assertEquals("P", result.get("TYPE"));
		assertEquals("PROZESSE/a", result.get("PATH"));
		assertEquals("Weiter mit a", result.get("TEXT"));
		assertFalse(wizard.isVisible());
		wizard.dispose();
	}
}
