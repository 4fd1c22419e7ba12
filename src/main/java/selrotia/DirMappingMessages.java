/*
 * Gives the directory-mapping message bundle one lazily created shared instance through
 * getInstance; the private constructor binds it to its bundle and keeps other code from creating
 * more.
 */
package selrotia;

import core.util.MessageBundle;

public class DirMappingMessages extends MessageBundle
{
	 
      
    private static DirMappingMessages instance = null;
  
    /**
     * Lazy singleton over the bundle "selrotia.lang.selrotia_category_dir_mapping"; creation is not
     * synchronized.
     */
    public static DirMappingMessages getInstance() 
    {
       
        if (instance == null) 
        {
            instance = new DirMappingMessages();             
        }
       
        return instance;        
    }
    


    private DirMappingMessages()
    {
        super("selrotia.lang.selrotia_category_dir_mapping");        
    }
}
