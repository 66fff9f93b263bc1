package com.drarano.nucliasconnect.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Entries live only in memory. A missing key gives null, and access is not synchronized.
 */
public class KeyValueCache {

	private Map<String, String> entries = new HashMap<String, String>();
	
   public String get(String key) {
	   try {
		   String value = entries.get(key);
		   return value;
	   } catch (NullPointerException e) {
		   return null;
	   }
   }
   
   public void put(String key, String value) {
	   entries.put(key, value);
   }
   
   /**
    * Keeps the password of a CWM profile for this run of the app, under the profile's name.
    */
   public void saveCwmLogin(String name, String password) {
	   put(name, password);
   }

   /**
    * Names the CWM whose portal asked for a new sign-in, under CURRENT_CWM.
    */
   public void setCurrentCwm(String name) {
	   put("CURRENT_CWM", name);
   }

   public void remove(String key) {
	   try {
		   entries.remove(key);
	   } catch (NullPointerException e) {
		   e.getStackTrace();
	   }
   }   
}
