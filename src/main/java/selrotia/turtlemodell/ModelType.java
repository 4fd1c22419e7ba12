package selrotia.turtlemodell;

/**
 * Where the turtle model of one element type lies: its folder, the suffix of its file names and
 * the template its processes are made from.
 */
class ModelType
{
	String rootDir;
	String suffix;
	String templatePath;
	boolean enabled;
}
