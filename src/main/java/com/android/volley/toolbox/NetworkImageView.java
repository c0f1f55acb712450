package com.android.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

/**
 * 이미지를 로딩, 캐시 그리고 디스플레이 네트워크를 통해 이미지를 쉽게 다루는 방법을 제공한다.
 */
public class NetworkImageView extends ImageView {
	/** 로딩할 이미지의 URL. */
	private String url;

	/** 로드중에 네트워크 이미지를 대신해 표시할 로컬 리소스 보완 이미지. */
	int defaultImageResId;

	/** 로컬 리소스 error 이미지. */
	int errorImageResId;

	/** 이미지를 로딩하는 데 사용하는 ImageLoader. */
	private ImageLoader imageLoader;

	/** 현재 로딩중인 이미지 요청. */
	private f imageContainer;

	public NetworkImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 보완 이미지가 있으면 표시하고, 없으면 이미지를 비운다. */
	private void setDefaultImageOrNull() {
		if (defaultImageResId != 0) {
			setImageResource(defaultImageResId);
		}
		else {
			setImageBitmap(null);
		}
	}

	/** 새로운 이미지가 필요하다면 이미지를 로딩한다. */
	void loadImageIfNecessary(final boolean isInLayoutPass) {
		int width = getWidth();
		int height = getHeight();
		ScaleType scaleType = getScaleType();

		boolean wrapWidth = false, wrapHeight = false;
		if (getLayoutParams() != null) {
			wrapWidth = getLayoutParams().width == LayoutParams.WRAP_CONTENT;
			wrapHeight = getLayoutParams().height == LayoutParams.WRAP_CONTENT;
		}

		// 뷰의 크기가 없고 양쪽 모두 wrap_content 도 아니라면 로딩하지 않는다.
		boolean isFullyWrapContent = wrapWidth && wrapHeight;
		// A zero-sized view that is not wrap_content on both sides has not been laid out yet.
		// onLayout calls this again once it has a size.
		if (width == 0 && height == 0 && !isFullyWrapContent) {
			return;
		}

		// URL 이 비어 있다면, 진행 중인 요청을 취소하고 뷰를 기본 이미지로 재설정한다.
		if (TextUtils.isEmpty(url)) {
			// The in-flight request for the old URL is cancelled so its result cannot overwrite
			// the default image.
			if (imageContainer != null) {
				imageContainer.cancel();
				imageContainer = null;
			}
			setDefaultImageOrNull();
			return;
		}

		// 컨테이너의 URL 이 현재 URL 과 같다면, Request 를 할 필요가 없다.
		if (imageContainer != null && imageContainer.getRequestUrl() != null) {
			// Returning here stops every layout pass from issuing the same request again.
			if (imageContainer.getRequestUrl().equals(url)) {
				return;
			}
			else {
				// URL 이 변경되었으므로 이전 요청을 취소하고 재설정을 해야 한다.
				imageContainer.cancel();
				// The default image is shown until the new URL's result arrives.
				setDefaultImageOrNull();
			}
		}

		// wrap_content 인 방향은 최대 크기를 0 으로 전달한다.
		int maxWidth  = wrapWidth  ? 0 : width;
		int maxHeight = wrapHeight ? 0 : height;

		// Request 한다!
		imageContainer = imageLoader.get(
		        url, new i(this, isInLayoutPass), maxWidth, maxHeight, scaleType);
	}

	@Override protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	@Override protected void onDetachedFromWindow() {
		if (imageContainer != null) {
			// 진행 중인 요청을 취소한다.
			imageContainer.cancel();
			// Dropping the reference here lets a later reattach load afresh through onLayout.
			setImageBitmap(null); // 비사용시에 메모리를 해제할 수 있도록 bitmap 레퍼런스를 제거한다.
			imageContainer = null;
		}
		super.onDetachedFromWindow();
	}

	/*
	 * 레이아웃이 끝나면 필요한 경우 이미지를 로딩한다.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Passing true tells the response handler that this call came from a layout pass.
		loadImageIfNecessary(true /* isInLayoutPass */);
	}

	/** 로딩할 이미지의 URL 과 ImageLoader 를 설정하고, 필요하면 이미지를 로딩한다. */
	public void setImageUrl(String url, ImageLoader imageLoader) {
		this.url = url;
		this.imageLoader = imageLoader;
		loadImageIfNecessary(false);
	}

	/**
	 * This does not reload. It takes effect on the next load or reset.
	 */
	public void setDefaultImageResId(int defaultImageResId) {
		this.defaultImageResId = defaultImageResId;
	}

	public void setErrorImageResId(int errorImageResId) {
		this.errorImageResId = errorImageResId;
	}
}
