/*
 * Collects timestamped event markers for a request; the enabled flag is read once when the class
 * loads, so later log-level changes don't affect it.
 */
package com.android.volley;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 요청의 이벤트 로그.
 */
public class l {
	/** 이벤트 로그를 남길지 여부. "Volley" 태그가 VERBOSE 로 로깅 가능할 때 남긴다. */
	public static boolean enabled = Log.isLoggable("Volley", Log.VERBOSE);

	/** 남겨진 마커들. 이름, 스레드 ID, 시각의 순서이다. */
	private final List<String> markers = new ArrayList<String>();

	/** 스레드 ID 와 현재 시각을 붙여 마커를 추가한다. */
	public synchronized void add(String name, long threadId) {
		// elapsedRealtime counts from boot, so marker times keep increasing even if the wall clock
		// is changed.
		markers.add(name + " " + threadId + " " + SystemClock.elapsedRealtime());
	}
}
