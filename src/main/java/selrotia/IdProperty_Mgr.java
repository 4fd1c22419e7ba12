package selrotia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import core.util.ArrayUtil;
import core.util.IOUtil;
import core.util.ListUtil;
import core.util.MapUtil;
import core.util.StringUtil;
import core.util.TsProperties;

/**
 * Loads id lists from "<projectDir>/cfg/<name>.ini" and caches one entry per name, without the
 * ".ini". The separator, column indices and formatters are read lazily in init() and reread after
 * a project change.
 */
public class IdProperty_Mgr implements ProjectChangeListener {

	private boolean initialized;

	/*
	 * separator between the columns of an entry
	 */
	public static String separator = "\t";	

	/*
	 * cache for the currently referenced ini files, one IdPropertyEntry per name
	 */
	private Map<String, IdPropertyEntry> cache;

	/*
	 * names that are composed from several other names
	 */
	private Map<String, String[]> sourceNames;

	/*
	 * idx values for 4 columns in entries
	 */
	private int idIdx;
	private int refIdx;
	private int txtIdx;
	private int ktxtIdx;

	private Map<String, TextResolver> formatters;

	@Override
	public void projectChanged(){
		// init() must run before the cache is cleared, so that entries loaded afterwards use the
		// new separator and indices.
		initialized = false;
		init();
		cache.clear();
		System.out.println("-----selrotia.IdProperty_Mgr.IdProperty_Mgr.updateCfg");
	}

	private static IdProperty_Mgr instance;

	public static IdProperty_Mgr Instance(){
		if (instance == null){
			instance = new IdProperty_Mgr();
		}
		return instance;
	}


	private IdProperty_Mgr() {

		cache = new HashMap<String, IdPropertyEntry>();

		ProjectChangeMgr.Instance().registerProjectChangeListener(this);

		// Keys are case-insensitive. A composite name merges the lists of its sources instead of
		// reading its own file.
		this.sourceNames = new MapUtil.IgnoreCase_String_Map();

		String[] sources;

		sources = new String[] { "NODE.UDOKUMENT", "GRAPH.UDOKUMENT" };
		sourceNames.put("UDOKUMENT", sources);	
		sources = new String[] { "NODE.DOKUMENT",  "GRAPH.DOKUMENT" };
		sourceNames.put("DOKUMENT", sources);	
		sources = new String[] { "NODE.EQUIPMENT",  "GRAPH.EQUIPMENT" };
		sourceNames.put("EQUIPMENT", sources);	
	}


	public int getIdIdx(){
		return idIdx;
	}

	public int getRefIdx(){
		return refIdx;
	}

	public int getTxtIdx(){
		return txtIdx;
	}

	public int getKtxtIdx(){
		return ktxtIdx;
	}


	public void clearCache(){
		cache.clear();
	}


	/**
	 * The first lookup key is an id of the list and the second a column key such as REF, TXT or
	 * KTXT. Any missing level returns defaultText.
	 */
	public String getTextForID(String name, String section, String id, String defaultText){

		String text = defaultText;

		Map<String, Map<String, Object>> valuesByName = getMapForName(name);

		if (valuesByName == null)
			return text;

		Map<String, Object> entries = valuesByName.get(section);

		if (entries == null)
			return text;

		String text2 = (String)entries.get(id);

		if (text2 == null)
			return text;

		return text2;
	}

	public String getTextForID(String name, String section, ValueKind kind, String defaultText){

		String text = defaultText;

		if (kind==null)
			return text;

		String id = kind.toString();

		Map<String, Map<String, Object>> valuesByName = getMapForName(name);

		if (valuesByName == null)
			return text;

		Map<String, Object> entries = valuesByName.get(section);

		if (entries == null)
			return text;

		String text2 = (String)entries.get(id);

		if (text2 == null)
			return text;

		return text2;
	}	

	/**
	 * check if a name has an idProperty with the given id
	 */
	public boolean hasId(String name, String id) {

		boolean found = false;

		Map<String, Map<String, Object>> valuesByName = getMapForName(name);

		if (valuesByName == null)
			return found;

		Map<String, Object> entries = valuesByName.get(id);

		if (entries == null)
			return found;

		return true;
	}

