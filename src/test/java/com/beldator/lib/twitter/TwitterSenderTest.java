/*
 * Exercises TwitterSender and its IGTwitter sign-in dialog against TwitterStandIn on a WebStandIn
 * server, which is hooked into twitter4j once for the whole class. The first send without a saved
 * token opens the dialog. The test then does the WebView's work: it reads the PIN page and calls
 * the page's JavaScript interface, and waits for the token to be saved and the tweet posted. The
 * other tests save a token through signedIn, send with and without a picture, and check refusals,
 * authentication failure and closing. waitFor polls for values produced on other threads while
 * advancing the main looper.
 */
package com.beldator.lib.twitter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.beldator.R;
import com.beldator.stubs.TwitterStandIn;
import com.beldator.stubs.WebStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TwitterSenderTest {
	// twitter4j reads its URLs once per JVM, so one stand-in serves the whole class.
	static WebStandIn web;
	static TwitterStandIn twitter;

	@BeforeClass
	public static void startStandIn() throws Exception {
		web = new WebStandIn();
		twitter = new TwitterStandIn(web);
		twitter.pointTwitter4j();
	}

	@AfterClass
	public static void stopStandIn() {
		web.stop();
	}

	@Before
	public void reset() {
		// The server lives across tests and one test clears its consumers, so each test restores
		// the key pair and empties the posts.
		twitter.consumers.put("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
		twitter.posts.clear();
	}

	@Test
	public void firstSendSignsInByPin() throws Exception {
		TwitterSender sender = open(null, "hello");
		sender.findViewById(R.id.twitterSendText).performClick();
		// The sign-in dialog is picked out by its type from all the dialogs shown.
		IGTwitter signIn = (IGTwitter) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof IGTwitter).findFirst().get();
		// mWebView is a private field, so it is read through reflection.
		Field field = IGTwitter.class.getDeclaredField("mWebView");
		field.setAccessible(true);
		WebView webView = (WebView) field.get(signIn);
		ShadowWebView shadow = shadowOf(webView);
		// Polls until the dialog has loaded a URL into its WebView.
		String url = waitFor(shadow::getLastLoadedUrl);
		// The WebView's part: the page loads, then its script hands oauth_pin's inner HTML to the
		// interface, which a WebView exposes only when marked @JavascriptInterface.
		String page;
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		shadow.getWebViewClient().onPageStarted(webView, url, null);
		shadow.getWebViewClient().onPageFinished(webView, url);
		// When the page finishes, the client loads a script call that passes oauth_pin's inner
		// HTML to GETPINNUMBER.showHTML, and the last loaded URL shows that call.
		assertTrue(shadow.getLastLoadedUrl().contains("GETPINNUMBER.showHTML(document.getElementById('oauth_pin').innerHTML)"));
		Object pinInterface = shadow.getJavascriptInterface("GETPINNUMBER");
		Method showHTML = pinInterface.getClass().getMethod("showHTML", String.class);
		assertNotNull(showHTML.getAnnotation(JavascriptInterface.class));
		// The PIN is cut from the fetched page by the same element id and passed to showHTML, as
		// the script would pass it.
		Matcher pin = Pattern.compile("<div id=\"oauth_pin\">(.*?)</div>").matcher(page);
		assertTrue(pin.find());
		showHTML.invoke(pinInterface, pin.group(1));
		SharedPreferences prefs = sender.getSharedPreferences("net.ilgoo.lib.twitter", 0);
		// Completing the PIN saves a TOKEN that begins with the user id and a dash, and a USER_ID
		// holding the screen name. The dialog then closes and the waiting text is posted.
		String token = waitFor(() -> prefs.getString("TOKEN", null));
		assertTrue(token.startsWith(twitter.userId + "-"));
		assertEquals(twitter.screenName, prefs.getString("USER_ID", null));
		assertFalse(signIn.isShowing());
		assertEquals("hello", waitFor(() -> twitter.posts.isEmpty() ? null : twitter.posts.get(0).text));
	}

	@Test
	public void signedInSendPostsPictureAndText() throws Exception {
		signedIn();
		File picture = new File(Environment.getExternalStorageDirectory(), "drawing.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		send(open(picture.getPath(), "my drawing"));
		// With a saved token the send skips the dialog, and the posted image bytes equal the PNG
		// file's bytes.
		assertEquals("트위터 글쓰기 성공", ShadowToast.getTextOfLatestToast());
		assertEquals("my drawing", twitter.posts.get(0).text);
		assertArrayEquals(Files.readAllBytes(picture.toPath()), twitter.posts.get(0).image);

		// Without an ImagePath the tweet carries only text and no image.
		send(open(null, "just words"));
		assertEquals("just words", twitter.posts.get(1).text);
		assertNull(twitter.posts.get(1).image);
	}

	@Test
	public void refusalsFailuresAndClosing() throws Exception {
		// With no consumers registered the server refuses the app, so the send ends with the
		// authentication-failure toast.
		twitter.consumers.clear();
		send(open(null, "hello"));
		assertEquals("트위터 인증 실패", ShadowToast.getTextOfLatestToast());

		signedIn();
		TwitterSender sender = open(new File(Environment.getExternalStorageDirectory(), "notes.txt").getPath(), "hello");
		sender.findViewById(R.id.twitterSendText).performClick();
		// The .txt attachment is refused with a toast within a second of looper time, and the
		// sender stays open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("트위터는 이미지 파일만 첨부할 수 있습니다.", ShadowToast.getTextOfLatestToast());
		assertFalse(sender.isFinishing());

		sender.findViewById(R.id.twitterCancelText).performClick();
		assertTrue(sender.isFinishing());
		sender = open(null, "");
		sender.onBackPressed();
		assertTrue(sender.isFinishing());
		assertTrue(twitter.posts.isEmpty());
	}

	private TwitterSender open(String imagePath, String text) {
		TwitterSender sender = Robolectric.buildActivity(TwitterSender.class, new Intent().putExtra("ImagePath", imagePath)).setup().get();
		((EditText) sender.findViewById(R.id.twitterEditTxt)).setText(text);
		return sender;
	}

	/** Leaves the preferences as a finished sign-in does. */
	private void signedIn() {
		// The access entries are saved under the same preference keys the PIN flow writes: index 0
		// as TOKEN, 1 as TOKEN_SECRET and 3 as USER_ID.
		String[] access = twitter.grantAccess();
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("net.ilgoo.lib.twitter", 0).edit()
				.putString("TOKEN", access[0]).putString("TOKEN_SECRET", access[1]).putString("USER_ID", access[3]).commit();
	}

	private static void send(TwitterSender sender) throws InterruptedException {
		sender.findViewById(R.id.twitterSendText).performClick();
		// Maps false to null, so waitFor keeps polling until the sender finishes.
		waitFor(() -> sender.isFinishing() ? true : null);
	}

	/**
	 * Runs up to 100 rounds of advancing the looper 100 ms and sleeping 50 ms. It returns the
	 * first non-null value, or throws an AssertionError once the rounds run out.
	 */
	private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			T result = value.get();
			if (result != null)
				return result;
			Thread.sleep(50);
		}
		throw new AssertionError("nothing came");
	}
}
