/*
 * Shows the ad layout; its exit button opens the Sketchbook screen and finishes this activity, so
 * Back from the sketchbook doesn't return to the ad.
 */
package com.beldator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Advertisement extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ad);
		findViewById(R.id.btn_ad_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Advertisement.this, Sketchbook.class));
				finish();
			}
		});
	}
}
