/*
 * Marker base that makes subclasses serializable, with a fixed version id of 1.
 */
package com.lorsania.entity.base;

import java.io.Serializable;

/**
 * Base of the entities.
 */
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
