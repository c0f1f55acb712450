package com.android.volley;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Base class for all network requests.
 */
public abstract class Request implements Comparable<Request> {

	/** 이벤트 로그. */
	private final l eventLog = l.enabled ? new l() : null;

	/** 요청 method. */
	private final int method;
	/** 요청 URL. */
	private final String url;
	/** error 리스너. */
	private final h errorListener;
	/** 이 요청에 대한 순서 번호(tie-breaker). */
	private Integer sequence;
	/** retry 정책. */
	private f retryPolicy;
	private j requestQueue;
	/** 요청을 캐싱할지 여부. */
	private boolean shouldCache = true;
	/** 요청이 취소되었다면 true. */
	private boolean canceled = false;
	/** response 가 전달되었다면 true. */
	private boolean delivered = false;
	/** 이 요청에 대한 Cache entry. */
	private b cacheEntry = null;
	/** URL 의 호스트로부터 계산된 태그. */
	private final int trafficStatsTag;

	/**
	 * @param method   요청 method
	 * @param url      요청의 URL
	 * @param listener error 리스너
	 */
	public Request(int method, String url, h listener) {
		// Every request starts with the default retry policy from c, so retryPolicy is never null
		// unless a caller later passes null to setRetryPolicy.
		this.method = method;
		this.url = url;
		this.errorListener = listener;
		setRetryPolicy(new c());

		// The tag is computed once here; url is final, so the tag always matches the URL.
		trafficStatsTag = findTrafficStatsTag(url);
	}

	/** URL 의 호스트 hashCode 를 반환한다. URL 이나 호스트가 없으면 0 을 반환한다. */
	private static int findTrafficStatsTag(String url) {
		// A null or empty URL, or one with no host, yields 0.
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			if (uri != null) {
				String host = uri.getHost();
				if (host != null) {
					return host.hashCode();
				}
			}
		}
		return 0;
	}

	/** URL 의 호스트로부터 계산된 태그를 반환한다. */
	public int getTrafficStatsTag() {
		return trafficStatsTag;
	}

	/**
	 * 요청의 우선 순위. 요청 간의 순서를 결정하는 데 사용된다.
	 */
	public e getPriority() {
		return e.NORMAL;
	}

	/** 요청을 취소된 상태로 표시한다. */
	public void cancel() {
		canceled = true;
	}

	/** 요청이 캐싱되는지 반환한다. */
	public final boolean shouldCache() {
		return shouldCache;
	}

	/** 우선 순위가 높은 요청이 앞에 오도록 비교한다. */
	@Override public int compareTo(Request other) {
		e left = this.getPriority();
		e right = other.getPriority();

		// 높은 우선 순위가 첫번째로 유지되도록 한다.
		// 우선 순위가 같으면 시퀀스가 낮은 요청이 먼저 처리된다.
		return left == right ? this.sequence - other.sequence : right.ordinal() - left.ordinal();

	}

	/** 이 요청의 시퀀스 번호를 적용한다. */
	public final Request setSequence(int sequence) {
		this.sequence = sequence;
		return this;
	}

	/** retry 정책을 설정한다. */
	public Request setRetryPolicy(f retryPolicy) {
		this.retryPolicy = retryPolicy;
		return this;
	}

	public Request setRequestQueue(j requestQueue) {
		this.requestQueue = requestQueue;
		return this;
	}

	/** 이벤트 로그에 현재 스레드 ID 와 함께 매세지를 추가한다. */
	public void addMarker(String tag) {
		// The log exists only when l.enabled was true at construction, so this guard keeps it from
		// being touched while null.
		if (l.enabled) {
			eventLog.add(tag, Thread.currentThread().getId());
		}
	}

	/** 요청의 URL을 반환한다. */
	public String getUrl() {
		return url;
	}

	/** 요청의 URL 을 그대로 반환한다. */
	public String c() {
		return getUrl();
	}

	@Override public String toString() {
		// The hex tag lets log lines be matched by host.
		String trafficStatsTag = "0x" + Integer.toHexString(getTrafficStatsTag());
		return (canceled ? "[X] " : "[ ] ") + getUrl() + " " + trafficStatsTag + " " +
		        getPriority() + " " + sequence;
	}
}
