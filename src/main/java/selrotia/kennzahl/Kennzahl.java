package selrotia.kennzahl;

/**
 * A Ziel (goal) of cfg/GRAPH.ZIEL.ini with its texts and the id of the Kennzahl that measures it.
 */
public class Kennzahl
{
	private String zielId;
	private String zielTxt;
	private String zielKtxt;
	private String kezaId;

	public String getZielId()
	{
		return zielId;
	}

	public void setZielId(String zielId)
	{
		this.zielId = zielId;
	}

	public String getZielTxt()
	{
		return zielTxt;
	}

	public void setZielTxt(String zielTxt)
	{
		this.zielTxt = zielTxt;
	}

	public String getZielKtxt()
	{
		return zielKtxt;
	}

	public void setZielKtxt(String zielKtxt)
	{
		this.zielKtxt = zielKtxt;
	}

	public String getKezaId()
	{
		return kezaId;
	}

	public void setKezaId(String kezaId)
	{
		this.kezaId = kezaId;
	}

	/**
	 * The text a cell shows for the Ziel: "id - short text", or the id alone without a short text.
	 */
	public String getLabel()
	{
		if (zielKtxt == null || zielKtxt.length() < 1)
			return zielId;
		return zielId + " - " + zielKtxt;
	}
}
