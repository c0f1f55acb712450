package com.android.volley;

/**
 * 요청의 error 리스너.
 */
public interface h {
}
