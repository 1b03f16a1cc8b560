/*
 * Runs under Robolectric to check that the application context reaches the app's string resource,
 * its package name and a bundled CSV asset.
 */
package com.ixdalin.slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

/** The harness loads the app's own resources and assets. */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

	@Test
	public void stringsAndAssetsLoad() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("OK", context.getString(R.string.ok));
		assertEquals("com.ixdalin.slots", context.getPackageName());
		try (BufferedReader in = new BufferedReader(
				new InputStreamReader(context.getAssets().open("data2/level.csv")))) {
			// Only the header row of level.csv is read, and only its first three column names are
			// checked, as a prefix.
			assertTrue(in.readLine().startsWith("level,unlock,exptonext"));
		}
	}
}
