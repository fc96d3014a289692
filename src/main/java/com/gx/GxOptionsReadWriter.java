/*
 * Wraps an ini4j Options file of name=value lines without sections. init must succeed before
 * fetch, put and remove do anything; otherwise they return null or false. Changes stay in memory
 * until commit stores them to the same file.
 */
package com.gx;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import org.ini4j.InvalidFileFormatException;
import org.ini4j.Options;

public class GxOptionsReadWriter {

   private File ofile = null;
   private Options opt = null;
   private boolean initialized = false;

   public GxOptionsReadWriter(File ofile) {
         this.ofile = ofile;
   }

   public GxOptionsReadWriter(String filename) {
      ofile = new File(filename);
   }

   /**
    * A file that cannot be read or parsed leaves opt null and gives false, with the exception
    * printed.
    */
   public boolean init() {

      // try to create objects
      try {
            opt = new Options(ofile);
      } catch (InvalidFileFormatException e) {
            e.printStackTrace();
      } catch (IOException e) {
            e.printStackTrace();
      }
      if(null == opt) {
            System.out.println("cannot create Options Object");
            return false;
      }
      initialized = true;
      return initialized;

   }


   public String fetch(String optKey){
      if(!initialized ) return null;

      return opt.fetch(optKey);
   }


   public boolean put(String optKey, String value){
      if( !initialized ) return false;

      // some option names are well-known to need special treatment on writing
      if( "BattInstDate".equals(optKey))
      {
         // As in GxIniReadWriter.set, BattInstDate is written as today's day.month.year, the month
         // counted from 1.
         Calendar localCalendar = Calendar.getInstance();
         int year = localCalendar.get(Calendar.YEAR);
         int month = localCalendar.get(Calendar.MONTH);
         month++;
         int day = localCalendar.get(Calendar.DAY_OF_MONTH);
         value = day + "." + month + "." + year;
      }

      opt.put(optKey, value);

      return true;
   }


   /**
    * Returns true whether or not the option existed.
    */
   public boolean remove(String optKey){
      if ( !initialized )return false;
      opt.remove(optKey);
      return true;
   }


   public boolean commit() {
      try {
            opt.store();

      } catch (IOException e) {
            e.printStackTrace();
            return false;
      }
      return true;

   }

}
