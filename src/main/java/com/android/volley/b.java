package com.android.volley;

/**
 * 요청의 Cache entry.
 */
public class b {
}
