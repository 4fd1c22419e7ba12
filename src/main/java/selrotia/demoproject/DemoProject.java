package selrotia.demoproject;

/**
 * First start of the program for this user: ET_Dir calls it before it makes the settings
 * folder. The demo project ships beside the program (../DEMO, which SelroTiaProps opens on a
 * first start), so nothing is copied here; the first run is only reported.
 */
public final class DemoProject
{
	private DemoProject()
	{
	}

	public static void onFirstRun()
	{
		System.out.println("DemoProject: first run");
	}
}