	/**
	 * Returns null for a null or empty name. Otherwise the result is cached even when empty, for
	 * example with an invalid project dir, until clearCache() or a project change.
	 */
	public Map<String, Map<String, Object>> getMapForName(String name){

		name = stripIniSuffix(name);
		if ((name==null)||(name.length()<1))
			return null;

		IdPropertyEntry cachedEntry = cache.get(name);
		if (cachedEntry != null){
			return cachedEntry.valuesByName;
		}

		init();

		// dynamically compute another (unsaved) composite
		String[] combinedNames = sourceNames.get(name);

		int len = combinedNames != null ? combinedNames.length : 0;
		if (len > 0){

			IdPropertyEntry cachedEntry2 = new IdPropertyEntry(this);
			cachedEntry2.names = new ArrayList<String>();
			cachedEntry2.valuesByName = new LinkedHashMap<String, Map<String, Object>>();

			String name2 = "";
			Map<String, Map<String, Object>> valuesByName2 = null;
			List<String> ids2 = null;

			// Sources are merged in order. With NODE ids ["", A, B] and GRAPH ids ["", B, C],
			// names becomes ["", A, B, "", B, C] and the map holds A, B (from GRAPH) and C.
			for (int i = 0; i < len; i++){

				name2 = combinedNames[i];

				valuesByName2 = getMapForName(name2);
				ids2 = getIdListForName(name2);

				if (ids2 != null){
					cachedEntry2.names.addAll(ids2);
				}
				if (valuesByName2 != null){
					cachedEntry2.valuesByName.putAll(valuesByName2);
				}
			}

			cache.put(name, cachedEntry2);
			return cachedEntry2.valuesByName;
		}

		IdPropertyEntry cachedEntry3 = loadFromIniFile(name);

		cache.put(name, cachedEntry3);
		return cachedEntry3.valuesByName;

	}
	public List<String> getIdListForName(String name){
		name = stripIniSuffix(name);
		Map<String, Map<String, Object>> valuesByName = getMapForName(name);

		IdPropertyEntry cachedEntry = cache.get(name);
		if (cachedEntry != null)
			return cachedEntry.names;

		init();

		IdPropertyEntry cachedEntry2 = loadFromIniFile(name);

		cache.put(name, cachedEntry2);

		return cachedEntry2.names;
	}

	/**
	 * Returns a new Vector, empty but never null when no ids are known.
	 */
	public Vector<String> getIdVectorForName(String name){
		List<String> ids = getIdListForName(name);

		Vector<String> ids2 = new Vector<String>();
		if (ids != null){
			ids2.addAll(ids);
		}

		return ids2;
	}

	/**
	 * strips a trailing ".ini" from the given name
	 */
	public String stripIniSuffix(String name){
		if (StringUtil.endsWith(name, ".ini", true)){
			name = StringUtil.stripTrailingString(name, ".ini", true);
		}
		return name;
	}

	/**
	 * construct the text representation for the id using the formatter
	 * registered for it ("ID", "REF", "TXT" or "KTXT")
	 */
	public String getDisplayTextForID(String id, boolean isTooltip,String idPropertyKey, String noTextForId){

		init();

		idPropertyKey = stripIniSuffix(idPropertyKey);

		String formatKey = id;

		if (isTooltip){
			formatKey = TooltipTypeConfig.getInstance().getType(id);
			if (formatKey == null){
				formatKey = id;
			}
		}

		if (formatKey != null){

			TextResolver fmt = formatters.get(formatKey);

			if (fmt != null){
				// an id the list does not hold keeps its own text
				String text = fmt.resolve(idPropertyKey, noTextForId);
				return text != null ? text : noTextForId;
			}
		}

		return noTextForId;
	}


