package com.solraren.saasyzjg.printer;

public class PrinterCommands {

	public static final byte[] CRLF_NEWLINE = {13, 10};
	public static final byte[] CHINESE_MODE_ON = {28, 38};
	public static final byte[] CHINESE_MODE_OFF = {28, 46};
	public static final byte[] INITIALIZE = {27, 64};
	public static final byte[] ITALIC_ON = {27, 52};
	public static final byte[] ITALIC_OFF = {27, 53};
	public static final byte[] BOLD_ON = {27, 69};
	public static final byte[] BOLD_OFF = {27, 70};
	public static final byte[] DOUBLE_STRIKE_ON = {27, 71};
	public static final byte[] DOUBLE_STRIKE_OFF = {27, 72};
	public static final byte[] UNDERLINE_THIN = new byte[]{27, '(', '-', 3, '\u0000', '\u0001', '\u0001', '\u0001'};
	public static final byte[] UNDERLINE_THICK = new byte[]{27, '(', '-', 3, '\u0000', '\u0001', '\u0001', '\u0005'};
	public static final byte[] UNDERLINE_OFF = new byte[]{27, '(', '-', 3, '\u0000', '\u0001', '\u0001', '\u0000'};
	public static final byte[] DOUBLE_WIDTH_ON = new byte[]{27, 'W', '\u0001'};
	public static final byte[] DOUBLE_WIDTH_OFF = new byte[]{27, 'W', '\u0000'};
	public static final byte[] CHINESE_DOUBLE_WIDTH_ON = {28, 87, 1};
	public static final byte[] CHINESE_DOUBLE_WIDTH_OFF = {28, 87, 0};
	public static final byte[] CHINESE_DOUBLE_HEIGHT_ON = new byte[]{28, '!', 8};
	public static final byte[] CHINESE_FONT_NORMAL = new byte[]{28, '!', '\u0000'};
	public static final byte[] FORM_FEED = new byte[]{12};
	public static final byte[] CHINESE_FLIP_ON = {28, 118, 1};
	public static final byte[] CHINESE_FLIP_OFF = {28, 118, 0};

	public static final byte[] FONT_DOUBLE_HEIGHT = {28, 33, 4};
	public static final byte[] FONT_DOUBLE_WIDTH = {28, 33, 8};
	public static final byte[] FONT_DOUBLE_WIDTH_HEIGHT = {28, 33, 12};

	public static final byte[] FONT_NORMAL = {28, 33, 0};
	public static final byte[] SMALL_FONT = {27, 33, 32};
	public static final byte[] BOLD_FONT_MODE = {27, 33, 16};

	public static final byte[] FONT_MODE_48 = new byte[]{27, '!', 48};

	public static final byte[] FONT_MODE_RESET = new byte[]{27, '!', '\u0000'};

}
