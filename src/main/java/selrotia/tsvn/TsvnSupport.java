package selrotia.tsvn;

import java.io.File;

import core.util.OS_Util;

import selrotia.SelroTiaProps;

/**
 * TortoiseSVN support (a Windows tool): the reload of the project updates its working copy with
 * TortoiseProc. Elsewhere, or without TortoiseProc, the reload leaves the files as they are.
 */
public final class TsvnSupport
{
	private TsvnSupport()
	{
	}

	public static void reload()
	{
		String proc = TortoiseSvnSettings.tortoiseProcPath;
		String projectDir = SelroTiaProps.Instance().getProjectDir();
		if (!OS_Util.Instance().isWindows() || proc == null || !new File(proc).isFile() || projectDir == null)
		{
			System.out.println("TsvnSupport.reload: TortoiseSVN not available, project not updated: " + proc);
			return;
		}
		try
		{
			Process p = new ProcessBuilder(proc, "/command:update", "/path:" + new File(projectDir).getPath(), "/closeonend:2").start();
			System.out.println("TsvnSupport.reload: " + proc + ": exit=" + p.waitFor());
		}
		catch (Exception e)
		{
			System.out.println("TsvnSupport.reload: " + e);
		}
	}
}
