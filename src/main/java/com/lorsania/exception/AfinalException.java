/*
 * Unchecked, so callers need not declare or catch it; it adds nothing beyond RuntimeException.
 */
package com.lorsania.exception;

/**
 * Unchecked base of the app's exceptions (HttpException).
 */
public class AfinalException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
