/*
 * Static helpers, called from native code, that open links and read package details through the
 * current Cocos2dx activity.
 */
package com.syvonor.dawnkeeper;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Core {
	private static final String TAG = Core.class.getName();
	
	public static void openURL(String url) {
		// ACTION_VIEW lets the system pick an app that handles the URI, for example a browser for
		// an http link.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		Cocos2dxHelper.getActivity().startActivity(browserIntent);
	}
	
	public static String getAppVersion()  {
		String packageName = Cocos2dxHelper.getActivity().getPackageName();
		
		// Stays "0" if the package lookup throws NameNotFoundException.
		String res = "0";
		
		try {
			PackageInfo pInfo = Cocos2dxHelper.getActivity().getPackageManager().getPackageInfo(packageName, 0);
			res = pInfo.versionName;
		} catch (NameNotFoundException e) {}

		return res;
	}
	
	public static String getMetaDataValue(String name) {
		String packageName = Cocos2dxHelper.getActivity().getPackageName();
		
		// Stays empty if the lookup throws; Bundle.getString gives null when the key is absent.
		String res = "";
		
		try {
			ApplicationInfo ai = Cocos2dxHelper.getActivity().getPackageManager().getApplicationInfo( packageName, PackageManager.GET_META_DATA);
		    Bundle aBundle = ai.metaData;
		    res = aBundle.getString(name);
		} catch (NameNotFoundException e) {}

		return res;
	}
	
	public static String getPackageName() {
		return Cocos2dxHelper.getActivity().getPackageName();
	}
}
