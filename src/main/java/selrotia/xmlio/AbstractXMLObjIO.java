package selrotia.xmlio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

import selrotia.MessageDialogs;

/**
 * The common part of the .eyt files that are not graphs (chains, texts, pictures): their
 * properties, reading through a file cache and writing; and the XML helpers that the graph files
 * (GraphExportUtil) use too. Every .eyt file is UTF-8 XML whose root element names its kind and
 * carries version and author; a property is a child element prop with the key as attribute and
 * the value as text.
 */
public abstract class AbstractXMLObjIO<T extends AbstractXMLObjIO<T>> implements Cloneable
{
	public static final String FORMAT_VERSION = "1";

	/**
	 * The files read, by kind and canonical path: {stamp of the file, object read}. Callers get
	 * copies, so changing one leaves the cache as read.
	 */
	private static final Map<String, Object[]> fileCache = new HashMap<String, Object[]>();

	protected Properties props = new Properties();

	/**
	 * The name of the root element of this kind of file.
	 */
	protected abstract String getRootName();

	/**
	 * Reads what the file holds beside the properties.
	 */
	protected abstract void readBody(Element root);

	protected abstract void writeBody(Element root);

	public Properties getProps()
	{
		return props;
	}

	public void setProps(Properties props)
	{
		this.props = props != null ? props : new Properties();
	}

	public static void clearFileCache()
	{
		synchronized (fileCache)
		{
			fileCache.clear();
		}
	}

	/**
	 * Reads the file into a new object of this kind, or gives a copy of it from the cache while
	 * the file is unchanged; null when the file cannot be read or is of another kind. showErrors
	 * tells the user why. The callers' mode (0, 1) reads alike.
	 */
	@SuppressWarnings("unchecked")
	public T importObj(String path, boolean showErrors, int mode)
	{
		if (path == null || path.length() < 1)
		{
			return null;
		}
		File file = new File(path);
		String key = getRootName() + ":" + canonicalPath(file);
		String stamp = fileStamp(file);
		synchronized (fileCache)
		{
			Object[] entry = fileCache.get(key);
			if (entry != null && entry[0].equals(stamp))
			{
				return ((T)entry[1]).copy();
			}
		}
		try (InputStream in = new FileInputStream(file))
		{
			Element root = readRoot(in, getRootName());
			T obj = (T)getClass().getDeclaredConstructor().newInstance();
			readProps(root, obj.props);
			obj.readBody(root);
			synchronized (fileCache)
			{
				fileCache.put(key, new Object[] {stamp, obj});
			}
			return obj.copy();
		}
		catch (Exception e)
		{
			System.out.println(getClass().getSimpleName() + ".importObj: cannot read " + path + ": " + e);
			if (showErrors)
			{
				MessageDialogs.showOpenError(null, path, String.valueOf(e.getMessage()));
			}
			return null;
		}
	}

	/**
	 * Writes the object to the file; false when it cannot be written. Only version 1 of the
	 * format exists; the callers' 0 asks for the current one.
	 */
	public boolean exportXMLObj(String path, int version)
	{
		try
		{
			Element root = newDocument(getRootName(), System.getProperty("user.name", ""));
			writeProps(root, props);
			writeBody(root);
			writeFile(root, path);
			return true;
		}
		catch (Exception e)
		{
			System.out.println(getClass().getSimpleName() + ".exportXMLObj: cannot write " + path + ": " + e);
			return false;
		}
	}

	/**
	 * A copy with its own properties.
	 */
	@SuppressWarnings("unchecked")
	protected T copy()
	{
		try
		{
			T obj = (T)super.clone();
			obj.props = (Properties)props.clone();
			return obj;
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- XML helpers

	/**
	 * The path without "." and ".." parts and links, as the caches' key.
	 */
	public static String canonicalPath(File file)
	{
		try
		{
			return file.getCanonicalPath();
		}
		catch (IOException e)
		{
			return file.getAbsolutePath();
		}
	}

	/**
	 * Changes when the file is written: its time and length.
	 */
	public static String fileStamp(File file)
	{
		return file.lastModified() + ":" + file.length();
	}

	/**
	 * The root element of the XML; an exception when the input is no XML or its root has another
	 * name.
	 */
	public static Element readRoot(InputStream in, String rootName) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler(new DefaultHandler());
		Element root = builder.parse(in).getDocumentElement();
		if (!rootName.equals(root.getTagName()))
		{
			throw new IOException("no " + rootName + " file: root element " + root.getTagName());
		}
		return root;
	}

	/**
	 * The root element of a new document, with the format version and the author.
	 */
	public static Element newDocument(String rootName, String author) throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement(rootName);
		root.setAttribute("version", FORMAT_VERSION);
		root.setAttribute("author", author != null ? author : "");
		doc.appendChild(root);
		return root;
	}

	/**
	 * The document of the element as indented UTF-8 XML.
	 */
	public static byte[] toBytes(Element root) throws Exception
	{
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		t.transform(new DOMSource(root.getOwnerDocument()), new StreamResult(out));
		return out.toByteArray();
	}

	/**
	 * Writes the document of the element; the file is replaced only once the XML is made.
	 */
	public static void writeFile(Element root, String path) throws Exception
	{
		Files.write(new File(path).toPath(), toBytes(root));
	}

	/**
	 * The child elements of that name, in file order.
	 */
	public static List<Element> children(Element parent, String name)
	{
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element && name.equals(((Element)n).getTagName()))
			{
				list.add((Element)n);
			}
		}
		return list;
	}

	/**
	 * Adds a child element, with the text when it is not null.
	 */
	public static Element addElement(Element parent, String name, String text)
	{
		Element e = parent.getOwnerDocument().createElement(name);
		if (text != null)
		{
			e.setTextContent(text);
		}
		parent.appendChild(e);
		return e;
	}

	/**
	 * Puts the prop children of the element into the properties.
	 */
	public static void readProps(Element parent, Properties props)
	{
		for (Element e : children(parent, "prop"))
		{
			props.setProperty(e.getAttribute("key"), e.getTextContent());
		}
	}

	/**
	 * Adds one prop child per property, sorted by key. Entries whose key or value is no string
	 * are kept while the program runs and not written.
	 */
	public static void writeProps(Element parent, Properties props)
	{
		for (String key : new TreeSet<String>(props.stringPropertyNames()))
		{
			addElement(parent, "prop", props.getProperty(key)).setAttribute("key", key);
		}
	}
}
