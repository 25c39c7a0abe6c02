/*
 * Checked exception for receipt errors, with an optional detail message.
 */
package com.solraren.saasyzjg.exception;

public class ReceiptException extends Exception {

	public ReceiptException() {
		super();
	}

	public ReceiptException(String msg) {
		super(msg);
	}

}
