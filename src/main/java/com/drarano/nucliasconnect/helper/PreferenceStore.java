/*
 * Stores values in the app's default SharedPreferences: single booleans and strings directly, and
 * lists as one Gson JSON array per key. addItem and removeItem read the whole list with loadItems,
 * change it, and write all of it back with saveItems. Each change therefore rewrites the full JSON
 * for that key.
 */
package com.drarano.nucliasconnect.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.drarano.nucliasconnect.model.ConnectionProfile;

import java.util.ArrayList;
import java.util.List;

public class PreferenceStore {

	public static <T> void addItem(Context context, String key, T entry, Class<T> type) {
		List<T> items = loadItems(context, key, type);
		items.add(entry);
		saveItems(context, key, items);
	}
	
	public static Boolean getBoolean2(Context context, String key, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}
	
	public static <T> int getItemCount(Context context, String key, Class<T> valueType) {
		return loadItems(context, key, valueType).size();
	}

	public static <T> List<T> loadItems(Context context, String key, Class<T> valueType) {
		List<T> result = new ArrayList<T>();
		String json = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");

		// log the entire string in chunks of 1000 characters
		for (int cnt = 0; cnt <= json.length() / 1000; cnt++) {
			Log.v("Gson=", json.substring(cnt * 1000, (cnt + 1) * 1000 > json.length() ? json.length() : (cnt + 1) * 1000));
		}
		// A missing key reads as the empty default and yields an empty list. JSON that is not an
		// array is read as one object and gives a one-item list.
		if (json.isEmpty() == false) {
			JsonElement element = new JsonParser().parse(json);
			if (element.isJsonArray()) {
				Gson gson = new Gson();
				for (JsonElement item : element.getAsJsonArray()) {
					T object = gson.fromJson(item, valueType);
					result.add(object);
				}
			} else {
				T object = new Gson().fromJson(json, valueType);
				result.add(object);
			}
		}

		return result;
	}
	
	public static String getString2(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
	}
	
	/**
	 * Looks in the list under CWM_PROFILE for a profile whose name equals profileName exactly.
	 */
	public static boolean containsProfile(Context context, String profileName){
		List<ConnectionProfile> profileList = loadItems(context, "CWM_PROFILE", ConnectionProfile.class);
		if(profileList != null){
			for(int i = 0; i < profileList.size(); i++){
				if(profileList.get(i).getName().equals(profileName)){
					return true;
				}
			}
		}
		return false;
	}
	
	public static void putBoolean2(Context context, String key, Boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
	}
	
	public static void putString2(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	}
	
	public static <T> void saveItems(Context context, String key, List<T> items) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		String json = new Gson().toJson(items);
		editor.putString(key, json);
		// apply updates the in-memory preferences at once and writes to disk in the background.
		editor.apply();
	}

	public static void removeKey(Context context, String key) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
	}
	
	public static <T> void removeItem(Context context, String key, T entry, Class<T> type) {
		List<T> items = loadItems(context, key, type);
		for (T item : items) {
			// Only the first item equal by T's equals is removed. The break ends the for-each,
			// which would otherwise throw ConcurrentModificationException once the list had
			// changed.
			if (item.equals(entry)) {
				items.remove(entry);
				break;
			}
		}
		saveItems(context, key, items);
	}

}
