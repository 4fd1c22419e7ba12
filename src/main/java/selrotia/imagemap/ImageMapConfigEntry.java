package selrotia.imagemap;

import core.util.TsProperties;

/**
 *   Eintrag mit Titel, Pfad und Einstellungen.
 */
class ImageMapConfigEntry
{
	String title;
	
	String path;

	/**
	 * There is no initializer, so this stays null until assigned.
	 */
	TsProperties properties;
}
