/*
 * Command-line driver for GxIniReadWriter on one fixed INI file. main loads the file and prints
 * two UPSMAN options, then reads, writes or removes the option named by the arguments. write and
 * remove check their arguments, change the handle and call commit; each returns false when a check
 * or the commit fails.
 */
package com.gx;

public class TestIniReadWriter {

	public static String filename="d:\\projects\\Setups\\InstallAnywhere\\trunk\\upsman\\fileset\\windows\\upsman\\common\\default.ini";

	public static boolean write(GxIniReadWriter iniHdl, String sectionName, String optionName, String value) {
		// The value is not checked, so a null value is passed on to set.
		boolean retval = true;

		if (null == iniHdl) {
			retval = false;
		} else if (null == sectionName) {
			retval = false;
		} else if (null == optionName) {
			retval = false;
		} else {
			iniHdl.set(sectionName, optionName, value);
			if (iniHdl.commit()) {
				System.out.println("Successfully saved changes!");
			} else {
				retval = false;
			}
		}
		return retval;
	}
	
	/**
	 * Only the handle and section are checked; a null optionName is passed through to remove.
	 */
	public static boolean remove(GxIniReadWriter iniHdl, String sectionName, String optionName) {
		boolean retval = true;

		if (null == iniHdl) {
			retval = false;
		} else if (null == sectionName) {
			retval = false;
		} else {
			iniHdl.remove(sectionName, optionName);
			if (iniHdl.commit()) {
				System.out.println("Successfully saved changes!");
			} else {
				retval = false;
			}
		}
		return retval;
	}
	
	/**
	 *  @param args gxIniReadWriter command sectionName optionName [value]
	 */
	public static void main(String[] args) {
		String usgtxt = "Usage: gxIniReadWriter.jar <command[read|write]><sectionName><optionName>[value]";
		String command = null, sectionName = null, optionName = null, value = null;

		// A wrong argument count only prints the usage; execution continues, and the fixed file is
		// still read and printed.
		if(( null != args ) && ( 3 != args.length && 4 != args.length)) {
			System.out.println(usgtxt);
		}

		GxIniReadWriter iniHdl = new GxIniReadWriter(filename);
		// init must succeed before any get, set or remove on the handle.
		if (!iniHdl.init()) {
			System.out.println("cannot init gIRW");
			return;
		}
		
		// give some feedback from the default file
		System.out.println("reading from Section Upsman:");
		System.out.println("content of CheckRate =" + iniHdl.get("UPSMAN", "CheckRate"));
		System.out.println("content of UpsDevice =" + iniHdl.get("UPSMAN", "UpsDevice"));

		if (null == args)
			return;

		if (3 <= args.length) {
			command = args[0];
			sectionName = args[1];
			optionName = args[2];
			if (4 <= args.length)
				value = args[3];
		}

		// read needs exactly three arguments, while write accepts three or more and passes a null
		// value when only three are given. With fewer than three arguments command stays null. The
		// length checks short-circuit before command is used, and the remove test calls
		// equalsIgnoreCase on the literal, so a null command reaches the usage branch.
		if (3 == args.length && command.equalsIgnoreCase("read")) {
			System.out.println("content of " + optionName + " in Section " + sectionName + " is:" + iniHdl.get(sectionName, optionName));
		} else if (3 <= args.length && command.equalsIgnoreCase("write")) {
			System.out.println("writing to Section" + sectionName + " :" + optionName + "=" + value);
			write(iniHdl, sectionName, optionName, value);
		} else if ("remove".equalsIgnoreCase(command)) {
			System.out.println("removing from Section" + sectionName + " :" + optionName);
			remove(iniHdl, sectionName, optionName);
		} else {
			System.out.println("sorry your Input was not parsed correctly you supplied [" + args.length + "] arguments\n" + usgtxt);
			for (int i=0; i<args.length; ++i)
				System.out.println("args["+i+"]="+args[i]);
		}
	}
}
