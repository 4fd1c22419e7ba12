/*
 * Keeps the application's ini file as a lazily created singleton. The constructor picks the file
 * name from the version flags, places it in the log/ini directory or at the -ini path, reads it,
 * and registers itself with SettingsRegistry. saveAll first lets each section handler refresh,
 * then copies each registered SettingsItem's properties into the section of the same name and
 * writes the file. That way, handler changes reach the file in the same save.
 */
package selrotia;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import core.util.TsProperties;
import ts.util.inifile.TSIniFile;

public class SelroTiaIniFile extends TSIniFile 

{
    private boolean loaded;    
    private String fileName;
    private int flags;    
	
    /**
	 *
	 * @uml.property name="sectionHandlers"
	 * @uml.associationEnd qualifier="key:java.lang.String selrotia.Refreshable"
	 */
	private Map<String, Refreshable> sectionHandlers = null;
    
    private SelroTiaIniFile()
    {
        super(null);
    	
    	this.flags = 1;

		this.fileName = "selrotia.ini";

		// Later assignments win, so the read-only case below overrides the PKO name.
		if (SelroTia_Version_Mgr.Instance().isPko()) {
			this.fileName = "selrotia_pko.ini";
		}

		boolean is_ReadOnly = SelroTia_Version_Mgr.Instance()
				.isReadOnly()
				&& (SelroTiaArgs.Instance()
						.hasArg(
								new String(new byte[] { 45, 114, 111, 110,
										111, 108, 105 })));

		if (is_ReadOnly) {
			this.fileName = "selrotia_ROrun.ini";
		}

		this.sectionHandlers = new HashMap<String, Refreshable>();

        String logIniDir = ET_Dir.Instance().getLogIniDir();
        
        // A null directory becomes the working directory; with the default name, "logs" gives
        // logs/selrotia.ini.
        if (logIniDir == null) logIniDir = ".";
        
        String testPath = logIniDir + "/" + fileName;
        
        setPath(testPath); // set Path
                
        // if args -ini
         
        String iniPath;
         
        iniPath = SelroTiaArgs.Instance().getParameterForArg(
 				"-ini",
 				null);

        // A non-empty -ini value replaces the whole path, while the log line below still prints
        // the default testPath.
        if ( (iniPath != null) && (iniPath.length() > 0) ) {
        	
        	setPath(iniPath); // set ini-File
        	
        }
        
        boolean b = read(
        		false,
        		0);
        
        System.out.println("SelroTia_IniFile: try_ini_reading: " + testPath + ": " + b);
        
        this.loaded = b;
        
        ts.gui.SettingsRegistry.Instance().register(this);
    }
    
    private static SelroTiaIniFile instance = null;
    
    static public SelroTiaIniFile getInstance()
    {
    	if (instance == null)
    	{
    		instance = new SelroTiaIniFile();
    	} 
    	
    	return instance;
    	
    }
    
    public void addHandler(String NAME, Refreshable handler)
    {
    	// One handler is kept per name; adding a name again replaces the earlier handler.
    	sectionHandlers.put(NAME, handler);
    }
    
    public boolean saveAll()
    {    	
    	if (sectionHandlers.size() > 0)
    	{    
    		Iterator iter =  sectionHandlers.keySet().iterator();
    		
    		while (iter.hasNext())
    		{
    			String name = (String) iter.next();
    			
    			Refreshable e = sectionHandlers.get(name);
    			
    			if (e == null) 
    				continue;
    			 
    			e.refresh();
    			        		
    		}    		
    	}
    	
        
    	ts.gui.SettingsRegistry.Instance().update();
    	 
    	Iterator iter = ts.gui.SettingsRegistry.Instance().iterator();

        Map.Entry entry;
        
        while (iter.hasNext())
        {
            entry = (Map.Entry) iter.next();
            
            Object value = entry.getValue();
            
            if (value instanceof core.util.SettingsItem)
            {            		
            	core.util.SettingsItem buk = (core.util.SettingsItem) value;

            	String name = buk.getName();
            	
            	// Items without a name or with no properties are skipped, so their sections keep
            	// their old content.
            	if ( (name == null) || (name.length() < 1) )
            		continue;
            	
            	TsProperties data = buk.getProperties();
            	
            	if ( (data == null) || (data.size()  < 1) )
            		continue;
            
            	// insert to Ini-File
            	Section s = getSection(name);	            	
            	
            	if (s != null)
            	{
            		// Clearing first makes keys dropped from the item vanish from the section too.
            		// When getSection gives null, the item's data is not written.
            		s.clear(); // remove all props
            		
            		s.putAll(data, true); // add new props (overwrite)          		 
            	}
            	
            }       	
        }

        // Returns the outcome of the base save.
        return super.save(true);
    }
}
