/*
 * Robolectric tests of PNFPopupCustom, each on a freshly set-up Activity, with the shown dialog
 * found again through ShadowDialog.getLatestDialog(). They cover the button labels and the index
 * each button click reports, the bottom panel hidden when zero buttons are asked for, and a custom
 * view that returns in the new dialog after dismiss and a second show.
 */
package lib.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.beldator.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PNFPopupCustomTest {

	@Test
	public void buttonsReportTheirIndexAndLabelsLoseAmpersands() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> clicked = new ArrayList<Integer>();
		PNFPopupCustom popup = new PNFPopupCustom(activity, 2);
		popup.setButtonText(0, "&Save");
		popup.setButtonText(1, "Cancel");
		popup.setButtonOnClickListener(new PNFPopupCustom.OnClickListener() {
			@Override
			public void onClick(PNFPopupCustom popupCustom, int which) {
				clicked.add(which);
			}
		});
		popup.show();
		// Idling the main looper runs the work show() queued, so the dialog has been laid out
		// before the button height is read below.
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout buttons = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.button);
		// The label was set as "&Save", so this checks that the ampersand is dropped from the
		// shown text.
		assertEquals("Save", ((Button) buttons.getChildAt(0)).getText().toString());
		// With no orientation set, the buttons still get their height.
		assertTrue(buttons.getChildAt(0).getHeight() > 0);
		buttons.getChildAt(1).performClick();
		buttons.getChildAt(0).performClick();
		// Button 1 was clicked before button 0, so the listener must get each button's own index
		// in click order, not a shared or last-set value.
		assertEquals(List.of(1, 0), clicked);
	}

	@Test
	public void noButtonsHidesTheBottomPanel() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new PNFPopupCustom(activity, 0).show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.bottomPanel).getVisibility());
	}

	@Test
	public void customViewShowsAgainAfterDismiss() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PNFPopupCustom popup = new PNFPopupCustom(activity, 1);
		View view = new View(activity);
		popup.setView(view);
		popup.show();
		popup.dismiss();
		popup.show();
		// On Android a View that still has a parent can't be added to another, so after dismiss
		// and a second show the same View must sit in R.id.custom of the newest dialog.
		assertSame(ShadowDialog.getLatestDialog().findViewById(R.id.custom), view.getParent());
	}
}
