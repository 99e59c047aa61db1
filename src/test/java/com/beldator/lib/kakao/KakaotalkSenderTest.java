package com.beldator.lib.kakao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KakaotalkSenderTest {

	@Test
	public void sendsKakaolinkWithImageAndRefusesOthers() throws Exception {
		// KakaoTalk as installed: an activity taking kakaolink sends with an image.
		ComponentName kakao = new ComponentName("com.kakao.talk", "com.kakao.talk.activity.SendActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("kakaolink");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(kakao);
		// Registers the activity and its filter in Robolectric's package manager, so a kakaolink
		// image send can resolve to it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(kakao, filter);
		File dir = Environment.getExternalStorageDirectory();
		File picture = new File(dir, "page.png");
		// Three bytes are enough: only the file's existence and its Uri are checked, never its
		// contents.
		Files.write(picture.toPath(), new byte[] {1, 2, 3});

		KakaotalkSender sender = open(picture.getPath());
		Intent sent = shadowOf(sender).getNextStartedActivity();
		Uri link = sent.getData();
		assertEquals("kakaolink", link.getScheme());
		assertEquals("com.kakao.android.image", link.getQueryParameter("appid"));
		assertEquals("2.0", link.getQueryParameter("appver"));
		assertTrue(link.getQueryParameter("msg").startsWith("Kakaotalk upload test : "));
		assertEquals("image/*", sent.getType());
		assertEquals(Uri.fromFile(picture), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		// A caller's legacy charset keeps the message's text.
		CKakaoLink legacy = new CKakaoLink(new CKakaoData(), sender, "", "com.kakao.android.image", "2.0", "안녕하세요", "", "EUC-KR");
		assertEquals("안녕하세요", legacy.getData().getQueryParameter("msg"));

		// Neither notes.txt nor gone.png, which were never written, leads to an activity start.
		assertNull(shadowOf(open(new File(dir, "notes.txt").getPath())).getNextStartedActivity());
		assertNull(shadowOf(open(new File(dir, "gone.png").getPath())).getNextStartedActivity());
	}

	private static KakaotalkSender open(String imagePath) {
		return Robolectric.buildActivity(KakaotalkSender.class, new Intent().putExtra("ImagePath", imagePath)).setup().get();
	}
}
