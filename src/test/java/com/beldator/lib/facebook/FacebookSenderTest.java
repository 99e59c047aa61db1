/*
 * Exercises FacebookSender against FacebookStandIn on a WebStandIn server, with CFbInfo's dialog
 * and graph base URLs pointed at that server. send opens the activity with an ImagePath extra,
 * types the message and clicks send. Without saved keys a sign-in dialog holding a WebView
 * appears, and signIn does the WebView's work: it fetches the loaded URL and hands the redirect to
 * the WebView's client. await then polls for the outcome, which arrives on other threads, while
 * advancing the main looper.
 */
package com.beldator.lib.facebook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.beldator.R;
import com.beldator.Sketchbook;
import com.beldator.stubs.FacebookStandIn;
import com.beldator.stubs.WebStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookSenderTest {
	private WebStandIn web;
	private FacebookStandIn fb;

	@Before
	public void setUp() throws IOException {
		web = new WebStandIn();
		fb = new FacebookStandIn(web);
		// The base URLs are static fields, so each test's new server is set before any sender is
		// built.
		CFbInfo.DIALOG_BASE_URL = web.url("/dialog/");
		CFbInfo.GRAPH_BASE_URL = web.url("/graph/");
		// Loaded here, so the sign-out thread that a first send starts is done before the test signs in.
		CookieManager.getInstance();
	}

	@After
	public void tearDown() {
		web.stop();
	}

	private FacebookSender send(String path, String text) {
		// setup takes the activity through create, start and resume before the text is typed.
		FacebookSender sender = Robolectric.buildActivity(FacebookSender.class, new Intent().putExtra("ImagePath", path)).setup().get();
		((EditText) sender.findViewById(R.id.facebookEditTxt)).setText(text);
		sender.findViewById(R.id.facebookSendText).performClick();
		return sender;
	}

	/** The WebView's part: load the page it was given and hand the redirect, or the failure, to its client. */
	private static void signIn() {
		WebView view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		String url = shadowOf(view).getLastLoadedUrl();
		WebViewClient client = shadowOf(view).getWebViewClient();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Redirects are not followed, so the Location header itself can be passed to
			// shouldOverrideUrlLoading.
			conn.setInstanceFollowRedirects(false);
			conn.getResponseCode();
			client.shouldOverrideUrlLoading(view, conn.getHeaderField("Location"));
		} catch (IOException e) {
			// A failed connection, such as one made after web.stop(), is reported to the client
			// through onReceivedError with ERROR_CONNECT.
			client.onReceivedError(view, WebViewClient.ERROR_CONNECT, e.toString(), url);
		}
	}

	/**
	 * Searches the view tree depth first and returns the first WebView, or null when there is
	 * none.
	 */
	private static WebView find(View v) {
		if (v instanceof WebView) return (WebView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = find(((ViewGroup) v).getChildAt(i));
			if (w != null) return w;
		}
		return null;
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls at most 100 times. Each round sleeps 30 ms for other threads and advances the
		// looper 100 ms for posted work. It returns quietly on timeout and leaves the assertions
		// to fail.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	@Test
	public void firstSendSignsInThenNextSendPostsWithSavedKeys() throws Exception {
		Robolectric.buildActivity(Sketchbook.class).setup();
		File pic = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pic.png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		FacebookSender first = send(pic.getPath(), "hello");
		signIn();
		await(() -> first.isFinishing());
		assertEquals(1, fb.posts.size());
		FacebookStandIn.Post post = fb.posts.get(0);
		assertEquals(FacebookStandIn.USER_ID, post.userId);
		assertEquals("hello", post.message);
		assertArrayEquals(Files.readAllBytes(pic.toPath()), post.photo);
		// After the post, the latest dialog's title reads that the file is sent.
		assertEquals("The file is sent", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());

		// The second send posts without signIn, using the keys saved by the first. The server has
		// still issued only one token.
		FacebookSender next = send(pic.getPath(), "again");
		await(() -> next.isFinishing());
		assertEquals("again", fb.posts.get(1).message);
		assertEquals(1, fb.tokens.size());

		// The saved token expires: the post fails and is told, and the next send signs in again.
		fb.tokens.clear();
		FacebookSender stale = send(pic.getPath(), "late");
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("페이스북 글쓰기 실패", ShadowToast.getTextOfLatestToast());
		assertFalse(stale.isFinishing());
		FacebookSender retry = send(pic.getPath(), "late");
		signIn();
		await(() -> retry.isFinishing());
		assertEquals("late", fb.posts.get(2).message);
	}

	@Test
	public void nonImageAttachmentShowsToastAndPostsNothing() {
		// A .txt attachment is refused before any dialog opens: only a toast appears and nothing
		// is posted.
		send("/sdcard/notes.txt", "hi");
		assertEquals("페이스북은 이미지 파일만 첨부할 수 있습니다.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(fb.posts.isEmpty());
	}

	@Test
	public void signInErrorShowsAuthFailToast() throws Exception {
		// An empty path still reaches the sign-in dialog. Stopping the server first makes signIn's
		// fetch fail, so the client reports the error and the authentication-failure toast
		// appears.
		send("", "hi");
		web.stop();
		signIn();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("페이스북 인증 실패", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelAndBackCloseTheScreen() {
		// Both Cancel and Back finish the screen without sending anything.
		FacebookSender sender = Robolectric.buildActivity(FacebookSender.class).setup().get();
		sender.findViewById(R.id.facebookCancelText).performClick();
		assertTrue(sender.isFinishing());
		sender = Robolectric.buildActivity(FacebookSender.class).setup().get();
		sender.onBackPressed();
		assertTrue(sender.isFinishing());
	}
}
