package selrotia;

import java.util.Locale;

import core.util.File_Util;
import core.util.PathUtil;
import core.util.StringUtil;

/**
 * Document reference: a ref name, its resolved path and optional id, category and display texts.
 */
public class RefPath
{
	public String id;
	public String ref;      // like: "1084ZE.docx"
	public String path;     // like: "c:/projectdir/1084ZE.docx"
	public String extra1;
	public String extra2;
	public String cat;		// category
	public String txt;		// display text
	public String ktxt;		// display text including the key

	/**
	 * Returns ref, path and the available extras as text.
	 */
	@Override
	public String toString()
	{
		final StringBuilder buf = new StringBuilder();
		buf.append("ref: " + ref);
		buf.append(", path: " + path);
		if(extra1 != null)
		{
			buf.append(", extra1: " + extra1);
		}
		if(extra2 != null)
		{
			buf.append(", extra2: " + extra2);
		}
		return buf.toString();
	}

	/**
	 * Equality depends on ref alone; id, path, category and texts are ignored.
	 */
	@Override
	public boolean equals(Object v)
	{
		if(this == v)
		{
			return true;
		}
		if(v instanceof RefPath)
		{
			final RefPath This = this;
			final RefPath That = (RefPath) v;
			if(StringUtil.equals(This.ref, That.ref, true))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// A null ref hashes as the empty string.
		String key = this.ref;
		if(key == null)
		{
			key = "";
		}
		return key.toLowerCase(Locale.ROOT).hashCode();
	}

	/**
	 * With file_check, returns null unless path is an existing file; otherwise always a new
	 * instance with only ref and path set.
	 */
	public static RefPath create(String ref, String path, boolean file_check)
	{
		RefPath refPath = null;
		if(file_check)
		{
			if(! File_Util.Instance().isFile(path))
			{
				return refPath;
			}
		}
		refPath = new RefPath();
		refPath.ref = ref;
		refPath.path = path;
		return refPath;
	}

	/**
	 * Create a RefPath instance from given possible keyref.
	 *
	 * @param refOrKeyref the ref or the id to resolve
	 * @param idQuery true=resolve keyref
	 * @param cat the category prefix, for example "SCI"
	 * @return the new RefPath
	 */
	public static RefPath createRefPath(String refOrKeyref, boolean idQuery, String cat)
	{
		String id = null;
		String txt = null;
		String ktxt = null;
		String ref = null;
		String path = null;

		// With idQuery the argument is an id and ref, txt and ktxt are looked up under cat;
		// otherwise the argument fills all three and id stays null.
		if(idQuery)
		{
			id = refOrKeyref;
			ref = IdProperty_Mgr.Instance().getDisplayTextForID("REF", false, cat, id);
			txt = IdProperty_Mgr.Instance().getDisplayTextForID("TXT", false, cat, id);
			ktxt = IdProperty_Mgr.Instance().getDisplayTextForID("KTXT", false, cat, id);
		}
		else
		{
			ref = refOrKeyref;
			txt = refOrKeyref;
			ktxt = refOrKeyref;
		}

		// Null when ref is empty, external or absolute.
		path = resolveDocPath(ref);
		final RefPath rp = new RefPath();
		rp.cat = cat;
		rp.id = id;
		rp.txt = txt;
		rp.ktxt = ktxt;
		rp.ref = ref;
		rp.path = path;
		return rp;
	}

	/**
	 * Resolve the complete docpath.
	 *
	 * @param relativeFilenameOrAbsoluteFilePath filename (or relative DirectoryName) or absolute filepath and  filename
	 * @return null if parameter file is null or empty
	 */
	public static String resolveDocPath(String relativeFilenameOrAbsoluteFilePath)
	{
		String filepath = null;

		String file = StringUtil.toString(relativeFilenameOrAbsoluteFilePath, true, "");
		if(file != null && file.length() > 0)
		{
			if(! PathUtil.isExternalPath(file, 0))
			{
				if(! File_Util.Instance().isAbsolutePath(file))
				{
					final String prefix = SelroTiaProps.Instance().getProjectDir();

					// Document subdirectory from PROJECTPROPS, "DOKUMENT" when unset.
					final String docdir = SelroTiaProps.Instance().getString("PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");

					// projekte/dokument/xyz
					String fn2 = prefix + "/" + docdir + "/" + file;
					fn2 = File_Util.Instance().convertFileSeparator(fn2, false);

					filepath = fn2;
				}
			}
		}
		return filepath;
	}
}
