/*
 * Runs an image-crop flow. MessageBox shows a popup whose buttons launch either the camera
 * (request 200) or a gallery picker (request 100). onActivityResult forwards the chosen image URI
 * to CropImageActivity with request 300 and logs the path that comes back. cameraImageUri is
 * shared state: the camera button sets it before launching, and the result handler reads it.
 */
package com.beldator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldator.common.BizCom;
import com.beldator.crop.CropImageActivity;

import java.io.File;

import lib.ui.widget.PNFPopupCustom;

public class CropTest extends Activity {

	/**
	 * Static, so it outlives this instance; each onCreate sets it again.
	 */
	public static ImageView iv;

	/**
	 * Points to the fixed camera output file; set by the camera button and read when request 200
	 * returns.
	 */
	Uri cameraImageUri = null;

	/**
	 * The only alertTag for which MessageBox attaches a button listener.
	 */
	final int ACTION_SHEET_CAMERA_TAG = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main);
		
		iv = (ImageView) findViewById(R.id.iv_crop);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Always false here; it is passed on as the "forSkin" extra.
		boolean forSkin = false;

		// 200: camera capture, 100: gallery pick, 300: cropped result
		if (requestCode == 200) {
			if (resultCode == RESULT_OK) {
				Log.d("devuser", "requestCode == 200");
				// A recreated activity has lost the URI set at launch; the camera wrote to the same fixed path.
				if (cameraImageUri == null)
					cameraImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "LolCamera.jpg"));
				Intent intent = new Intent(CropTest.this, CropImageActivity.class);
				intent.putExtra("uri", cameraImageUri);
				intent.putExtra("forSkin", forSkin);
				startActivityForResult(intent, 300);
			}
		} else if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				Log.d("devuser", "requestCode == 100");
				try {
					Intent intent = new Intent(CropTest.this, CropImageActivity.class);
					// getData() is the content URI the picker returned; if data is null the call
					// throws into the empty catch and no crop screen starts.
					intent.putExtra("uri", data.getData());
					intent.putExtra("forSkin", forSkin);
					startActivityForResult(intent, 300);

				} catch (Exception e) {
				}
			}
		} else if (requestCode == 300 && data != null) {
			// The crop screen reports the saved image path under the "ImagePath" extra, and here
			// it is only logged.
			String ImagePath = data.getStringExtra("ImagePath");
			Log.d("크랍", "ImagePath : " + ImagePath);
		} 
	}
	
	public void MessageBox(String _titleContent, String _msgContent, String[] btnText, int alertTag) {
		// One popup button per btnText entry; the width is BizCom.iDisGetWidth minus 200.
		PNFPopupCustom popup = new PNFPopupCustom(this, btnText.length, BizCom.iDisGetWidth - 200, 0);
		popup.setText(_titleContent, _msgContent);
		popup.setCancelable(false);
		popup.setButtonOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < btnText.length; i++) {
			popup.setButtonText(i, btnText[i]);
		}
		if (alertTag == ACTION_SHEET_CAMERA_TAG) {
			popup.setButtonOnClickListener(new PNFPopupCustom.OnClickListener() {
				@Override
				public void onClick(PNFPopupCustom popup, int which) {
					 switch (which) {
						// Button 0 is the camera. It writes to the fixed file, so onActivityResult
						// can rebuild the same URI without the returned intent.
						case 0:
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							cameraImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "LolCamera.jpg"));
							intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
							intent.putExtra("return-data", true);
							startActivityForResult(intent, 200);
							break;
						// Button 1 is the gallery. setAction replaces ACTION_VIEW, which leaves a
						// GET_CONTENT request for any image type.
						case 1:
							Uri uri = Uri.parse("content://media/external/images/media");
							Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
							intent2.setAction(Intent.ACTION_GET_CONTENT);
							intent2.setType("image/*");
							startActivityForResult(intent2, 100);
							break;
						default:
							break;
					}
					// The popup is dismissed after every button, including indexes other than 0
					// and 1.
					popup.dismiss();
				}
			});
		}

		popup.show();
	}
}
