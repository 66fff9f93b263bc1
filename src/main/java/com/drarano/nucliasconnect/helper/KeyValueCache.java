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
   
   public void remove(String key) {
	   try {
		   entries.remove(key);
	   } catch (NullPointerException e) {
		   e.getStackTrace();
	   }
   }   
}
