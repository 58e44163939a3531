/*
 * Builds an adapter by reflection: the adapter name is appended to a fixed package and class
 * prefix, the class is loaded and checked to extend CustomAdapterImpl, and its one-argument
 * Context constructor is invoked. Any exception along the way is swallowed and null is returned,
 * so callers must check the result before use.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.content.Context;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinUtil;

import java.lang.reflect.Constructor;

/**
 * Creates adapters by loading the class named "CustomAdapter" followed by the adapter name.
 */
public class CustomAdapterFactory {

	/**
	 * The single shared instance; the static create forwards to the overridable intCreate on it.
	 */
	private static CustomAdapterFactory instance = new CustomAdapterFactory();
	
	
	public static CustomAdapterImpl create(String adapterName,Context context){
		return instance.intCreate(adapterName,context);
	}
	protected CustomAdapterImpl intCreate(String adapterName,Context context){
		Class<? extends CustomAdapterImpl> adapterClass;
		
		
		
		CustomAdapterImpl adapter = null;
		
		try {
			EvsalinUtil.logMessage(null, Log.DEBUG,"Evsalin adaper class  " +
					adapterName);
			// Example: "admob" loads com.evsalin.sdk.lib.and.adapters.CustomAdapteradmob. The
			// lookup is case-sensitive, so "Admob" finds no class and yields null. asSubclass
			// throws ClassCastException for a class outside the CustomAdapterImpl hierarchy.
			adapterClass = Class.forName(
					"com.evsalin.sdk.lib.and.adapters.CustomAdapter"+
					adapterName).asSubclass(CustomAdapterImpl.class);
			Constructor<? extends CustomAdapterImpl> constructor = 
					adapterClass.getDeclaredConstructor(
					Context.class);

			// setAccessible lets a non-public constructor be used; an adapter lacking a
			// constructor that takes exactly one Context fails here and yields null.
			constructor.setAccessible(true);
			adapter = constructor.newInstance(context);
			
		} catch (Exception e1) {
			// unknown or unusable adapter: null is returned
		}
    	
		return adapter;
	}
	
}
