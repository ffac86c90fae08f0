/*
 * Returns the reference unchanged when it is not null; otherwise throws NullPointerException with
 * obj as text.
 */
package com.google.android.youtube.player.a;

public final class a
{
    public static <T> T a(final T reference, final Object obj)
    {
        if (reference == null)
            throw new NullPointerException(String.valueOf(obj));

        return reference;
    }
}
