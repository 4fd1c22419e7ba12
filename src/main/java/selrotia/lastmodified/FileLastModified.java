/*
 * Formats a file's modification time with the date pattern stored in PROJECTPROPS under
 * REPORT.ADDLASTMODIFIEDFILEDATE. A non-empty pattern is also what marks this source as
 * configured. The DateFormat is built once and cached in a package-private field that
 * LastModifiedChecker clears on project change.
 */
package selrotia.lastmodified;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import core.util.DateFormatFactory;
import core.util.DateFormatUtil;
import core.util.File_Util;
import core.util.StringUtil;

import selrotia.SelroTiaProps;

class FileLastModified {

	/**
	 * One Date is reused for every call by resetting its time.
	 */
	private Date date = new Date();
	
	DateFormat dateFormat;	
	
	private static FileLastModified instance;
	
	static FileLastModified getInstance() {
		if (instance == null) instance = new FileLastModified();
		return instance;
	}
	
	
	private FileLastModified() {
	}


	boolean isConfigured() {
		return StringUtil.length(SelroTiaProps.Instance().getString("PROJECTPROPS", "REPORT.ADDLASTMODIFIEDFILEDATE", null),true, 0) > 0;
	}


	
	String getFormattedLastModified(String absPath) {
		String result = "";
		if (dateFormat == null) {
			String fmt = StringUtil.toString(SelroTiaProps.Instance().getString("PROJECTPROPS", "REPORT.ADDLASTMODIFIEDFILEDATE", null), true, "");
			if (fmt != null && fmt.length() > 0) {
				DateFormat dateFormat1 = DateFormatFactory.createDateFormat(fmt, (Locale)null, (DateFormat)null);
				if (dateFormat1 != null) dateFormat = dateFormat1;
			}			
		}
		if (dateFormat != null) {
			long lastModified = File_Util.Instance().getLastModifiedMillis(absPath, false); 
			// A time of zero or less yields the empty string, as does a pattern that produced no
			// DateFormat.
			if (lastModified > 0) {
				date.setTime(lastModified);
				String dateFormatted = StringUtil.trim(DateFormatUtil.formatDate(dateFormat, date, null));
				if (dateFormatted != null && dateFormatted.length() > 0) result = dateFormatted;				
			}			
		}
		return result;
	}
	
}
