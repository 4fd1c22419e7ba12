package selrotia.searchresources;

import selrotia.SelroTiaMsg;

/**
 * The different types of reference counts.
 */
enum CountType
{
	/**
	 * Labels are looked up once, when the enum is initialised, so a later language change does not
	 * reach them. Name and short name are the same text for every constant.
	 */
	START_COUNT		(SelroTiaMsg.Instance().Get("&Start"), SelroTiaMsg.Instance().Get("&Start"),
			SelroTiaMsg.Instance().Get("&Verwendung_Start_Symbol")),
	END_COUNT		(SelroTiaMsg.Instance().Get("&Ende"), SelroTiaMsg.Instance().Get("&Ende"),
			SelroTiaMsg.Instance().Get("&Verwendung_Ende_Symbol")),
	ENTSCHEIDUNG_COUNT (SelroTiaMsg.Instance().Get("&Node.Entscheidung"), SelroTiaMsg.Instance().Get("&Node.Entscheidung"),
			SelroTiaMsg.Instance().Get("&Verwendung_Entscheidung_Symbol")),
	ENTSCHEIDUNG_CHECK (SelroTiaMsg.Instance().Get("&Node.Entscheidung_Verzweigung"),
			SelroTiaMsg.Instance().Get("&Node.Entscheidung_Verzweigung"),
			SelroTiaMsg.Instance().Get("&Wegfuehrende_Verbindungen_muessen_Text_enthalten"));

	/**
	 * getName returns this localised label, not the constant name that name() returns.
	 */
	private String name;
	private String shortName;
	private String description;

	/**
	 * The Constructor.
	 *
	 * @param name the name.
	 * @param shortName the short name.
	 * @param description the description.
	 */
	CountType(String name, String shortName, String description){
		this.name = name;
		this.shortName = shortName;
		this.description = description;
	}

	/**
	 * @return the name
	 */
	public String getName(){
		return this.name;
	}

	/**
	 * @return the shortName
	 */
	public String getShortName(){
		return this.shortName;
	}

	/**
	 * @return the description
	 */
	public String getDescription(){
		return this.description;
	}

}
