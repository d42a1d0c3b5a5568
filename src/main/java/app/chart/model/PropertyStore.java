/*
 * Keeps one shared map of string values, grouped first by context and then by key, created lazily
 * on the first getInstance call.
 */
package app.chart.model;

import java.util.HashMap;

public class PropertyStore {
	
	public static PropertyStore getInstance() {
		if(instance == null) {
			instance = new PropertyStore();
		}
		
		return instance;
		
	}
	
	public static PropertyStore instance;
	
	private HashMap<String,HashMap<String, String>> values;
	
	private PropertyStore() {
		values = new HashMap<String,HashMap<String, String>>();
	}
	
	@Override
	public String toString()
	{
		return values.toString();
	}
	
	public void setValue(String context, String key, String value) {
		
		// The inner map for a context is created on its first write; a repeated key overwrites its
		// value.
		if(!values.containsKey(context))
			values.put(context, new HashMap<String,String>());
		
		
		values.get(context).put(key, value);

	}
	
	public String getValue(String context, String key) {
		// Returns null for an unknown context or an unknown key.
		if(!values.containsKey(context))
			return null;
		else
			return values.get(context).get(key);
	}

	
}
