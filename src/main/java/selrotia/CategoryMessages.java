/*
 * Gives the category message bundle one lazily created shared instance; the private constructor
 * keeps other code from creating more.
 */
package selrotia;

import core.util.MessageBundle;

public class CategoryMessages extends MessageBundle
{
	 
      
    private static CategoryMessages instance = null;
  
    /**
     * Lazy singleton over the bundle "selrotia.lang.selrotia_category_messages"; creation is not
     * synchronized.
     */
    public static CategoryMessages getInstance() 
    {
       
        if (instance == null) 
        {
            instance = new CategoryMessages();             
        }
       
        return instance;        
    }
    


    /**
     * Alias for getInstance that returns the same object.
     */
    public static CategoryMessages Instance()
    {
        return getInstance();
    }

    private CategoryMessages()
    {
        super("selrotia.lang.selrotia_category_messages");        
    }
}
