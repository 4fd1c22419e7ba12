/*
 * Holds Ziel and Kennzahl records read from the project's tab-separated GRAPH.ZIEL.ini, and
 * refreshes their actual values through a KezaLoader. The singleton loads on first access and
 * reloads on every project change. Each load clears both maps, turns each accepted CSV row into a
 * Kennzahl keyed by ZIEL.ID and a KennzahlValue keyed by KEZA.ID, and then runs updateKezaValues.
 * Both maps are TreeMaps, so key lists come back sorted. The lookup methods return null or the
 * caller's default for unknown keys.
 */
package selrotia.kennzahl;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.supercsv.io.CsvListReader;
import org.supercsv.io.ICsvListReader;
import org.supercsv.prefs.CsvPreference;

import core.util.ArrayUtil;
import core.util.File_Util;
import core.util.IOUtil;
import core.util.ListUtil;
import core.util.NumberParser;
import core.util.NumberUtil;
import core.util.StringUtil;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;

public class KennzahlMgr implements ProjectChangeListener
{
	private KezaLoader loader = new KezaLoader();

	/**
	 * Maps a Ziel ID to its Kennzahl. Each entry carries the KEZA.ID of the last accepted row with
	 * that Ziel ID.
	 */
	private Map<String,Kennzahl> ziele = new TreeMap<String,Kennzahl>();
	/**
	 * Maps a KEZA.ID to its KennzahlValue. Several Ziele may point to one entry, whose target
	 * value and texts then come from the last row that named that KEZA.ID.
	 */
	private Map<String,KennzahlValue> kennzahlen = new TreeMap<String,KennzahlValue>();


	private static KennzahlMgr instance;

	/**
	 * The first call creates and loads the instance, then registers it so that later project
	 * changes trigger reload.
	 */
	public static KennzahlMgr getInstance()
	{
		if ( instance == null )
		{
			instance = new KennzahlMgr();
			instance.reload();

			ProjectChangeMgr.Instance().registerProjectChangeListener(instance);
		}
		return instance;
	}

	// ----------------------------------------------------------------------------
	private KennzahlMgr()
	{
	}

	// ----------------------------------------------------------------------------
	private void reload()
	{
		// Reset
		this.kennzahlen.clear();
		// Because both maps are cleared first, a project without the file ends with empty maps. A
		// read that fails partway keeps only the rows read before the failure.
		this.ziele.clear();


		// Load the kennzahlen, from ZIELE

		String ifn_zielefc = SelroTiaProps.Instance().getProjectDir() + "/cfg/GRAPH.ZIEL.ini";

		if ( File_Util.Instance().exists(ifn_zielefc) )
		{
			FileReader fr = null;
			ICsvListReader lr = null;

			try
			{
				fr = new FileReader( ifn_zielefc );
				// The quote character is the double quote, the delimiter is character code 9
				// (tab), and lines end with CRLF.
				CsvPreference prefs = new CsvPreference.Builder( '\"', 9, "\r\n" ).build();
				lr = new CsvListReader( fr, prefs );

				String header[] = lr.getHeader( true );
				int nCol = header != null ? header.length : 0;
				// each column is searched from the next position on
				int col = -1;
				// ZIEL.ID is searched from position 0, ZIEL.KTXT from 1, and so on up to KEZA.SOLL
				// from 6.
				int col_zid  = ArrayUtil.indexOf( header, "ZIEL.ID",  ++col );
				int col_zktx = ArrayUtil.indexOf( header, "ZIEL.KTXT",++col );
				int col_ztx  = ArrayUtil.indexOf( header, "ZIEL.TXT", ++col );
				int col_kid  = ArrayUtil.indexOf( header, "KEZA.ID",  ++col );
				int col_kktx = ArrayUtil.indexOf( header, "KEZA.KTXT",++col );
				int col_ktx  = ArrayUtil.indexOf( header, "KEZA.TXT", ++col );
				int col_soll = ArrayUtil.indexOf( header, "KEZA.SOLL",++col );

				List<String> exp_values = null; // expected-values

				int nRows = 0;
				int nValues=0;

				while ( ( ( exp_values = lr.read() ) != null ) )
				{
					// ZIEL.ID
					String zid = StringUtil.toString( ListUtil.get(exp_values,col_zid,""),true,"" );
					// A row is skipped if its ZIEL.ID is empty, its KEZA.ID is empty, or its
					// KEZA.SOLL does not convert to a number. Only rows that pass all three checks
					// touch the maps.
					if ( zid != null && zid.length() >= 1 )
					{}
					else continue;
					String ztx = ListUtil.get(exp_values,col_ztx,""); // ZIEL.TXT
					String zktx= ListUtil.get(exp_values,col_zktx,"");// ZIEL.KTXT
					// KEZA.ID
					String kid=StringUtil.toString( ListUtil.get(exp_values,col_kid,""),true,"" );
					if ( kid != null && kid.length() >= 1 )
					{}
					else continue;
					String ktx = ListUtil.get(exp_values,col_ktx,""); // KEZA.TXT
					String kktx= ListUtil.get(exp_values,col_kktx,"");// KEZA.KTXT

					// KEZA.SOLL
					Double soll = NumberUtil.toDouble(ListUtil.get(exp_values,col_soll,""),(Double)null);
					if ( soll == null ) continue;

					Kennzahl ziel = this.ziele.get(zid);
					// A repeated ZIEL.ID reuses the existing object, so the later row overwrites
					// its texts and its KEZA.ID.
					if ( ziel == null )
					{
						ziel = new Kennzahl(); this.ziele.put( zid, ziel );
					}
					ziel.setZielId( zid );
					ziel.setZielTxt( ztx );
					ziel.setZielKtxt( zktx );

					KennzahlValue ken = this.kennzahlen.get(kid);
					if ( ken == null )
					{
						ken = new KennzahlValue(); this.kennzahlen.put( kid, ken );
					}
					ken.setKezaId(kid);
					// Links the Ziel to its Kennzahl by ID only; callers resolve the link through
					// getKennzahl.
					ziel.setKezaId(kid);
					ken.setSollValue( soll );
					ken.setKezaTxt( ktx );
					ken.setKezaKtxt( kktx );

					nRows++;
				}
			}
			catch ( Exception exc ) { exc.printStackTrace(); }
			finally { if ( lr != null ) { try { lr.close(); } catch ( IOException eio ) {} } IOUtil.Instance().closeQuietly(fr); }
		}

		int nKzLoaded_eval = 0;

		// Runs even when the file is absent; there are then no keys to update.
		updateKezaValues();

		Number N = NumberParser.parse( "0",SelroTiaProps.Instance().getString("PROJECTPROPS", "KEZA.UPDATEDELAY.MIN", null),null, null );
		int updateDelay_ms = N != null ? N.intValue() : -1;
		if ( updateDelay_ms > 5000 )
		{
		}
	}


