package selrotia;

/**
 * The maker's logo in the About panel, as large as the larger of the panel's two pictures.
 */
class LogoIconLabel extends TurtleIconLabel
{
	LogoIconLabel(AboutPanel owner)
	{
		super(owner);
	}
}
