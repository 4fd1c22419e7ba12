/*
 * Wraps one JavaScript ScriptEngine per instance and evaluates code strings with it, optionally
 * with values bound as script variables. The constructor picks the engine. Each eval method then
 * checks the engine for null, binds its inputs into a fresh SimpleScriptContext (evalToString and
 * evalRaw use the engine's default context instead), and evaluates. A null engine or a
 * ScriptException makes the method return null, and printErrors decides whether the exception's
 * stack trace is printed.
 */
package core.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.script.SimpleScriptContext;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

public class JavascriptUtil {

    private ScriptEngine engine;

    private ArrayList<String> stringArgs = new ArrayList<>();
    private ArrayList<Object> objectArgs = new ArrayList<>();


    private boolean printErrors = true;

    public JavascriptUtil() {

	int versionInteger = JavaVersion.getJavaMajorVersion();
	System.out.println("JavascriptUtil: java major version: " + versionInteger);

	// The engine is first looked up by the "js" extension among installed engines. When none is
	// found or the lookup throws, the standalone Nashorn factory is used directly.
	if (engine == null) {
	    try {
		ScriptEngineManager engineManager = new ScriptEngineManager();
		System.out.println("JavascriptUtil: ScriptEngineManager: " + engineManager);
		engine = engineManager.getEngineByExtension("js");

		System.out.println("JavascriptUtil: ScriptEngine 1: " + engine);
		int i = 0;
	    }
	    catch(Exception e) {
		System.out.println("JavascriptUtil: catched: " + e.getMessage());
	    }
	}
	if (engine == null) {
	    engine = new NashornScriptEngineFactory().getScriptEngine();
	    System.out.println("JavascriptUtil: ScriptEngine 2: " + engine);
	    int i = 0;
	}

    }

    public ScriptEngine getEngine() {
	return engine;
    }

    public void setPrintErrors(boolean b) {
	printErrors = b;
    }

    private boolean isPrintErrors() {
	return printErrors;
    }

    public String evalWithStringArgs(final String javascriptCode, final Collection<String> args) {

	String result = null;
	if (engine != null) {
	    try {
		ScriptContext context = new SimpleScriptContext();
		int i = 0;
		// Arguments are bound in iteration order as para0, para1 and so on, so a script reads the
		// first one as para0. Null arguments become empty strings.
		for (String arg : args) {
		    if (arg == null) {
			arg = "";
		    }
		    context.setAttribute("para" + i, arg, ScriptContext.ENGINE_SCOPE);
		    i++;
		}
		Object o = engine.eval(javascriptCode, context);
		// String.valueOf is applied first, so a null script result reaches StringUtil.toString as
		// the text "null".
		result = StringUtil.toString(String.valueOf(o), true, "");
	    } catch (ScriptException se) {
		if (printErrors) {
		    se.printStackTrace();
		}
	    }
	}
	else {
	    System.out.println("JavascriptUtil ScriptEngine = NULL");
	}
	return result;
    }

    public String evalWithStringArg(final String javascriptCode, final String arg) {
    	String result = null;
    	// Reuses the instance's one list, cleared on each call, so the single argument is always
    	// bound as para0.
    	stringArgs.clear();
    	stringArgs.add(arg);
    	return evalWithStringArgs(javascriptCode, stringArgs);
    }

    public String evalToString(final String javascriptCode) {
	String result = null;
	if (engine != null) {
	    try {
		// Evaluates in the engine's default context, so no para variables are bound here, and this
		// shares that context with evalRaw on the same engine.
		Object o = engine.eval(javascriptCode);
		result = StringUtil.toString(String.valueOf(o), true, "");
	    } catch (ScriptException se) {
		if (printErrors) {
		    se.printStackTrace();
		}
	    }
	}
	else {
	    System.out.println("JavascriptUtil ScriptEngine = NULL");
	}
	return result;
    }

    public Object evalWithVariables(final String javascriptCode, final Map<String, Object> variables, final boolean showVars) {
	Object result = null;
	if (engine != null) {
	    try {
		ScriptContext context = new SimpleScriptContext();
		int i = 0;
		if (variables != null) {
		    // Each map key becomes a script variable of that name. A null map binds nothing, and
		    // null values are bound as empty strings.
		    for (String key : variables.keySet()) {
			Object o=variables.get(key);
			if (o == null) {
			    o = "";
			}
			if (showVars) {
			    String s=String.valueOf(o);
			    // Object arrays are printed element by element, because String.valueOf would show
			    // only their type and hash.
			    if (o instanceof Object[]) {
				s = Arrays.toString((Object[])o);				
			    }
			    System.out.println(key + "=" + s);
			}
			context.setAttribute(key, o, ScriptContext.ENGINE_SCOPE);
			i++;
		    }
		}
		result = engine.eval(javascriptCode, context);
	    } catch (ScriptException se) {
		if (printErrors) {
		    se.printStackTrace();
		}
	    }
	}
	else {
	    System.out.println("JavascriptUtil ScriptEngine = NULL");
	}
	return result;
    }

    public Object evalWithObjectArgs(final String javascriptCode, final Collection<Object> args) {
	Object result = null;
	if (engine != null) {
	    try {
		ScriptContext context = new SimpleScriptContext();
		int i = 0;
		// Uses the same para0, para1 binding as evalWithStringArgs, but the script's result is
		// returned without conversion.
		for (Object arg : args) {
		    if (arg == null) {
			arg = "";
		    }
		    context.setAttribute("para" + i, arg, ScriptContext.ENGINE_SCOPE);
		    i++;
		}
		result = engine.eval(javascriptCode, context);
	    } catch (ScriptException se) {
		if (printErrors) {
		    se.printStackTrace();
		}
	    }
	}
	else {
	    System.out.println("JavascriptUtil ScriptEngine = NULL");
	}
	return result;
    }

    public Object evalWithObjectArg(final String javascriptCode, final Object arg) {
    	Object result = null;
    	objectArgs.clear();
    	objectArgs.add(arg);
    	return evalWithObjectArgs(javascriptCode, objectArgs);
    }

    public Object evalRaw(final String javascriptCode) {
	Object o = null;
	if (engine != null) {
	    try {
	        o = engine.eval(javascriptCode);
	    } catch (ScriptException se) {
		if (printErrors) {
		    se.printStackTrace();
		}
	    }
	}
	else {
	    System.out.println("JavascriptUtil ScriptEngine = NULL");
	}
	return o;
    }

}
