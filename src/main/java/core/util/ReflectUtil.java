package core.util;

/**
 * Calls methods found by name at run time.
 */
public class ReflectUtil
{
	private ReflectUtil()
	{
	}

	/**
	 * Calls the static method of the named class and returns its result; null if the class or
	 * method does not exist or the call throws (reported when verbose > 0).
	 */
	public static Object invokeStatic(String className, String methodName, Class<?>[] types, Object[] args, int verbose)
	{
		try
		{
			return Class.forName(className).getMethod(methodName, types).invoke(null, args);
		}
		catch (Exception | LinkageError e)
		{
			if (verbose > 0)
				System.out.println("ReflectUtil.invokeStatic: " + e);
			return null;
		}
	}
}
