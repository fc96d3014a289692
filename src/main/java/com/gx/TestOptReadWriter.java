/*
 * Command-line driver for GxOptionsReadWriter on one fixed option file: main loads the file, then
 * fetches, puts or removes the option named by the second argument.
 */
package com.gx;

public class TestOptReadWriter {

	public static String filename="d:\\projects\\Setups\\InstallAnywhere\\trunk\\upsman\\fileset\\linux_x86\\upsman\\common\\ups.cfg";
	
	/**
	 *  @param args command optionName [value]
	 */
	public static void main(String[] args) {

		String usgtxt = "Usage: -classpath gxIniReadWriter.jar com.gx.TestOptReadWriter <command[fetch|put|remove]><optionName>[value]";
		GxOptionsReadWriter gOpt = new GxOptionsReadWriter(filename);
		String fVal = "";
		
		gOpt.init();

		if( 2 > args.length ) {
			System.out.println(usgtxt);
			return;
		} 
		
		if ( args[0].equalsIgnoreCase("fetch") ) {
			fVal = gOpt.fetch(args[1]);
			System.out.println("fetched :" + fVal + " for " + args[1]);
		} else if ( args[0].equalsIgnoreCase("put") && 3 <= args.length) {
			if ( gOpt.put(args[1], args[2] ) ) {
				System.out.println("successfully wrote " + args[1] + "[" + args[2]+"]" );
				// commit runs only after a successful put or remove, so fetch and failed changes
				// never commit.
				gOpt.commit();
			} else {
				System.out.println("failed to write " + args[1] + "[" + args[2]+"]" );
			}					
		} else if ( args[0].equalsIgnoreCase("remove") ) {
			if ( gOpt.remove(args[1] ) ) {
				System.out.println("removed " + args[1] );
				gOpt.commit();
			} else {
				System.out.println("failed to remove " + args[1] );
			}
		} else {
			System.out.println(usgtxt);
		}
	}
}
