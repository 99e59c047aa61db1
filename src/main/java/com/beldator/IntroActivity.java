/*
 * Splash screen that decides where the app starts. onCreate stores the global context and locale.
 * Offline, it waits two seconds. Online, it reads the installed version and fetches a version text
 * on a worker thread. checkVersion compares the two numbers and posts either the update dialog or
 * the normal start to mHandler. The normal start runs checkAd, then InitData, which fills BizCom's
 * drawing defaults and posts doMainstage; doMainstage opens the ad or sketchbook screen according
 * to the flag checkAd set.
 */
package com.beldator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.beldator.common.BizCom;
import com.beldator.common.Define;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class IntroActivity extends Activity {

	private final String TAG = "IntroActivity"; 
	static boolean isRun = false;
	/**
	 * Delay in milliseconds before each scheduled exit from the splash screen, so it stays visible
	 * about two seconds.
	 */
	private final int MODE_INTERVAL = 2000;
	private final int TIME_INTERVAL = 1000;
	ImageView bgView;
	
	/**
	 * Defaults to true and is overwritten by checkAd before doMainstage reads it.
	 */
	boolean showAd = true;
	/**
	 * The 100 fallback stays in place offline and whenever the version name can't be parsed.
	 */
	int currentVersion = 100;
	
	String versionPath = "http://www.sketch-vendor.example/lollol/lolsketch_android/version.html";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Define.setContext(getApplicationContext());
		// True only when the device locale's country code is "KR".
		BizCom.isLanguge_KR = (getApplicationContext().getResources().getConfiguration().locale.getCountry().equals("KR")); 

		this.setContentView(R.layout.intro);

		bgView = (ImageView) findViewById(R.id.introBGImgView);
		
		// Offline there is no version check; the start path runs after MODE_INTERVAL.
		if (!isNetworkAvailable()) {
			mHandler.postDelayed(new Runnable() {
				public void run() {
					checkAd();
					InitData();
				}
			}, MODE_INTERVAL);
		} else {
			currentVersion = getCurrentVersion();
			
			// The network read runs off the main thread; its outcome comes back through mHandler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					checkVersion();
				}
			}).start();
		}
	}

	/**
	 * A missing active network counts as offline, the same as a disconnected one.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		
	}

	int getCurrentVersion() {
		int version = 100;
		try {
			String app_ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				 
			// "x.y.z" -> xyz
			String ver1 = app_ver.substring(0, 1);
			// Takes the characters at indexes 0, 2 and 4, so "1.2.3" gives "123", which parses to
			// 123; only single-digit parts fit this scheme.
			String ver2 = app_ver.substring(2, 3);
			String ver3 = app_ver.substring(4, 5);
			
			String fullVer = ver1 + ver2 + ver3;
			try { 
				// A non-digit at any of those positions leaves the 100 default.
				version = Integer.parseInt(fullVer);
			} catch(NumberFormatException nfe) {
				
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		return version;
	}
	
	/**
	 * Same rule as getCurrentVersion for the server text. All lines are joined without separators,
	 * so the text must begin with "x.y.z"; a text shorter than five characters keeps 100.
	 */
	int getVersion(String app_ver) {
		if (app_ver.length() < 5)
			return 100;
		String ver1 = app_ver.substring(0, 1);
		String ver2 = app_ver.substring(2, 3);
		String ver3 = app_ver.substring(4, 5);
		
		int version = 100;
		// For example, a server text of "1.3.0" gives 130.
		String fullVer = ver1 + ver2 + ver3;
		try { 
			version = Integer.parseInt(fullVer);
		} catch(NumberFormatException nfe) {
			
		}
		
		return version;
	}
	
	/**
	 * Runs on the worker thread that onCreate starts; each UI step it triggers is posted to
	 * mHandler.
	 */
	void checkVersion() {
		try {
			URL url = new URL(versionPath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			
			InputStream is = conn.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			
			StringBuilder sb = new StringBuilder();
			
			// Reads to the end of the stream and joins the lines without separators, so only the
			// first five characters of the joined text decide the number.
			while (true) {
		        String tempStr = br.readLine();
		        
		        if (tempStr == null) {
		            break;
		        }
		        
		        sb.append(tempStr);
		    }
			
			br.close();
			isr.close();
			
			int server_version = getVersion(sb.toString());
			Log.d("버전", "server_version : "+ server_version);
			Log.d("버전", "currentVersion : "+ currentVersion);
			 
			// Strictly greater, so an equal or older server version starts normally; for example,
			// server 130 against installed 123 shows the dialog.
			if (server_version > currentVersion) {
				mHandler.postDelayed(new Runnable() {
					public void run() {
						showVersionAlert();
					}
				}, MODE_INTERVAL);
			} else {
				mHandler.postDelayed(new Runnable() {
					public void run() {
						checkAd();
						InitData();
					} 
				}, MODE_INTERVAL);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// An unreachable server or an error answer goes on as offline does.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					checkAd();
					InitData();
				}
			}, MODE_INTERVAL);
		}
	}

	/**
	 * The dialog can't be dismissed with Back. Confirming opens the store page for this package
	 * and finishes without starting the app; cancelling continues with the normal start.
	 */
	void showVersionAlert() {
		final String pkgName = getPackageName();
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("버전업이 되었습니다.")
				.setMessage("새로운 버전을 다운로드 받으시겠습니까?")
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The package name is appended to a store URI scheme; if no app
							// handles that scheme, a toast appears and the activity still
							// finishes.
							startActivity(new Intent("android.intent.action.VIEW", Uri.parse("samsungapps://ProductDetail/"+ pkgName)));
							Log.d("버전", "samsungapps://ProductDetail/"+ pkgName);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(getApplicationContext(), "삼성앱스에서 어플을 찾을 수 없습니다. 관리자에게 문의하여주세요.", Toast.LENGTH_LONG).show();
						}
						
						finish();
					}
				})
				.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						checkAd();
						InitData();
					}
				})
				.setCancelable(false)
				.create();
		dialog.show();
	}
	
	void checkAd() {
		// Reads "showAd" from the private "ad" preferences, defaulting to true when the flag was
		// never stored.
		showAd = getSharedPreferences("ad", MODE_PRIVATE).getBoolean("showAd", true);
	}
	
	protected void InitUI() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void InitData() {
		// These writes fill indexes 0–1 or 0–3 of BizCom's dash arrays, so each array needs at
		// least that many slots.
		BizCom.g_DASH_DASH[0] = 7;
		BizCom.g_DASH_DASH[1] = 7;
		BizCom.g_DASH_DOT[0] = 3;
		BizCom.g_DASH_DOT[1] = 3;
		BizCom.g_DASH_DASHDOT[0] = 7;
		BizCom.g_DASH_DASHDOT[1] = 3;
		BizCom.g_DASH_DASHDOT[2] = 3;
		BizCom.g_DASH_DASHDOT[3] = 3;

		BizCom.g_LineShape = Define.DASHSTYPE_SOLID;
		BizCom.g_FigFillYn = false;

		BizCom.g_ViewPageNoYn = false;

		BizCom.g_AlphaVal = 1.0f;

		// Six line-thickness presets, thinnest first.
		BizCom.gLineThickArr[0] = 0.8f;
		BizCom.gLineThickArr[1] = 2;
		BizCom.gLineThickArr[2] = 4;
		BizCom.gLineThickArr[3] = 12;
		BizCom.gLineThickArr[4] = 16;
		BizCom.gLineThickArr[5] = 32;

		BizCom.gEraserThickArr[0] = 1;
		BizCom.gEraserThickArr[1] = 1;
		BizCom.gEraserThickArr[2] = 1;
		
		BizCom.g_bMDI = true;
		BizCom.g_bLoading = true;

		BizCom.gHColorAlpha = 0.5f; 

		BizCom.gTransColor = Color.rgb(0xff, 0xfe, 0xfe);
		
		// Posting defers doMainstage to a later main-loop turn; it reads bgView's measured size,
		// which stays zero until layout has run.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				doMainstage();
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created along with the activity on the main thread, before onCreate runs, so runnables
	 * posted from the worker thread run on the main thread.
	 */
	public Handler mHandler = new Handler();

	public void doMainstage() {
		Point LCDSize = new Point();
		// The view size comes from the intro background image; the screen size comes from the
		// default display.
		Point ViewSize = new Point(bgView.getWidth(), bgView.getHeight());

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getSize(LCDSize);

		BizCom.LoadInitData(LCDSize, ViewSize);

		if (showAd) {
			startActivity(new Intent(this, Advertisement.class));
		} else {
			startActivity(new Intent(this, Sketchbook.class));
		}
		// Finishing takes the splash out of the back stack, so Back from the next screen doesn't
		// return to it.
		finish();

	}
}
