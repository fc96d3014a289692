/*
 * Wraps an ini4j Wini so INI options can be read, added and removed by section and name. init must
 * succeed first; until then get returns null and set and remove return false. Changes stay in
 * memory until commit stores the whole file back to the same path.
 */
package com.gx;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import org.ini4j.InvalidFileFormatException;
import org.ini4j.Profile;
import org.ini4j.Wini;

public class GxIniReadWriter {

	private File myIniFile = null;
	private Wini myIni = null;
	private boolean initialized = false;

	public GxIniReadWriter(File ini) {
		myIniFile = ini;
	}

	public GxIniReadWriter(String filename) {
		myIniFile = new File(filename);
	}

	/**
	 * Returns false when the file cannot be read or parsed; the exception is printed and myIni
	 * stays null.
	 */
	public boolean init() {
		// try to create objects
		try {
			myIni = new Wini(myIniFile);
		} catch (InvalidFileFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if( null == myIni ) {
			System.out.println("cannot create Ini Object");
			return false;
		}
		initialized = true;
		return initialized;
	}

	public String get(String section, String key){
		if(!initialized ) return null;

		Profile.Section sectionObj = myIni.get(section);
		if( null == sectionObj )
		{
			return null;
		}
		else
		{
			return sectionObj.get(key);
		}

	}

	/**
	 * Adds the section if it is missing and replaces the option's value.
	 */
	public boolean set(String section, String key, String value){
		if( !initialized ) return false;

		// some option names are well-known to need special treatment on writing
		if( "BattInstDate".equals(key))
		{
	        // For BattInstDate the given value is ignored and today's date is written as
	        // day.month.year without leading zeros, e.g. day 7 of month 9 gives "7.9." followed by
	        // the year.
	        Calendar localCalendar = Calendar.getInstance();
	        int year = localCalendar.get(Calendar.YEAR);
	        int month = localCalendar.get(Calendar.MONTH);
	        month++; // java starts counting month at 0, but for humans, our very first january is month 1, and our latest december is month 12

	        int day = localCalendar.get(Calendar.DAY_OF_MONTH);
	        value = day + "." + month + "." + year;
		}
		Profile.Section sectionObj = myIni.get(section);
		if( null == sectionObj )
		{
			myIni.add(section);
			sectionObj = myIni.get(section);
			if( null == sectionObj )
			{
				return false;
			}
		}

		sectionObj.put(key, value);

		return true;
	}

	/**
	 * Returns false only for a missing section; a missing option in an existing section still
	 * returns true.
	 */
	public boolean remove(String section, String key){
		if ( !initialized )return false;
		Profile.Section sectionObj = myIni.get(section);
		if ( null == sectionObj )
		{
			return false;
		}
		else
		{
			// remove every value stored under the key
			while (null != sectionObj.remove(key) ) {}
			return true;
		}
	}

	public boolean commit() {
		try {
			myIni.store();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
