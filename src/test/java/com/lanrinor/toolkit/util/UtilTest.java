/*
 * Checks Joiner's three null policies: skip, replace with a given text, or throw
 * NullPointerException when neither is chosen. Also checks that checkDoesNotContainNull returns
 * its argument yet throws when any item is null.
 */
package com.lanrinor.toolkit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class UtilTest {

	@Test
	public void joinerSkipsReplacesOrRefusesNulls() {
		assertEquals("a; b", new Joiner.Builder("; ").skipNulls().build().join("a", null, "b"));
		assertEquals("a,-,1", new Joiner.Builder(',').useForNull("-").build().join(new Object[] { "a", null, 1 }));
		assertThrows(NullPointerException.class, () -> new Joiner.Builder(",").build().join("a", null));
	}

	@Test
	public void checkDoesNotContainNullChecksEachItem() {
		final String[] items = { "a", "b" };
		// assertEquals compares two arrays by reference, so this passes only when the very array
		// passed in comes back.
		assertEquals(items, Preconditions.checkDoesNotContainNull(items));
		assertThrows(NullPointerException.class, () -> Preconditions.checkDoesNotContainNull("a", null));
	}
}
