package lib.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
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
		LinearLayout buttons = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.button);
		assertEquals("Save", ((Button) buttons.getChildAt(0)).getText().toString());
		buttons.getChildAt(1).performClick();
		buttons.getChildAt(0).performClick();
		assertEquals(List.of(1, 0), clicked);
	}

	@Test
	public void noButtonsHidesTheBottomPanel() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new PNFPopupCustom(activity, 0).show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.bottomPanel).getVisibility());
	}
}
