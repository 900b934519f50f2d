/*
 * Checked exception with no fields and only the default constructor.
 */
package com.lorsania.exception;

public class NoRoleException extends Exception {
}
