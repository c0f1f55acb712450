/*
 * Drives NetworkImageView against a real ImageLoader under Robolectric, serving PNGs from a
 * temporary folder by file URL. Because the loader decodes on its own thread and answers through
 * the main looper, each test polls with await, which idles the main looper between sleeps. Views
 * are laid out at 2x2 with a default image, so the size limit and the fallback are known.
 */
package com.android.volley.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkImageViewTest {
	/**
	 * Two distinct framework color resources, told apart by constant state in assertShows.
	 */
	private static final int DEFAULT_IMAGE = android.R.color.darker_gray;
	private static final int ERROR_IMAGE = android.R.color.holo_red_dark;

	@Rule public TemporaryFolder folder = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();
	private final ImageLoader imageLoader = new ImageLoader();

	/** 8x6 PNG 파일을 만들고 그 URL 을 반환한다. */
	private String image() throws Exception {
		File file = folder.newFile("image.png");
		try (OutputStream out = new FileOutputStream(file)) {
			// An 8x6 size lets the 2x2 view exercise sampling: the loader halves it once to 4x3.
			Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.toURI().toString();
	}

	/** 보완 이미지를 가진 2x2 뷰. URL 이 없으므로 레이아웃 후 보완 이미지를 표시한다. */
	private NetworkImageView view() {
		NetworkImageView view = new NetworkImageView(context, null);
		view.setDefaultImageResId(DEFAULT_IMAGE);
		view.layout(0, 0, 2, 2);
		return view;
	}

	/** 백그라운드 로딩의 응답이 메인 스레드에 전달될 때까지 기다린다. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Gives up after 500 tries of 10 ms, about five seconds, without failing; the assertion
		// that follows then reports the timeout.
		for (int n = 0; n < 500 && !done.getAsBoolean(); n++) {
			Thread.sleep(10);
			// Runs whatever the loader has posted to the main looper so far.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static boolean showsBitmap(NetworkImageView view) {
		return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
	}

	private void assertShows(int resId, NetworkImageView view) {
		assertSame(context.getDrawable(resId).getConstantState(), view.getDrawable().getConstantState());
	}

	@Test public void loadsTheUrlIntoTheView() throws Exception {
		String url = image();
		NetworkImageView view = view();
		view.setImageUrl(url, imageLoader);
		// Before the load finishes, the immediate null answer leaves the default image shown.
		assertShows(DEFAULT_IMAGE, view);
		await(() -> showsBitmap(view));
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// Sampled down by 2, the smallest that still covers the 2x2 view.
		assertEquals(4, bitmap.getWidth());
		assertEquals(3, bitmap.getHeight());

		// The loaded image is cached: another view of that size shows it at once.
		NetworkImageView other = view();
		other.setImageUrl(url, imageLoader);
		// The same Bitmap instance proves a cache hit, delivered synchronously inside setImageUrl
		// with no await.
		assertSame(bitmap, ((BitmapDrawable) other.getDrawable()).getBitmap());
	}

	@Test public void failedUrlShowsTheErrorImage() throws Exception {
		NetworkImageView view = view();
		view.setErrorImageResId(ERROR_IMAGE);
		// A file URL to a nonexistent file makes openStream throw IOException, which reaches
		// onErrorResponse.
		view.setImageUrl(new File(folder.getRoot(), "missing.png").toURI().toString(), imageLoader);
		await(() -> view.getDrawable().getConstantState() == context.getDrawable(ERROR_IMAGE).getConstantState());
		assertShows(ERROR_IMAGE, view);
	}

	@Test public void changedOrEmptiedUrlCancelsTheOldRequest() throws Exception {
		String url = image();
		NetworkImageView changed = view();
		changed.setImageUrl(url, imageLoader);
		// The new URL fails with no error image set, so only the old request could show a bitmap.
		changed.setImageUrl(new File(folder.getRoot(), "missing.png").toURI().toString(), imageLoader);
		NetworkImageView emptied = view();
		emptied.setImageUrl(url, imageLoader);
		emptied.setImageUrl(null, imageLoader);

		// The loader answers in order, so once this later request is shown the others have answered.
		NetworkImageView later = view();
		later.setImageUrl(url, imageLoader);
		await(() -> showsBitmap(later));
		// Both views would show a bitmap if a canceled container still received its answer; they
		// keep the default image instead.
		assertShows(DEFAULT_IMAGE, changed);
		assertShows(DEFAULT_IMAGE, emptied);
	}
}