	/** Returns list of all Keza keys.
	 */
	public List<String> getKennzahlKeys()
	{
		// Returns a new list, so callers can change it without affecting the map. Order is the
		// TreeMap's sorted key order.
		Set<String> keys = kennzahlen.keySet();
		return new ArrayList<String>(keys);
	}

	/** Returns list of all Ziel keys.
	 */
	public List<String> getZielKeys()
	{
		 Set<String> keys = ziele.keySet();
		 return new ArrayList<String>(keys);
	}



	// ----------------------------------------------------------------------------
	/**
	 * Read current and previous values for Kennzahlen.
	 */
	final void updateKezaValues()
	{
		System.out.println( "Keza_KennzahlMgr.updateKeza()");

		// The loader stays open for the whole pass, and getValues is called only between open and
		// close.
		loader.open();

		for ( String kid : kennzahlen.keySet() )
		{
			IstValues values = loader.getValues(kid);
			if ( values == null )
				continue; // no new values, keep current, skip

			// Entries are updated in place, so objects already returned by getKennzahl see the new
			// values.
			KennzahlValue kennzahl = kennzahlen.get(kid);
			if ( kennzahl == null )
				continue;

			Double newValue = values.curIst;
			if ( newValue != null )
				kennzahl.setCurIst( newValue );

			// The previous value is stored only together with a new current value. For example,
			// curIst 12.0 with lastIst null updates the current value alone.
			Double previousValue = values.lastIst;
			if ( newValue != null && previousValue != null )
			{
				kennzahl.setPrevIst( previousValue );
				System.out.println( "Keza_KennzahlMgr.update: calcTrend: curIst="+newValue+", lastIst="+previousValue+" trend="+kennzahl.getTrend() );
			}
		}

		loader.close();
	}

	//-------------------------------------------------------------------------------
	public Kennzahl getZiel( String key )
	{
		// A null key returns null here instead of reaching TreeMap.get, which throws
		// NullPointerException under natural ordering.
		if (key == null)
			return null;
		return ziele.get ( key );
	}

	//-------------------------------------------------------------------------------
	public KennzahlValue getKennzahl( String key )
	{
		if (key == null)
			return null;
		return this.kennzahlen.get ( key );
	}

	public double getCurrentValue( String kid,double def )
	{
		double v = def;
		// There is no null check here, so a null kid reaches TreeMap.get and throws. An unknown
		// kid returns def; for example, getCurrentValue("X", -1.0) gives -1.0 when X was not
		// loaded.
		KennzahlValue kezaObj = kennzahlen.get(kid);
		if ( kezaObj != null ) v = kezaObj.getValue();
		return v;
	}


	public double getPreviousValue( String kid,double def )
	{
		double v = def;
		KennzahlValue kezaObj = kennzahlen.get(kid);
		if ( kezaObj != null ) v = kezaObj.getPrevValue();
		return v;
	}


	public Trend getTrend( String kid,Trend def )
	{
		Trend dv = def;
		KennzahlValue kezaObj = kennzahlen.get(kid);
		// Returns def for an unknown kid, otherwise the trend that the KennzahlValue derives.
		if ( kezaObj != null ) dv = kezaObj.getTrend();
		return dv;
	}


	@ Override
	public void projectChanged()
	{
		reload();
	}
}
