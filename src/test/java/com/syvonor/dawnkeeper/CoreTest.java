/*
 * Checks Core's static helpers against the manifest that Robolectric loads. openURL starts an
 * ACTION_VIEW activity for the given address, the version and package name come from the manifest,
 * and getMetaDataValue returns a meta-data string, or null for an unknown name.
 */
package com.syvonor.dawnkeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class CoreTest extends GameTest {
	@Test
	public void systemHelpersAnswerFromTheManifest() {
		Core.openURL("https://example.com/news");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://example.com/news", started.getDataString());

		assertEquals("1.0", Core.getAppVersion());
		assertEquals("cocos2dcpp", Core.getMetaDataValue("android.app.lib_name"));
		assertNull(Core.getMetaDataValue("no.such.name"));
		assertEquals("com.syvonor.dawnkeeper", Core.getPackageName());
	}
}
