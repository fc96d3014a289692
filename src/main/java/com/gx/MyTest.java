/*
 * Standalone program that runs a driver installer from a fixed directory and logs to a fixed file.
 * main opens the log through createLogfile and sets logability from the result, then runs the
 * driver through findFile and callFile, whose log call writes only if the log opened. It then
 * closes the shared writer, which flushes the buffered log lines, and finally prints every time
 * zone ID and the default time zone.
 */
package com.gx;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 
<p>Title: shell interface sample. 
<p>Description: 

	This class calls an shell executable.
	Made for calling drivers in InstallAnywhere Custom Code Actions. 
<p>

*/

public class MyTest {

	/**
	 * Joined directly to the directory passed to findFile.
	 */
	private static String USB_DRIVER = "PL-2303 Driver Installer.exe";
	
	public MyTest(){
		
	}
	
	/**
	 * No separator is added, so the directory must end with one; main appends File.separator for
	 * this.
	 */
	private static File findFile(String directory){
		
		String driverfile = directory + USB_DRIVER;
		return new File(driverfile);
	}

	/**
	 * Runs the file as a command and blocks until it ends; the path holds spaces, so it is passed
	 * as one argument.
	 */
	private static void callFile(File cmd){
		try {
			log("bin vor dem Aufruf des Prozesses.");
			Process process = Runtime.getRuntime().exec(new String[] { cmd.toString() });
			
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by createLogfile, log and main; log writes to it only after main has set logability
	 * from a successful createLogfile.
	 */
	private static BufferedWriter bos = null;
	private static boolean logability = false;
	
	/**
	 * Opens the log in append mode, creating it first if absent; returns false when creation
	 * fails, the file is not writable or the writer cannot be opened.
	 */
	private static boolean createLogfile(){
		
		String location = "d:\\buf\\makuz_code_standalone_test.log"; 
		
		File file = new File(location);
		if( !file.exists()){
			System.out.println("creating new logfile.");
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}else{
			System.out.println("found existing logfile.");
		}

		if (file.canWrite()) {
			FileWriter fos = null;
			try {
				fos = new FileWriter( file, true );
				bos = new BufferedWriter(fos);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
		
		return true;
	}
	
	private static void log(String logline){
		
		if ( !logability){
			System.out.println("kann nicht loggen");
			return;
		}
		
		// 24-hour clock, so morning and evening times differ.
		final SimpleDateFormat dateStamp = new SimpleDateFormat("yyyMMdd HH:mm:ss");
		
		Calendar time = Calendar.getInstance();

		// Each line is the timestamp, where "yyy" still prints the full year, then " : ", the text
		// and CRLF; writes are buffered and reach the file only when main closes the writer.
		try {
			bos.write(dateStamp.format( time.getTime())+ " : ");
			bos.write( logline);
			bos.write("\r\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public static void main(String argv[]){
		
		File driverfile = null;
		String cmdpath = null;
		if(! (logability = createLogfile())){
			System.out.println("kann datei nicht anlegen");
		}
		cmdpath = "E:\\buf\\test\\EclipseIASmaples\\IA_Samples" + File.separator;// winmode
		
		// Fixed to "Windows_NT", so the driver branch below is the one taken.
		String osname = "Windows_NT";
		System.out.println("first OS check: " + osname);
		
		if ( osname == "" || osname == null) {
			osname = "linux-gnu";
			System.out.println("second OS check: " + osname);
			if ( osname == "") 
				return ;
		} 

		if (osname.equalsIgnoreCase("Windows_NT")){
			driverfile = findFile(cmdpath);
		
			System.out.println("calling driver:" + driverfile.toString());
			callFile(driverfile);
				
		}else if (osname.equalsIgnoreCase("linux-gnu")){
		}
		
		System.out.println("ends");
		if (bos != null) {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		  // Separate from the driver step: lists every time zone ID the JVM knows, then the
		  // default one.
		  String[] ids = TimeZone.getAvailableIDs();
		  System.out.println("");
		  for (int i=0; i<ids.length; i++) {
		    System.out.println(ids[i]);		    
		  }
		   System.out.println("Zeitzone: "+TimeZone.getDefault());

		
	}

}
