package com.android.volley;

/**
 * 요청의 retry 정책.
 */
public interface f {
}
