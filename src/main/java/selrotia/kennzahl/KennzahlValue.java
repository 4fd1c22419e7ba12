package selrotia.kennzahl;

/**
 * A Kennzahl (key figure) of cfg/GRAPH.ZIEL.ini: its texts, its target (Soll) value and the
 * current and previous actual (Ist) values.
 */
public class KennzahlValue
{
	private String kezaId;
	private String kezaTxt;
	private String kezaKtxt;
	private Double sollValue;
	private Double curIst;
	private Double prevIst;

	public void setKezaId(String kezaId)
	{
		this.kezaId = kezaId;
	}

	public String getKezaTxt()
	{
		return kezaTxt;
	}

	public void setKezaTxt(String kezaTxt)
	{
		this.kezaTxt = kezaTxt;
	}

	public String getKezaKtxt()
	{
		return kezaKtxt;
	}

	public void setKezaKtxt(String kezaKtxt)
	{
		this.kezaKtxt = kezaKtxt;
	}

	public void setSollValue(Double sollValue)
	{
		this.sollValue = sollValue;
	}

	/**
	 * The target (Soll) value; 0 when none is set.
	 */
	public double getValue()
	{
		return sollValue != null ? sollValue : 0;
	}

	/**
	 * The current actual value; null while none was read.
	 */
	public Double getCurIst()
	{
		return curIst;
	}

	public void setCurIst(Double curIst)
	{
		this.curIst = curIst;
	}

	/**
	 * The previous actual value; NaN while none was read.
	 */
	public double getPrevValue()
	{
		return prevIst != null ? prevIst : Double.NaN;
	}

	public void setPrevIst(Double prevIst)
	{
		this.prevIst = prevIst;
	}

	/**
	 * UP, DOWN or FLAT from the previous to the current actual value; UNKNOWN unless both are known.
	 */
	public Trend getTrend()
	{
		if (curIst == null || prevIst == null)
			return Trend.UNKNOWN;
		int c = Double.compare(curIst, prevIst);
		return c > 0 ? Trend.UP : c < 0 ? Trend.DOWN : Trend.FLAT;
	}
}
