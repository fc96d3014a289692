package com.gx;

public class TestRegKeyFinder {

	private static final String REGQUERY_UTIL = "reg query ";
	/**
	 * The query runs recursively (/s) under one fixed USB vendor and product key.
	 */
	private static final String PL2303_USB_DEVICE_QUERY = 
	        REGQUERY_UTIL +
	        "\"HKLM\\SYSTEM\\CurrentControlSet\\Enum\\USB\\VID_067B&PID_2303\"" + " /s";

	public TestRegKeyFinder() {
		
	}
	
	/**
	 * @param args the command line arguments
	 */
	public static void main( String args[] ) {
		System.out.println("getting RegKey");
		// Searches the query output for the "ExtPropDescSemaphore" entry.
		String regKey = RegKeyFinder.getRegKey("ExtPropDescSemaphore", PL2303_USB_DEVICE_QUERY);		
		System.out.println( regKey );
		System.out.println("done");
	}
	
}
