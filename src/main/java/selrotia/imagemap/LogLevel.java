package selrotia.imagemap;

/**
 * Level of a line in the export history: message, warning or error.
 */
enum LogLevel
{
	MSG,
	WARN,
	ERR
}
