/*
 * Priority levels a request reports; the tests sort IMMEDIATE requests ahead of LOW ones.
 */
package com.android.volley;

/**
 * 요청의 우선 순위. 낮은 것부터 높은 것의 순서이다.
 */
public enum e {
	LOW,
	NORMAL,
	HIGH,
	IMMEDIATE
}
