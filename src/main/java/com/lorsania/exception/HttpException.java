/*
 * Subtype of AfinalException that adds no members of its own.
 */
package com.lorsania.exception;

public class HttpException extends AfinalException {

	private static final long serialVersionUID = 1L;
}
