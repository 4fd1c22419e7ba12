package selrotia.rendering;

import java.awt.RenderingHints;

/**
 * The rendering hints of the program: one set for the diagram views on screen, one for the image
 * export. The settings dialog (configure_Rendering.*) puts its choices into them.
 */
public class SelroTia_RenderingHints
{
	private static SelroTia_RenderingHints instance = null;

	private final RenderingHints panelViewHints = new RenderingHints(null);

	private final RenderingHints imageExportHints = new RenderingHints(null);

	public static SelroTia_RenderingHints Instance()
	{
		if (instance == null)
		{
			instance = new SelroTia_RenderingHints();
		}
		return instance;
	}

	private SelroTia_RenderingHints()
	{
	}

	/** The hints for painting on screen; changes to the returned set take effect. */
	public RenderingHints getPanelViewRenderingHints()
	{
		return panelViewHints;
	}

	/** The hints for drawing exported images; changes to the returned set take effect. */
	public RenderingHints getImageExportRenderingHints()
	{
		return imageExportHints;
	}
}
