/*
 * Runs small console checks. It prints a boolean expression, an enum value and the outcome of an
 * assert. Then, given a path as the first argument, it lists that directory, or the one holding
 * that file: folders come first in brackets, then each file with its extension and a size scaled
 * to k, m or g.
 */
package com.gx;

import java.io.File;
import java.util.ArrayList;

public class Testme {

  public enum Oss {
    windows,
    linux,
    macos,
  }

  public static void main(String[] args) {
    boolean dotest = true;
    // Prints test: true|false=true, since the last term is dotest itself.
    System.out.println( "test: " + dotest + "|" + !dotest + "=" + dotest );
    Oss os = Oss.windows;
    System.out.println( "os=" + os );
    try{
      // The assert runs only with assertions enabled (-ea); then dotest==false fails and the
      // caught AssertionError is printed, otherwise nothing happens.
      assert dotest==false; 
    } catch (AssertionError ae) {
      System.out.println( "AssertionError: " + ae );
    }

    if ( args == null || args.length == 0 )
      return;

    String startDir = args[0]; // or some other dir

    File fStartDir = new File( startDir );
    if ( ! fStartDir.exists() )
      return;
    if ( ! fStartDir.isDirectory() )
      fStartDir = fStartDir.getAbsoluteFile().getParentFile();

    String[] fileNames = fStartDir.list();
    ArrayList<File> folders = new ArrayList<File>();
    ArrayList<File> files = new ArrayList<File>();
    File[] fnames = fStartDir.listFiles();
    System.out.println("Dir : " + fStartDir);
    // list and listFiles read the same directory, and index i walks both arrays together.
    for ( int i=0; i<fileNames.length; ++i )
    	if ( fnames[i].isDirectory() )
    		folders.add(fnames[i]);
    	else
    		files.add(fnames[i]);
    
    for ( int i=0; i<folders.size(); ++i ) {
      System.out.println( "[" + folders.get(i).getName() + "]" );
    }
    
    for ( int i=0; i<files.size(); ++i ) {
      String fn = files.get(i).getName();
      // just get the extension; a name without a dot has none
      String ext = fn.lastIndexOf(".") < 0 ? "" : fn.substring( fn.lastIndexOf(".")+1 );
      
      long len = files.get(i).length();
      String unit = "";
      // Each step divides by 1024 with integer division only while the value exceeds 1024: 3000000
      // bytes becomes 2929k, then 2m, while exactly 1024 bytes stays unscaled.
      if ( len > 1024 ) {
        len /= 1024;
        unit = "k";
      }
      if ( len > 1024 ) {
        len /= 1024;
        unit = "m";
      }
      if ( len > 1024 ) {
        len /= 1024;
        unit = "g";
      }
      System.out.println( fn + "\t" + ext + "\t" + len + unit);
    }
    

  }

}
