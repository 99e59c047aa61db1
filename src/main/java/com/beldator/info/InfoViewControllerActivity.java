/*
 * Shows a full-screen tutorial flipper chosen by the FLIPPER_TYPE extra and closes when the
 * infoExit image is tapped.
 */
package com.beldator.info;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldator.R;

public class InfoViewControllerActivity extends Activity implements View.OnClickListener {
	InfoViewControllerViewFlipper flipper;
	ImageView infoExit;

	OptionViewControllerActivity.flipperType mFlipperType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFlipperType = (OptionViewControllerActivity.flipperType) getIntent().getSerializableExtra(
				"FLIPPER_TYPE");

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		// The flipper has to be the content view before findViewById runs, because infoExit is
		// looked up inside its hierarchy.
		flipper = new InfoViewControllerViewFlipper(this, mFlipperType);

		setContentView(flipper, params);

		infoExit = (ImageView) findViewById(R.id.infoExit);
		infoExit.setOnClickListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.infoExit:
			finish();
			break;
		}
	}

}
