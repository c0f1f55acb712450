/*
 * Checks Request ordering, traffic-stats tagging and toString through a subclass that fixes its
 * priority.
 */
package com.android.volley;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
	private static final String URL = "http://example.com/a";

	/** 호출자가 만드는 Request 의 하위 클래스. */
	private static class PriorityRequest extends Request {
		private final e priority;

		PriorityRequest(String url, e priority) {
			super(0, url, null);
			this.priority = priority;
		}

		@Override public e getPriority() {
			return priority;
		}
	}

	private static Request request(e priority, int sequence) {
		return new PriorityRequest(URL, priority).setSequence(sequence);
	}

	@Test public void higherPriorityThenLowerSequenceFirst() {
		// Sorting puts higher priority first and, within NORMAL, the lower sequence 1 before 2.
		Request low = request(e.LOW, 0), late = request(e.NORMAL, 2), early = request(e.NORMAL, 1),
		        immediate = request(e.IMMEDIATE, 3);
		List<Request> requests = Arrays.asList(low, late, immediate, early);
		// Arrays.asList is fixed-size but still allows this in-place sort.
		Collections.sort(requests);
		assertEquals(Arrays.asList(immediate, early, late, low), requests);
	}

	@Test public void trafficStatsTagIsTheHostsHashCode() {
		assertEquals("example.com".hashCode(), new PriorityRequest(URL, e.NORMAL).getTrafficStatsTag());
		// A URL with no host, whether empty or a bare word, yields tag 0 rather than a hash.
		assertEquals(0, new PriorityRequest("", e.NORMAL).getTrafficStatsTag());
		assertEquals(0, new PriorityRequest("no-host", e.NORMAL).getTrafficStatsTag());
	}

	@Test public void toStringMarksCancel() {
		Request request = request(e.HIGH, 7);
		// The expected text is the URL, the hex host hash, the priority name and the sequence;
		// only the leading box changes, from blank to X, after cancel.
		String rest = URL + " 0x" + Integer.toHexString("example.com".hashCode()) + " HIGH 7";
		assertEquals("[ ] " + rest, request.toString());
		request.cancel();
		assertEquals("[X] " + rest, request.toString());
	}
}
