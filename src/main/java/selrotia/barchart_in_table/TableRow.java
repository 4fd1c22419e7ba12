/*
 * One table row: a node entry together with an abbreviated process path and its duration in hours,
 * read by position as path, node text, sub-process name and hours.
 */
package selrotia.barchart_in_table;

class TableRow {
	NodeEntry entry;
	
	/** path of the process file	 */
	String path;	
	
	/** the duration in hours	 */ 
	Double durationHours;
		
	/**
	 * Gives, for example, Path:p*NTxt:t*VP:s*Vwz[h]:1.5, or Path:p*NTxt:t**Vwz[h]:1.5 when there
	 * is no sub-process name.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Path:").append(path).append("*");
		
		sb.append("NTxt:");
		String nodeText = this.entry.nodeText;		
		sb.append(nodeText == null || nodeText.length()<=0 ? "-?-" : nodeText);
		
		if (this.entry.subProcessName != null && this.entry.subProcessName.length()>0) {
			sb.append("*");
			sb.append("VP:").append(this.entry.subProcessName);
		} else {
			sb.append("*");			
		}
		sb.append("*");
		
		sb.append("Vwz[h]:").append(durationHours);		
		
		return sb.toString();
	}
	
	public String[] getDisplayValues() {						
		
		Object[] values = this.getValues();
		String[] row = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			row[i] = values[i] == null ? null : values[i].toString();
		}
		
		// Missing node text and missing hours show as -?-, and a missing sub-process name shows as
		// empty text.
		if (row[1] == null) {
			row[1] = "-?-";
		}
		if (row[2] == null) {
			row[2] = "";
		}
		if (row[3] == null) {
			row[3] = "-?-";
		}
					
		return row;
	}	
	
	public Object[] getValues() {
		Object[] obj = new Object[4];
		obj[0] = path;
		obj[1] = this.entry.nodeText;
		obj[2] = this.entry.subProcessName;
		obj[3] = durationHours;					
		return obj;
	}
}
