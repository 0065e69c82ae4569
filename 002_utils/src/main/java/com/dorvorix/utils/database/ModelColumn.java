package com.dorvorix.utils.database;

import java.io.Serializable;

/**
 * Table column with title and field name
 *
 */

@SuppressWarnings("serial")
class ModelColumn implements Serializable {
	/**
	 * Display title; it starts equal to the field name and may be changed independently.
	 */
	public String title;
	public String field;
	/**
	 * Both title and field start as the given name.
	 */
	public ModelColumn(String field) {
		title = field;
		this.field = field;
	}
	@Override
	public String toString() {
		return title;
	}
}
