/*
 * Holds one eagerly created instance whose methods read string resources from the given Context,
 * either by id or by resource name.
 */
package com.syvonor.dawnkeeper;

import android.content.Context;

public class Util {
	private static Util sInstance = new Util();

	public static Util getInstance() {
		return sInstance;
	}

	public String getStringResource(Context context, int id) {
		return context.getString(id);
	}

	/**
	 * Looks the string up by its resource name. Returns "" when there is no such string.
	 */
	public String getStringResource(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		// getIdentifier returns 0 for an unknown name. The check keeps that 0 away from getString,
		// which would throw Resources.NotFoundException.
		return id == 0 ? "" : context.getString(id);
	}
}
