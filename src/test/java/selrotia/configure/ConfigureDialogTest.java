/*
 * Checks that the configure dialog's values reach the running program. The dialog is built and
 * filled from the current settings, four items are changed under their full keys, and the exported
 * data is passed to applyProperties and then applyToRuntime. Panel-view interpolation index 2 must
 * give nearest neighbour, export text-antialiasing index 0 must give off, and the untouched export
 * interpolation must stay bicubic. Switching the log on sets SYSOUTLOGPATH to the log file in
 * ET_Dir's log-ini folder, and switching it off again clears the property.
 */
package selrotia.configure;

import static org.junit.Assert.*;

import java.awt.RenderingHints;
import java.io.File;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import core.util.TsProperties;
import ts.gui.jconfigure.ConfigCheckBox;

import selrotia.ET_Dir;
import selrotia.rendering.SelroTia_RenderingHints;

public class ConfigureDialogTest
{
	@Test
	public void theDialogsValuesAreAppliedToTheProgram()
	{
		ConfigureSettings settings = ConfigureSettings.getInstance();
		ConfigureDialog dialog = new ConfigureDialog();
		assertTrue(dialog.buildPanel());
		// The items are filled with the current values before any edit, so the unchanged ones,
		// such as UndoRedoEnabled set to "true", are exported as they were.
		dialog.importData(settings.getCurrentProperties().asMap());
		Map items = dialog.getConfigEditor().getItems();
		assertEquals("true", ((ConfigCheckBox) items.get("configure_Misc.UndoRedoEnabled")).getConfigValue());
		((JComboBox) items.get("configure_Rendering.PanelView.ImageInterpolation")).setSelectedIndex(2);
		((JComboBox) items.get("configure_Rendering.ImageExport.TextAntialiasing")).setSelectedIndex(0);
		((JTextField) items.get("configure_Misc.AutoSave_TimeoutMinutes")).setText("7");
		((ConfigCheckBox) items.get("configure_Misc.WriteLogFile")).setSelected(true);

		// applyProperties takes the values, and applyToRuntime then pushes them into the rendering
		// hints and the system properties.
		settings.applyProperties(new TsProperties(dialog.exportData()));
		settings.applyToRuntime();

		RenderingHints view = SelroTia_RenderingHints.Instance().getPanelViewRenderingHints();
		assertEquals(RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR, view.get(RenderingHints.KEY_INTERPOLATION));
		RenderingHints export = SelroTia_RenderingHints.Instance().getImageExportRenderingHints();
		assertEquals(RenderingHints.VALUE_TEXT_ANTIALIAS_OFF, export.get(RenderingHints.KEY_TEXT_ANTIALIASING));
		// Only text antialiasing was changed for export, so its interpolation keeps bicubic.
		assertEquals(RenderingHints.VALUE_INTERPOLATION_BICUBIC, export.get(RenderingHints.KEY_INTERPOLATION));
		assertEquals(new File(ET_Dir.Instance().getLogIniDir(), "easyturtle.log").getPath(), System.getProperty("SYSOUTLOGPATH"));
		// saved with the user properties under their full keys
		assertEquals("7", settings.getConfigProperties().getProperty("configure_Misc.AutoSave_TimeoutMinutes", null));

		((ConfigCheckBox) items.get("configure_Misc.WriteLogFile")).setSelected(false);
		// Applying again with the log switched off removes SYSOUTLOGPATH altogether.
		settings.applyProperties(new TsProperties(dialog.exportData()));
		settings.applyToRuntime();
		assertNull(System.getProperty("SYSOUTLOGPATH"));
	}
}
