package selrotia.kennzahl;

/**
 * The actual values of one Kennzahl read by KezaLoader: the current one and the one before it;
 * either may be null.
 */
class IstValues
{
	Double curIst;
	Double lastIst;
}
