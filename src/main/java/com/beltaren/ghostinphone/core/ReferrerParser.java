package com.beltaren.ghostinphone.core;

import android.content.Intent;
import android.os.Bundle;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Set;

public class ReferrerParser {
	/**
	 * Create an encoded referrer string from the passed key/value pairs.
	 */
	public static String buildQueryString(HashMap<String, String> query)
	{
	    StringBuilder sb= new StringBuilder();
	    sb.append("&referrer=");
	    if (query!= null)
	    {
	    	Set<String> keys= query.keySet();
	    	int cont= 0;
	    	for(String key: keys)
	    	{
	    		String value= query.get(key);
	    		value= value.replaceAll(" ", "%2520");
	    		sb.append(key);
	    		sb.append("%3D");
	    		sb.append(value);
	    		cont++;
	    		// not the last one
	    		if (cont< keys.size())
	    		{
	    			sb.append("%26");
	    		}
	    	}
	    }
	    return sb.toString();
	}
	
	
	/**
	 * Create a {@link HashMap} with the referrer keys and
	 * values.
	 */
	public static HashMap<String, String> parseReferrer(Intent intn) {
		Bundle extras;
		HashMap<String, String> query = null;
		String action = intn.getAction();
		// Any other action returns null, as does a missing referrer extra.
		if (!action.equals("com.android.vending.INSTALL_REFERRER"))
			return null;
		extras = intn.getExtras();
		if (extras != null) {
			String referrer = extras.getString("referrer");
			if (referrer != null) {
				query = parseQuery(referrer);
			}
		}
		return query;
	}

	/**
	 * From the receiver referrer string create a {@link HashMap} adding
	 * key  value pairs.
	 */
	private static HashMap<String, String> parseQuery(String referrer) {
		HashMap<String, String> query = null;
		if (referrer != null) {
			query = new HashMap<String, String>();
			String decoded = URLDecoder.decode(referrer);
			String encodedSpace = "%20";
			// One decode leaves the %20 produced by buildQueryString's %2520, so it is turned into
			// a space here.
			decoded = decoded.replaceAll(encodedSpace, " ");
			String[] values = decoded.split("&");
			for (String value : values) {
				// Text after a second '=' is dropped. A repeated key keeps its last value. A pair
				// with no '=' or nothing after it reads as an empty value.
				String[] sub = value.split("=");
				query.put(sub[0], sub.length > 1 ? sub[1] : "");
			}
		}
		return query;
	}
}
