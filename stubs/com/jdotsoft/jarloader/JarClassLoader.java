// Stand-in for the JarClassLoader library (com.jdotsoft.jarloader), which loads the program's jars
// from inside its own jar. No registry serves it; the program's classes are on the class path here,
// so runMain2 only loads the named class and calls its main(String[], Object).
package com.jdotsoft.jarloader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JarClassLoader
{
	/**
	 * Loads className and calls its static main(String[], Object) with args and o.
	 * The two names identify the loader and the jar folder in the library; they are not needed here.
	 */
	public static void runMain2(String className, String[] args, String loaderName, String jarName, Object o)
	{
		try
		{
			Class<?> cls = Class.forName(className);
			Method main = cls.getMethod("main", String[].class, Object.class);
			main.invoke(null, args, o);
		}
		catch(InvocationTargetException e)
		{
			throw new IllegalStateException(e.getCause());
		}
		catch(ReflectiveOperationException e)
		{
			throw new IllegalStateException("cannot start " + className, e);
		}
	}
}