	private void init(){

		if (initialized){
			return;
		}

		initialized = true;

		initialized = true;	

		TsProperties prop = SelroTiaProps.Instance().getProjectProps();

		// separator can be a simple string for now
		String sep = TsProperties.getProperty(prop, "IDPROPERTY.ENTRY.SEP", "\t");
		// A value of "TAB" in any case, with surrounding spaces, becomes a real tab; for example "
		// tab " gives "\t".
		if ((StringUtil.contains(sep, "TAB", true)) && 
			(StringUtil.equals(StringUtil.trim(sep), "TAB", true))){			
			sep = "\t";
		}
		setSeparator(sep);	

		// idx in a file_entry
		this.idIdx = TsProperties.getIntProperty(prop, "IDPROPERTY.ENTRY.ID.IDX", 0);
		this.refIdx = TsProperties.getIntProperty(prop, "IDPROPERTY.ENTRY.REF.IDX", 1);
		this.txtIdx = TsProperties.getIntProperty(prop, "IDPROPERTY.ENTRY.TXT.IDX", 2);
		this.ktxtIdx = TsProperties.getIntProperty(prop, "IDPROPERTY.ENTRY.KTXT.IDX", 3);

		formatters = new LinkedHashMap<String, TextResolver>();

		// just shows the id
		PassThroughTextResolver idRes = new PassThroughTextResolver(this);
		formatters.put("ID", idRes);

		// shows from the idproperty the value at colum "reference"
		ReferenceTextResolver refRes = new ReferenceTextResolver(this);
		formatters.put("REF", refRes);

		// shows from the idproperty the value at colum 'text'
		DisplayTextResolver txtRes = new DisplayTextResolver(this);
		formatters.put("TXT", txtRes);

		// shows from the idproperty the value at colum 'ktext'
		KeyTextResolver ktxtRes = new KeyTextResolver(this);
		formatters.put("KTXT", ktxtRes);

	}// init


	/**
	 * replace the separator; works only with a string as separator
	 */
	public void setSeparator(String sep){
		separator = sep;
	}

	/**
	 * read names e.g. UDOKUMENT id referenz text ktext <br>
	 * UD1000 Motor Motor Motor <br>
	 * UD1100 01 01 01 <br>
	 */
	private IdPropertyEntry loadFromIniFile(String name){

		List<String> names = new ArrayList<String>();
		Map<String, Map<String, Object>> valuesByName = new LinkedHashMap<String, Map<String, Object>>();

		
		String prjDir = SelroTiaProps.Instance().getProjectDir();

		boolean isPrjDirValid = SelroTiaProps.Instance().isProjectDirValid(); 		

		// An invalid project dir or empty name gives an empty entry without touching the disk.
		if ((!isPrjDirValid) || (name == null) || (name.length() <= 0)){

			IdPropertyEntry retEntry = new IdPropertyEntry(this);
			retEntry.names = names;
			retEntry.valuesByName = valuesByName;

			return retEntry;
		}

		if (!StringUtil.endsWith(name, ".ini", true)){
			name += ".ini";
		}

		String separ   = System.getProperty("line.separator");

		String path = prjDir + "/cfg/" + name;
		System.out.println("IdProperty_Mgr.readFromIniFile(): "+path);
		String content = IOUtil.Instance().readFile(path, 0);

		String[] lines = StringUtil.split(content, separ);

		int len = lines != null ? lines.length : 0;

		String line       = null;
		String id         = null;
		String ref        = null;
		String txt        = null;
		String ktxt       = null;
		String[] cols     = null;
		int colLen        = 0;

		Map<String, Object> entries = null;

		for (int i = 0; i < len; i++){

			line = lines[i];
			if ((line == null) || (line.length() <= 0)){
				continue;
			}

			line = line.trim();
			if ((line == null) || (line.length() <= 0)){
				continue;
			}
			cols = StringUtil.split(line, separator);
			colLen = cols != null ? cols.length : 0;
			if (colLen == 0){
				continue;
			}

			// one col means simple id mode, reference, text and ktext are the id
			// more cols means id, reference, text, ktext

			if (colLen == 1){

				id = StringUtil.trim(cols[0]);
				if ((id == null) || (id.length() <= 0)){
					continue;
				}

				ref = id;
				txt = id;
				ktxt = id;

				if (valuesByName.get(id) == null){

					names.add(id);
					int i2 = names.size() - 1; /* remember/validate index */

					entries = new LinkedHashMap<String, Object>(4);
					// IDX is the position before the blank top entry is added. For lines "A" and
					// "B", names ends as ["", A, B] with A at IDX 0.
					entries.put("IDX", i2);
					entries.put("REF", ref);
					entries.put("TXT", txt);
					entries.put("KTXT", ktxt);

					valuesByName.put(id, entries);
				}
			} else if (colLen > 1){

				id   = (String)ArrayUtil.getElement(cols, this.idIdx);
				ref  = (String)ArrayUtil.getElement(cols, this.refIdx);
				txt  = (String)ArrayUtil.getElement(cols, this.txtIdx);
				ktxt = (String)ArrayUtil.getElement(cols, this.ktxtIdx);

				id   = StringUtil.trim(id);
				ref  = StringUtil.trim(ref);
				txt  = StringUtil.trim(txt);
				ktxt = StringUtil.trim(ktxt);

				if (id != null && id.length() > 0 && valuesByName.get(id) == null){

					names.add(id);
					int i2 = names.size() - 1; /* remember/validate index */

					entries = new LinkedHashMap<String, Object>(4);
					entries.put("IDX", i2);
					entries.put("REF", ref);
					entries.put("TXT", txt);
					entries.put("KTXT", ktxt);

					valuesByName.put(id, entries);
				}
			}
		}

		/*
		 * insert a blank entry on top of the list 
		 */
		if (names.size() > 0){

			String firstId = names.get(0);
			if ((firstId != null) && (firstId.length() > 0)){

				names.add(0, "");
			}
		}

		IdPropertyEntry retEntry = new IdPropertyEntry(this);
		retEntry.names = names;
		retEntry.valuesByName = valuesByName;

		return retEntry;
	}

