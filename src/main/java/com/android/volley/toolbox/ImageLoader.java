/*
 * Loads images for listeners. Each request is keyed by its size limits and URL and answered at
 * once from a HashMap used only on the main thread. On a miss, the image is fetched and
 * downsampled on one background thread, and the bitmap or the error is posted back to the main
 * looper. Because the executor is single-threaded, misses load one at a time in call order.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView.ScaleType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * URL 의 이미지를 백그라운드에서 로딩하여 메모리에 캐시하고, 메인 스레드에서 리스너에 전달한다.
 */
public class ImageLoader {
	/** URL 과 크기별로 로딩된 이미지. 메인 스레드에서만 다룬다. */
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	/** 이미지를 읽는 백그라운드 스레드. */
	private final Executor executor = Executors.newSingleThreadExecutor();

	/** 응답을 메인 스레드로 전달하는 핸들러. */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 이미지를 요청한다. 캐시된 이미지 혹은 null 로 즉시 응답하고,
	 * 캐시되지 않았다면 로딩한 이미지 혹은 error 로 다시 응답한다.
	 * 취소된 컨테이너에는 더 이상 응답하지 않는다.
	 */
	public f get(final String url, final i listener, final int maxWidth, final int maxHeight, ScaleType scaleType) {
		// For 2x2 limits and URL u the key is "2x2 u", so the same URL cached at different sizes
		// gets separate entries.
		final String key = maxWidth + "x" + maxHeight + " " + url;
		final f container = new f(url, cache.get(key));
		// The immediate answer always arrives before any loading starts, carrying the cached
		// bitmap or null.
		listener.onResponse(container, true);
		if (container.getBitmap() == null) {
			executor.execute(() -> {
				try {
					Bitmap bitmap = decode(url, maxWidth, maxHeight);
					// The cache write and the listener call both happen on the main thread, which
					// keeps the unsynchronized map on one thread; the bitmap is cached even if the
					// container was canceled.
					handler.post(() -> {
						cache.put(key, bitmap);
						if (!container.canceled) {
							container.bitmap = bitmap;
							listener.onResponse(container, false);
						}
					});
				} catch (IOException e) {
					handler.post(() -> {
						if (!container.canceled) {
							listener.onErrorResponse(e);
						}
					});
				}
			});
		}
		return container;
	}

	/** URL 의 이미지를 읽어, 최대 크기가 있으면 그 크기를 덮는 한 inSampleSize 로 줄여 디코딩한다. */
	private static Bitmap decode(String url, int maxWidth, int maxHeight) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = new URL(url).openStream()) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
		}
		byte[] data = out.toByteArray();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Doubles the sample size while halving once more still covers every nonzero limit: an 8x6
		// image with 2x2 limits passes at 1 (4>=2, 3>=2) and fails at 2 (6/4=1), giving
		// inSampleSize 2 and a 4x3 bitmap.
		while ((maxWidth != 0 || maxHeight != 0)
		        && (maxWidth == 0 || options.outWidth / (options.inSampleSize * 2) >= maxWidth)
		        && (maxHeight == 0 || options.outHeight / (options.inSampleSize * 2) >= maxHeight)) {
			options.inSampleSize *= 2;
		}

		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (bitmap == null) {
			throw new IOException("Cannot decode the image at " + url);
		}
		return bitmap;
	}
}
