package selrotia.cfgeditor;

import com.jdotsoft.jarloader.JarClassLoader;

/**
 * Starts CFGE_Frame's main through JarClassLoader with the given arguments, package prefix
 * "SelroTiaJCL" and loader name "CFGE".
 */
class CfgEditorLauncher implements Runnable
{
  final String[] args;
  
  CfgEditorLauncher(final String[] argsP)
  {
    super();
    
    args = argsP;
  } // end of CfgEditorLauncher(String[])
  
  @Override
  public void run() {
    Class<?> mainClass = CFGE_Frame.class;
    String packagePrefix = "SelroTiaJCL";
    String classLoaderName = "CFGE";
      
    JarClassLoader.runMain2(
      mainClass.getName(), 
      args,
      packagePrefix,
      classLoaderName,
      null);
  } // end of run()
} // end of CfgEditorLauncher
