/*
 * Unchecked wrapper that carries a cause, so callers need no throws clause.
 */
package com.daltevia.abcforkidstracingphonics.svg;

public class SvgException extends RuntimeException {
    public SvgException(Throwable t) {
        super(t);
    }
}
