/*
 * Robolectric test of the ad screen: clicking its exit button must start Sketchbook and finish the
 * ad activity.
 */
package com.beldator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementTest {

	@Test
	public void exitButtonOpensSketchbookAndClosesAdScreen() {
		// setup() runs create, start and resume, so the layout and its click listeners exist
		// before the click.
		Advertisement ad = Robolectric.buildActivity(Advertisement.class).setup().get();
		ad.findViewById(R.id.btn_ad_exit).performClick();
		// getNextStartedActivity returns the intent that the click recorded.
		assertEquals(Sketchbook.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ad.isFinishing());
	}
}
