/*
 * Mutable int box whose public value field callers access directly.
 */
package com.solraren.saasyzjg.printer;

public class IntHolder {

	public int value;

	public IntHolder(int value) {
		this.value = value;
	}

}
