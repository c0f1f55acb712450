/*
 * Handle shared between a caller and the loader: the loader fills bitmap and checks canceled on
 * the main thread before answering.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;

/**
 * 이미지 요청의 컨테이너. 요청 URL 과 로딩된 이미지를 담는다.
 */
public class f {
	/** 요청 URL. */
	private final String url;

	/** 로딩된 이미지. 아직 없으면 null. */
	Bitmap bitmap;

	/** 요청이 취소되었다면 true. */
	boolean canceled = false;

	f(String url, Bitmap bitmap) {
		this.url = url;
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** 요청을 취소한다. 이후의 응답은 전달되지 않는다. */
	public void cancel() {
		canceled = true;
	}

	/** 요청 URL 을 반환한다. */
	public String getRequestUrl() {
		return url;
	}
}
