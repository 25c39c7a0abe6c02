/*
 * Checked exception for receipt format errors, with an optional detail message.
 */
package com.solraren.saasyzjg.exception;

public class ReceiptFormatException extends Exception {

	public ReceiptFormatException() {
		super();
	}

	public ReceiptFormatException(String msg) {
		super(msg);
	}

}
