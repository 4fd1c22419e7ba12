package selrotia.searchresources;

import ts.gui.Messages;

import selrotia.SelroTiaMsg;

/**
 * Labels are looked up once, when the enum is initialised. They come partly from Messages and
 * partly from SelroTiaMsg, so each key must exist in its own catalogue.
 */
enum ColumnKind
{
	/** the name column. */
	NAME(Messages.Instance().Get("&Name")),
	/** the type column. */
	TYPE(SelroTiaMsg.Instance().Get("&Typ")),
	/** the path column. */
	PATH(SelroTiaMsg.Instance().Get("&Pfad")),
	/** the size column. */
	SIZE(Messages.Instance().Get("&Size")),
	/** the time column. */
	TIME(Messages.Instance().Get("&Time"));

	private String label;
	
	/**
	 * The Constructor.
	 * @param label the label.
	 */
	ColumnKind(String label){
		this.label = label;
	}

	/**
	 * @return the label
	 */
	public String getLabel(){
		return this.label;
	}
}