	/**
	 * writes the cached entries of the given name to the file name2 in the
	 * cfg folder of the project, one line per id, split by the configured separator
	 */
	public boolean saveIdList(String name, String name2){
		boolean ret = false;

		if ((name == null) || (name.length() < 1)){
			return ret;
		}
		if ((name2 == null) || (name2.length() < 1)){
			return ret;
		}

		String info = SelroTiaProps.Instance().getProjectDir();
		info = info + "/cfg/" + name2;
		
		// the separator is read after init, as loadFromIniFile splits by it.
		init();
		String sep = separator;

		Vector<String> fileEntries = new Vector<String>();

		// Four slots. Every configured index must lie in 0..3, and each line joins them with the
		// separator, for example "A\tr\tt\tk" with the default tab.
		List<String> entry1 = ListUtil.createFilledList(new String(), 4);

		int len1 = 0;

		String entry = null;

		getMapForName(name);
		IdPropertyEntry idPropEntry = cache.get(stripIniSuffix(name));

		Map<String, Map<String, Object>> valuesByName = idPropEntry.valuesByName;
		String id = "";
		String ref = "";
		String txt = "";
		String ktxt = "";

		Map<String, Object> entries = null;

		for (String tmp : valuesByName.keySet()){

			id = tmp;
			id = StringUtil.asString(id, "");

			entries = valuesByName.get(id);
			if (entries == null){
				continue;
			}

			ref = StringUtil.asString(entries.get("REF"), "");
			txt = StringUtil.asString(entries.get("TXT"), "");
			ktxt = StringUtil.asString(entries.get("KTXT"), "");

			entry1.set(this.idIdx, id);
			entry1.set(this.refIdx, ref);
			entry1.set(this.txtIdx, txt);
			entry1.set(this.ktxtIdx, ktxt);

			StringBuilder sb = new StringBuilder();

			len1 = 4;

			for (int i = 0; i < len1; i++){

				if (i > 0){
					sb.append(sep);
				}

				entry = entry1.get(i);
				// no trim because field order confusion otherwise
				sb.append(entry);
			}

			fileEntries.add(sb.toString());
		}

		ret = IOUtil.Instance().writeFile(fileEntries, info, null, 0);

		return ret;
	}

}
