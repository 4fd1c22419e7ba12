/*
 * Loads Kennzahl name/value pairs from a CSV file named by the -src command-line argument into the
 * inherited kennzahlen list, replacing its earlier content. The separator, the number of header
 * rows to skip and the two column indexes come from the TsProperties passed in. Super CSV splits
 * each line, and every kept row becomes one Kennzahl with a double value. Problems are reported on
 * standard output and never thrown.
 */
package selrotia.kennzahl.kennzahlio.updatecsv;

import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.supercsv.io.CsvListReader;
import org.supercsv.io.ICsvListReader;
import org.supercsv.prefs.CsvPreference;

import core.util.File_Util;
import core.util.IOUtil;
import core.util.ListUtil;
import core.util.MainArgs;
import core.util.NumberUtil;
import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.kennzahl.kennzahlio.Abstract_Read;
import selrotia.kennzahl.kennzahlio.Kennzahl;

public class ReadKezaFromCsv extends Abstract_Read {

	@Override
	public void read(TsProperties props) {
		if (props == null) return;
		String srcCsvFile = MainArgs.Instance().getParameterForArg("-src",null);
		if (srcCsvFile == null || srcCsvFile.length() < 1) {
			System.out.println("ERR: missing param -src src_csv_file");
			return;
		}
		if (!File_Util.Instance().canRead(srcCsvFile)) {
			System.out.println("srccsv_can_not_read: "+srcCsvFile);
			return;
		}
		String delimiterCsv = props.getProperty("keza.update.csv.colsep", ",");
		// The word TAB in any letter case selects a tab, so colsep=tab gives "\t".
		if ("TAB".equals(delimiterCsv.toUpperCase())) delimiterCsv = "\t";
		if (delimiterCsv == null || delimiterCsv.length() < 1) {
			System.out.println("colsep_invalid: "+delimiterCsv);
			return;
		}

		int ignoreFirstRows = props.getProperty("keza.update.csv.ignorerows", 0);

		// Column indexes of the Kennzahl name and value
		int kennzahlNameColIdx = props.getProperty("keza.update.csv.name.idx", 0);
		int kennzahlValueColIdx = props.getProperty("keza.update.csv.value.idx", 1);

		kennzahlen.clear();

		ICsvListReader csvReader = null;
		FileReader reader = null;
		try {
			reader = new FileReader(srcCsvFile);
			
			CharSequence quoteChars = "\"";
			// Only the first character of the configured separator is used, so a colsep of ";,"
			// splits on ';'.
			char delimiter = delimiterCsv.charAt(0);
			CsvPreference prefS = (new CsvPreference.Builder(quoteChars.charAt(0), delimiter, "\r\n")).build();
			csvReader = new CsvListReader(reader, prefS);
			List<String> row;

			int lineNr=0;
			while( (row = csvReader.read()) != null ) {
				int countElements = row != null ? row.size() : 0;
				// The continue statements below skip lineNr++. This is harmless, because they only
				// run once lineNr has already reached ignoreFirstRows.
				if (lineNr >= ignoreFirstRows) {
					Object nameObj = ListUtil.getElementChecked(row, kennzahlNameColIdx);
					String nameStr = StringUtil.toString(nameObj, true, null);
					if (nameStr == null || nameStr.length() < 1) {
						// SKIP Row
						continue;
					}
					Object betragObj = ListUtil.getElementChecked(row, kennzahlValueColIdx);
					// With the default indexes, a row ["Umsatz", "12.5"] becomes a Kennzahl named
					// Umsatz with value 12.5. Rows whose value yields no Number are dropped.
					Number valueNum = NumberUtil.toNumber(betragObj, (Number)null);
					
					if (nameStr == null || nameStr.length() < 1) continue;
					if (valueNum == null) continue;

					Kennzahl k = new Kennzahl();
					k.name = nameStr;
					k.value = valueNum.doubleValue();
					kennzahlen.add(k);
				}
				lineNr++;
			}
		} catch (Exception e) {
			// Entries added before the failure stay in the list.
			System.out.println("read_csv_failed: "+e);
		} finally {
			if (csvReader != null) try { csvReader.close(); } catch (IOException ioe) { /* ignore */; }
			IOUtil.Instance().closeQuietly(reader);
		}
	}
}
