package com.android.volley;

/**
 * 모든 요청이 처음 가지는 기본 retry 정책.
 */
public class c implements f {
}
