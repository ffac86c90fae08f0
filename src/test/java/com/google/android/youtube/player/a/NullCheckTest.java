/*
 * Plain JUnit test, without the Robolectric runner, of a call given a reference and a message
 * argument.
 */
package com.google.android.youtube.player.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class NullCheckTest {
    @Test
    public void returnsTheReferenceAndThrowsWithTheMessageForNull() {
        Object reference = new Object();
        assertSame(reference, a.a(reference, "unused"));
        try {
            // fail() is reached only if no NullPointerException escapes; the expected message "42"
            // is the integer passed, turned into text.
            a.a(null, 42);
            fail();
        } catch (NullPointerException e) {
            assertEquals("42", e.getMessage());
        }
    }
}
