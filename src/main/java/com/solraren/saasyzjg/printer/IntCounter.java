/*
 * Mutable int box; callers read and write its public value field directly.
 */
package com.solraren.saasyzjg.printer;

public class IntCounter {

	public int value;
	
	public IntCounter(int value) {
		this.value = value;
	}

}
