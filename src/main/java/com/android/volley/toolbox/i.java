/*
 * Applies loader answers to a NetworkImageView, choosing the loaded bitmap, then the default
 * image, and showing the error image on failure.
 */
package com.android.volley.toolbox;

/**
 * NetworkImageView 의 이미지 응답 리스너.
 */
public class i {
	private final NetworkImageView view;

	/** 레이아웃 중에 요청했다면 true. */
	private final boolean isInLayoutPass;

	i(NetworkImageView view, boolean isInLayoutPass) {
		this.view = view;
		this.isInLayoutPass = isInLayoutPass;
	}

	/** 이미지를 표시하고, 없으면 보완 이미지를 표시한다. */
	void onResponse(f container, boolean isImmediate) {
		// 레이아웃 중에는 이미지를 설정하지 않고 레이아웃이 끝난 뒤로 미룬다.
		if (isImmediate && isInLayoutPass) {
			// Reposted with isImmediate false, so the retry on the view's queue takes the bitmap
			// or default branch instead of looping.
			view.post(() -> onResponse(container, false));
		}
		else if (container.getBitmap() != null) {
			view.setImageBitmap(container.getBitmap());
		}
		else if (view.defaultImageResId != 0) {
			view.setImageResource(view.defaultImageResId);
		}
	}

	/** error 이미지가 있으면 표시한다. */
	void onErrorResponse(Exception error) {
		if (view.errorImageResId != 0) {
			view.setImageResource(view.errorImageResId);
		}
	}
}
