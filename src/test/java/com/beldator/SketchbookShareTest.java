/*
 * Tests the share popup the engine opens with Pen.sendImage. startBook writes a small file into
 * the app's files directory, and choose asks to share it, taps one popup button by its text and
 * checks that the popup closed. Email, Others and KakaoTalk must copy the file to LolSketch on
 * external storage and send that copy. Facebook and Twitter open their own sender screens with the
 * original path, and Cancel only closes the popup.
 */
package com.beldator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.beldator.lib.Pen;
import com.beldator.lib.facebook.FacebookSender;
import com.beldator.lib.twitter.TwitterSender;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SketchbookShareTest {
	Sketchbook book;
	File picture;
	File copy;
	/**
	 * Arbitrary content; the tests only compare the copy against these exact bytes.
	 */
	byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

	@Before
	public void startBook() throws Exception {
		book = Robolectric.buildActivity(Sketchbook.class).setup().get();
		picture = new File(book.getFilesDir(), "page1.png");
		Files.write(picture.toPath(), bytes);
		// Where the share is expected to copy the picture; nothing exists here until a share needs
		// it.
		copy = new File(Environment.getExternalStorageDirectory(), "LolSketch/page1.png");
	}

	@Test
	public void emailAndOthersSendTheCopyThroughAChooser() throws Exception {
		for (String button : new String[] {"Email", "Others"}) {
			choose(button);
			Intent chooser = shadowOf(book).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("image/*", send.getType());
			assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
			assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
			// Deleting the copy makes the second pass prove the copy is written again rather than
			// left over.
			copy.delete();
		}
	}

	@Test
	public void kakaoTalkOnlyWhenInstalled() throws Exception {
		choose("KakaoTalk");
		assertEquals("cannot find kakaotalk application.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(book).getNextStartedActivity());
		// Without the app installed, no copy is made either.
		assertFalse(copy.exists());

		ComponentName kakao = new ComponentName("com.kakao.talk", "com.kakao.talk.activity.SplashActivity");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registering the package's launcher activity is what makes it count as installed for the
		// second attempt.
		shadowOf(book.getPackageManager()).addActivityIfNotPresent(kakao);
		shadowOf(book.getPackageManager()).addIntentFilterForActivity(kakao, launcher);
		choose("KakaoTalk");
		Intent send = shadowOf(book).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.kakao.talk", send.getPackage());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void facebookAndTwitterOpenTheirScreensCancelOnlyCloses() {
		choose("Facebook");
		Intent facebook = shadowOf(book).getNextStartedActivity();
		assertEquals(FacebookSender.class.getName(), facebook.getComponent().getClassName());
		// These screens get the original file's path, not the external copy.
		assertEquals(picture.getPath(), facebook.getStringExtra("ImagePath"));
		choose("Twitter");
		Intent twitter = shadowOf(book).getNextStartedActivity();
		assertEquals(TwitterSender.class.getName(), twitter.getComponent().getClassName());
		assertEquals(picture.getPath(), twitter.getStringExtra("ImagePath"));
		choose("Cancel");
		assertNull(shadowOf(book).getNextStartedActivity());
	}

	/** The engine asks to share the picture; the popup's button is tapped and the popup closes. */
	private void choose(String button) {
		Pen.sendImage(picture.getPath());
		// The engine call posts to the main looper, so the popup exists only after this idle.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog popup = ShadowDialog.getLatestDialog();
		ArrayList<View> found = new ArrayList<>();
		// Finds the button by its visible text; get(0) throws if no view has that text.
		popup.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		// A second idle lets work posted by the tap run before the popup is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(popup.isShowing());
	}
}
