package selrotia;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDesktopPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChooserHostTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A frame of any type that only shows its file. */
	static class TestFrame extends InternalFrameBase
	{
		final String type;

		TestFrame(String type, String path)
		{
			this.type = type;
			setFilePath(path);
		}

		@Override
		public String getFrameType()
		{
			return type;
		}

		@Override
		public boolean isModified()
		{
			return false;
		}
	}

	@Test
	public void openFileHandsThePathToTheFrameOfItsType() throws Exception
	{
		File dir = tmp.newFolder("P1").getCanonicalFile();
		for (String path : new String[] {"PROZESSE/a.eyt", "PROZESSKETTEN/k.eyt", "TEXTE/t.eyt", "DOKUMENT/d.eyt"})
		{
			new File(dir, path).getParentFile().mkdirs();
			Files.write(new File(dir, path).toPath(), Arrays.asList("x"));
		}
		SelroTiaProps.Instance().setProjectDir(dir.getPath());
		final List<String> types = new ArrayList<String>();
		DesktopPaneManager host = new DesktopPaneManager(new JDesktopPane())
		{
			@Override
			protected InternalFrameBase createFrame(String type, String path)
			{
				types.add(type);
				return new TestFrame(type, path);
			}
		};

		assertEquals(ResultCode.SUCC, host.openFile("PROZESSE/a", null));
		assertEquals(ResultCode.SUCC, host.openDiagram(new File(dir, "PROZESSKETTEN/k.eyt").getPath(), null));
		assertEquals(ResultCode.SUCC_ALREADYVISIBLE, host.openFile(new File(dir, "PROZESSE/a.eyt").getPath(), null));
		assertEquals(Arrays.asList("P", "PK"), types);
		assertEquals(1, host.getFrames("PK").length);
		assertFalse(host.accepts(new File(dir, "DOKUMENT/d.eyt").getPath()));
		assertFalse(host.accepts(new File(dir, "PROZESSE/missing.eyt").getPath()));

		host.removeEntry(new File(dir, "PROZESSE/a.eyt").getPath());
		assertNull(host.findEntry(new File(dir, "PROZESSE/a.eyt").getPath()));
		assertEquals(1, host.getEntries(null).length);
	}
}
