package com.android.volley;

/**
 * 요청을 처리하는 요청 큐.
 */
public class j {
}
