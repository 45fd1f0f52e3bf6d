/*
 * Reads a string field from a JSONObject, returning an empty string when the key is absent instead
 * of throwing.
 */
package com.torlero.util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	public static String getStringField(JSONObject jb,String fieldName) throws JSONException {
		String field = "";
		Iterator ite  = jb.keys();
		Set<String> set = new HashSet<String>();
		while(ite.hasNext()){
			set.add((String) ite.next());
		}
		// getString is called only after an exact key match, so an absent key never reaches it.
		for(String str : set){
			if(fieldName.equals(str)){
				field = jb.getString(fieldName)==null?"":jb.getString(fieldName);
				return field;
			}
		}
		return field;
	}
}
