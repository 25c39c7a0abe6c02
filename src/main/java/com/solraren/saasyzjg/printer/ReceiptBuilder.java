/*
 * Builds printer byte streams for two receipts from one PrintColl record: a collection receipt and
 * a transport receipt. Each method reads the printer type from the PrinterManager singleton and
 * parses the record's dates. It then lays out fixed-width text rows and encodes them as GB18030
 * between the Chinese-mode on and off commands. Next it joins the record's pictures into one
 * bitmap strip, encodes that strip for the printer type and appends it, followed by FORM_FEED and
 * INITIALIZE. Both methods return null when a needed date does not parse or the picture stream
 * throws an IOException, and they share no state.
 */
package com.solraren.saasyzjg.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.printer.raster.ByteArrayUtils;
import com.printer.sdk.PrinterConstants.PrinterType;
import com.printer.sdk.PrinterSession;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.model.PrintColl;
import com.solraren.saasyzjg.util.BitmapUtil;
import com.solraren.saasyzjg.util.ObjectKeyUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class ReceiptBuilder {
	
	/**
	 * 构建采样申请单打印数据
	 */
	public static byte[] buildCollectionReceipt(Context context, PrintColl printColl) {
		// The printer type picks the layout: DOT24 gets blank spacer lines between rows, while
		// THERMAL and DOT9 get the rows back to back. Any other type leaves the text part null,
		// and a null type also skips the bitmap encoding.
		PrinterType printType = PrinterManager.getInstance().getPrintType();
		Calendar calApply=null;
		try {
			// If parsing fails, calApply stays null and no print data is built.
			calApply = ObjectKeyUtil.parseCalendar(printColl.getCollectiondate());
		}catch (Exception e) {
			e.printStackTrace();
		}
		if (calApply == null) {
			return null;
		}
		
		String eartag = printColl.getEartag();
        // Eartags are comma-separated, and the number of pieces, not the text length, picks the
        // layout below. For example, "A,B,C" gives 3 pieces. The eartag must be non-null, because
        // split is called on it.
        String[] eartagArray = printColl.getEartag().split(",");

        // 耳标过长时在第64个字符处换行并缩进对齐, 超过12个耳标时原样打印
        if (eartagArray.length <= 4) {
            // Up to four tags stay on one line with two CRLFs added, so "A,B" becomes
            // "A,B\r\n\r\n".
            eartag = printColl.getEartag() + "\r\n" + "\r\n";
        } else if (eartagArray.length > 8 && eartagArray.length <= 12) {
            // The first 64 characters form the first line; shorter text stays whole in str1.
            String str1 = eartag.substring(0, Math.min(64, eartag.length()));
            // str2 holds the remainder and is empty when the whole text fits in 64 characters.
            String str2 = eartag.substring(str1.length(), eartag.length());
            StringBuffer sbTemp1 = new StringBuffer(str1);
            StringBuffer sbTemp2 = new StringBuffer(str2);
            // The break is appended at the end of str1; on str2 it goes at offset 64, or at the
            // end if str2 is shorter.
            String eartag1 = sbTemp1.replace(str1.length(), str1.length(), "\r\n          " + "                ").toString();
            String eartag2 = sbTemp2.replace(Math.min(64, sbTemp2.length()), Math.min(64, sbTemp2.length()), "\r\n          " + "                ").toString();
            // Example: 150 characters gives the first 64 plus a break, then the next 64 plus a
            // break, then the last 22. The break is CRLF followed by 26 spaces of indent.
            eartag = eartag1 + eartag2;
        } else if (eartagArray.length <= 8) {
            StringBuffer tempSb = new StringBuffer(eartag);
            // Five to eight tags get one indented break at character 64, or at the end when
            // shorter, plus a trailing CRLF. For example, 70 characters gives 64, the break, the
            // last 6, then CRLF.
            eartag = tempSb.replace(Math.min(64, tempSb.length()), Math.min(64, tempSb.length()), "\r\n          " + "                ").toString() + "\r\n";
        }
		
		// close accumulates the command stream while data receives the finished text part. The
		// other arrays hold each row's GB18030 bytes.
		byte[] close = null;
		byte[] data = null;
		byte[] print_area = null;
		byte[] farm = null;
		byte[] eartags = null;
		byte[] diechen = null;
		
		StringBuilder area = new StringBuilder();
		area.append("             ");
		// %-Ns left-justifies and pads with spaces to N characters but never truncates, so a
		// longer value pushes every later field on the row to the right. For example, %-11s on a
		// 4-character area name adds 7 spaces.
		area.append(String.format("%-11s", printColl.getAreaname()));
		area.append(String.format("%-12s", printColl.getVillage()));
		area.append(calApply.get(Calendar.YEAR));
		area.append("     ");
		// Calendar.MONTH counts from 0, hence the +1, so January prints as 1. Year, month and day
		// are not zero-padded, so one-digit and two-digit values shift what follows.
		area.append(calApply.get(Calendar.MONTH) + 1);
		area.append("     ");
		area.append(calApply.get(Calendar.DAY_OF_MONTH));
		area.append("\r\n");
		// Farm row: farm, contact and ID number are padded to 23, 13 and 24 characters. The mobile
		// comes last and gets a trailing space.
		StringBuilder farms = new StringBuilder();
		farms.append("         ");
		farms.append(String.format("%-23s", printColl.getFarm()));
		farms.append(String.format("%-13s", printColl.getContacts()));
		farms.append(String.format("%-24s", printColl.getIdnumber()));
		farms.append(printColl.getMobile());
		farms.append(" ");
		farms.append("\r\n");
		// Death row: animal and death number are padded to 12 characters each and the reason to
		// 40, with the insurance number last.
		StringBuilder deathINfo = new StringBuilder();
		deathINfo.append("           ");
		deathINfo.append(String.format("%-12s", printColl.getAnimal()));
		deathINfo.append(String.format("%-12s", printColl.getDeathnumber()));
		deathINfo.append(String.format("%-40s", printColl.getDeathreason()));
		deathINfo.append(printColl.getInsurancenumber());
		deathINfo.append("\r\n");
		// The eartag text may already hold the indented breaks added above, so this row can span
		// several printed lines.
		StringBuilder eartagStr = new StringBuilder();
		eartagStr.append("                          ");
		eartagStr.append(eartag);
		eartagStr.append("\r\n");

		// Blank CRLFs set the vertical spacing: five before the area row, four before the farm
		// row, three before the death row, one before the eartags and three after them. Changing
		// any count shifts every later row.
		if (printType == PrinterType.PT_DOT24) {
			close = ByteArrayUtils.concatBytes(close, PrinterCommands.CHINESE_MODE_ON);
			close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));

            print_area = ByteArrayUtils.toGb18030Bytes(area.toString());
            close = ByteArrayUtils.concatBytes(close, print_area);
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            farm = ByteArrayUtils.toGb18030Bytes(farms.toString());
            close = ByteArrayUtils.concatBytes(close, farm);
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            diechen = ByteArrayUtils.toGb18030Bytes(deathINfo.toString());
            close = ByteArrayUtils.concatBytes(close, diechen);
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            eartags = ByteArrayUtils.toGb18030Bytes(eartagStr.toString());
            close = ByteArrayUtils.concatBytes(close, eartags);
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));

            data = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            data = ByteArrayUtils.concatBytes(data, PrinterCommands.CHINESE_MODE_OFF);
		} else if ((printType == PrinterType.PT_THERMAL) || (printType == PrinterType.PT_DOT9)) {
			// THERMAL and DOT9 print the four rows back to back with no spacer lines. The
			// Chinese-mode commands still bracket the text.
			close = ByteArrayUtils.concatBytes(close, PrinterCommands.CHINESE_MODE_ON);
			print_area = ByteArrayUtils.toGb18030Bytes(area.toString());
            close = ByteArrayUtils.concatBytes(close, print_area);
            farm = ByteArrayUtils.toGb18030Bytes(farms.toString());
            close = ByteArrayUtils.concatBytes(close, farm);
            diechen = ByteArrayUtils.toGb18030Bytes(deathINfo.toString());
            close = ByteArrayUtils.concatBytes(close, diechen);
            eartags = ByteArrayUtils.toGb18030Bytes(eartagStr.toString());
            data = ByteArrayUtils.concatBytes(close, eartags);
            data = ByteArrayUtils.concatBytes(data, PrinterCommands.CHINESE_MODE_OFF);
		}
		
		byte[] data2 = null;
		// Pictures are scaled to 150 by 150. null100 is a blank spacer PUSH_LEFT (100) pixels wide
		// and 150 high; it is reused between pictures, so it is recycled only after its third and
		// last use.
		final int PRINT_WIDTH = 150;
        final int PUSH_LEFT = 100;
		InputStream is = null;
		try {
			Bitmap photo1 = BitmapUtil
					.decodeBase64Bitmap(printColl.getPic1());
			// createScaledBitmap throws if decodeBase64Bitmap returned null, so all four pictures must be
			// present.
			Bitmap picture1 = Bitmap.createScaledBitmap(photo1, PRINT_WIDTH,
                    PRINT_WIDTH, true);
			if(photo1 != null && !photo1.isRecycled()){
				photo1.recycle();				
			}
			Bitmap photo2 = BitmapUtil
                    .decodeBase64Bitmap(printColl.getPic2());
			Bitmap picture2 = Bitmap.createScaledBitmap(photo2, PRINT_WIDTH,
                    PRINT_WIDTH, true);
			if(photo2 != null && !photo2.isRecycled()){
				photo2.recycle();				
			}
			Bitmap photo3 = BitmapUtil
                    .decodeBase64Bitmap(printColl.getPic3());
			Bitmap picture3 = Bitmap.createScaledBitmap(photo3, PRINT_WIDTH,
                    PRINT_WIDTH, true);
			if(photo3 != null && !photo3.isRecycled()){
				photo3.recycle();				
			}
			Bitmap photo4 = BitmapUtil
                    .decodeBase64Bitmap(printColl.getPic4());
			Bitmap picture4 = Bitmap.createScaledBitmap(photo4, PRINT_WIDTH,
                    PRINT_WIDTH, true);
			if(photo4 != null && !photo4.isRecycled()){
				photo4.recycle();				
			}
			Bitmap null100 = Bitmap.createBitmap(PUSH_LEFT, PRINT_WIDTH,
					Bitmap.Config.ARGB_8888);
			
			// A blank 330 by 150 bitmap starts the strip. The appends then add picture 1, spacer,
			// picture 2, spacer, picture 3, spacer, picture 4, in that order.
			Bitmap background = Bitmap.createBitmap(330, PRINT_WIDTH, Bitmap.Config.ARGB_8888);
			Bitmap newBitmap = BitmapUtil.appendBitmap(background, picture1);
			// Each bitmap is recycled as soon as the next step no longer needs it, which frees its
			// pixels early. Moving a recycle above its last use would pass a recycled bitmap to
			// appendBitmap.
			if(background != null && !background.isRecycled()){
				background.recycle();				
			}
			if(picture1 != null && !picture1.isRecycled()){
				picture1.recycle();				
			}
			Bitmap input = BitmapUtil.appendBitmap(newBitmap, null100);
			if(newBitmap != null && !newBitmap.isRecycled()){
				newBitmap.recycle();				
			}
			Bitmap input2 = BitmapUtil.appendBitmap(input, picture2);
			if(input != null && !input.isRecycled()){
				input.recycle();				
			}
			if(picture2 != null && !picture2.isRecycled()){
				picture2.recycle();				
			}
			System.gc();
			Bitmap input3 = BitmapUtil.appendBitmap(input2, null100);
			if(input2 != null && !input2.isRecycled()){
				input2.recycle();				
			}
			Bitmap input4 = BitmapUtil.appendBitmap(input3, picture3);
			if(input3 != null && !input3.isRecycled()){
				input3.recycle();				
			}
			if(picture3 != null && !picture3.isRecycled()){
				picture3.recycle();				
			}
			Bitmap input5 = BitmapUtil.appendBitmap(input4, null100);
	
			if(input4 != null && !input4.isRecycled()){
				input4.recycle();				
			}
			if(null100 != null && !null100.isRecycled()){
				null100.recycle();				
			}
			
			Bitmap itf = BitmapUtil.appendBitmap(input5, picture4);
			if(input5 != null && !input5.isRecycled()){
				input5.recycle();
			}
			if(picture4 != null && !picture4.isRecycled()){
				picture4.recycle();
			}
			is = BitmapUtil.toPngStream(itf, 100);
			// itf is recycled right after it is written to the PNG stream at quality 100. The
			// bytes read back are decoded into a fresh bitmap, and that bitmap is the one that
			// gets encoded.
			if(itf != null && !itf.isRecycled()){
				itf.recycle();
			}
			System.gc();
			// The buffer size comes from available(), and a single read call fills it.
			int length = is.available();
			byte[] CMD = new byte[length];
			try {
				is.read(CMD);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A read failure only shows a toast and does not stop the method. Decoding then
				// runs on whatever CMD holds, and if decodeByteArray returns null, no bitmap
				// commands are produced.
				ToastUtil.show(context, context.getString(R.string.file_read_failure));
			}
			Bitmap test = BitmapFactory.decodeByteArray(CMD, 0, CMD.length);
			// When test or printType is null, data2 stays null and only the text part carries
			// content.
			if ((test != null) && (printType != null)) {
				data2 = PrinterSession.encodeBitmap(printType, test);
			}
			// Output order: the text part, then the bitmap commands, then FORM_FEED, with
			// INITIALIZE last.
			close = ByteArrayUtils.concatBytes(data, data2);
			close = ByteArrayUtils.concatBytes(close, PrinterCommands.FORM_FEED);
			data = ByteArrayUtils.concatBytes(close, PrinterCommands.INITIALIZE);
			return data;
		} catch (IOException e1) {
			e1.printStackTrace();
			ToastUtil.show(context, context.getString(R.string.file_open_failure));
			return null;
		}
	}

	/**
	 * 构建出栏转运单打印数据
	 */
	public static byte[] buildTransportReceipt(Context context, PrintColl printColl) {
		// Same flow as buildCollectionReceipt, but with a two-row text part and three pictures. A
		// printer type other than DOT24, THERMAL or DOT9 leaves the text part null.
		PrinterType printType = PrinterManager.getInstance().getPrintType();
		Calendar calApply = null;
		Calendar calTS = null;
		Calendar calTE = null;
		try {
			// All three dates must parse, otherwise no print data is built.
			calApply = ObjectKeyUtil.parseCalendar(printColl.getTransportdate());
			calTS = ObjectKeyUtil.parseCalendar(printColl.getStarttime());
			calTE = ObjectKeyUtil.parseCalendar(printColl.getEndtime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (calApply == null || calTS == null || calTE == null) {
			return null;
		}

			
		byte[] data = null;
		byte[] close = null;
		byte[] data2 = null;
		byte[] print_area = null;
		byte[] out_barn = null;
		
		StringBuilder area = new StringBuilder();
		// The collection point name sits alone on the first row, indented by 20 spaces and not
		// padded.
		area.append("                    ");
		area.append(printColl.getCollectionpointname());
		area.append("\r\n");

		// The second row holds a fixed label, the transport number padded to 10 characters, and
		// then the transport, start and end dates. Each date is printed as year, month+1 and day,
		// separated by runs of 2 to 7 spaces. For example, a March 5 date prints month 3, day 5.
		StringBuilder sbOut = new StringBuilder();
		sbOut.append("             ");
		sbOut.append("育肥猪");
		sbOut.append("      ");
		sbOut.append(String.format("%-10s", printColl.getTransportnumber()));
		sbOut.append(calApply.get(Calendar.YEAR));
		sbOut.append("   ");
		sbOut.append(calApply.get(Calendar.MONTH)+1);
		sbOut.append("  ");
		sbOut.append(calApply.get(Calendar.DAY_OF_MONTH));
		sbOut.append("       ");
		sbOut.append(calTS.get(Calendar.YEAR));
		sbOut.append("   ");
		sbOut.append(calTS.get(Calendar.MONTH)+1);
		sbOut.append("   ");
		sbOut.append(calTS.get(Calendar.DAY_OF_MONTH));
		sbOut.append("     ");
		sbOut.append(calTE.get(Calendar.YEAR));
		sbOut.append("   ");
		sbOut.append(calTE.get(Calendar.MONTH)+1);
		sbOut.append("  ");
		sbOut.append(calTE.get(Calendar.DAY_OF_MONTH));
		sbOut.append("\r\n");
		// DOT24 spacing: seven blank lines before the area row, four before the date row and six
		// after it.
		if (printType == PrinterType.PT_DOT24) {
			close = ByteArrayUtils.concatBytes(close, PrinterCommands.CHINESE_MODE_ON);
			close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));

            print_area = ByteArrayUtils.toGb18030Bytes(area.toString());
            close = ByteArrayUtils.concatBytes(close, print_area);
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            out_barn = ByteArrayUtils.toGb18030Bytes(sbOut.toString());
            close = ByteArrayUtils.concatBytes(close, out_barn);
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));
            close = ByteArrayUtils.concatBytes(close, ByteArrayUtils.toGb18030Bytes("\r\n"));

            data = ByteArrayUtils.concatBytes(close, PrinterCommands.CHINESE_MODE_OFF);
		} else if ((printType == PrinterType.PT_THERMAL) || (printType == PrinterType.PT_DOT9)) {
			// THERMAL and DOT9 print just the two rows back to back.
			close = ByteArrayUtils.concatBytes(close, PrinterCommands.CHINESE_MODE_ON);
			print_area = ByteArrayUtils.toGb18030Bytes(area.toString());
            close = ByteArrayUtils.concatBytes(close, print_area);
            out_barn = ByteArrayUtils.toGb18030Bytes(sbOut.toString());
            close = ByteArrayUtils.concatBytes(close, out_barn);
            data = ByteArrayUtils.concatBytes(close, PrinterCommands.CHINESE_MODE_OFF);
		}
		
		
		// Here the spacer is 130 pixels wide and the blank lead-in is 400 wide, giving blank,
		// picture 1, spacer, picture 2, spacer, picture 3.
		final int PRINT_WIDTH = 150;
        final int PUSH_LEFT = 130;
		InputStream is = null;
		try {
			Bitmap photo1 = BitmapUtil
					.decodeBase64Bitmap(printColl.getPic1());
			Bitmap picture1 = Bitmap.createScaledBitmap(photo1, PRINT_WIDTH,
                    PRINT_WIDTH, true);
			if(photo1 != null && !photo1.isRecycled()){
				photo1.recycle();				
			}
			Bitmap photo2 = BitmapUtil
                    .decodeBase64Bitmap(printColl.getPic2());
			Bitmap picture2 = Bitmap.createScaledBitmap(photo2, PRINT_WIDTH,
                    PRINT_WIDTH, true);
			if(photo2 != null && !photo2.isRecycled()){
				photo2.recycle();				
			}
			Bitmap photo3 = BitmapUtil
                    .decodeBase64Bitmap(printColl.getPic3());
			Bitmap picture3 = Bitmap.createScaledBitmap(photo3, PRINT_WIDTH,
                    PRINT_WIDTH, true);
			if(photo3 != null && !photo3.isRecycled()){
				photo3.recycle();				
			}

			Bitmap null100 = Bitmap.createBitmap(PUSH_LEFT, PRINT_WIDTH,
					Bitmap.Config.ARGB_8888);
			
			Bitmap background = Bitmap.createBitmap(400, PRINT_WIDTH, Bitmap.Config.ARGB_8888);
			Bitmap newBitmap = BitmapUtil.appendBitmap(background, picture1);
			if(background != null && !background.isRecycled()){
				background.recycle();				
			}
			if(picture1 != null && !picture1.isRecycled()){
				picture1.recycle();				
			}
			Bitmap input = BitmapUtil.appendBitmap(newBitmap, null100);
			if(newBitmap != null && !newBitmap.isRecycled()){
				newBitmap.recycle();				
			}
			Bitmap input2 = BitmapUtil.appendBitmap(input, picture2);
			if(input != null && !input.isRecycled()){
				input.recycle();				
			}
			if(picture2 != null && !picture2.isRecycled()){
				picture2.recycle();				
			}
			Bitmap input3 = BitmapUtil.appendBitmap(input2, null100);
			if(input2 != null && !input2.isRecycled()){
				input2.recycle();				
			}
			// null100 is recycled after its second and last use, before picture 3 is appended.
			if(null100 != null && !null100.isRecycled()){
				null100.recycle();				
			}
			Bitmap input4 = BitmapUtil.appendBitmap(input3, picture3);
			if(input3 != null && !input3.isRecycled()){
				input3.recycle();				
			}
			if(picture3 != null && !picture3.isRecycled()){
				picture3.recycle();				
			}
			

			is = BitmapUtil.toPngStream(input4, 100);
			// As in the collection receipt, the strip is recycled once written, and the bytes read
			// back are decoded into the bitmap that gets encoded.
			if(input4 != null && !input4.isRecycled()){
				input4.recycle();
			}
			System.gc();
			int length = is.available();
			byte[] CMD = new byte[length];
			try {
				is.read(CMD);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A read failure only toasts; if the bytes then fail to decode, data2 stays null.
				ToastUtil.show(context, context.getString(R.string.file_read_failure));
			}
			Bitmap test = BitmapFactory.decodeByteArray(CMD, 0, CMD.length);
			if ((test != null) && (printType != null)) {
				data2 = PrinterSession.encodeBitmap(printType, test);
			}
			// Same output order as the collection receipt: text, bitmap commands, FORM_FEED,
			// INITIALIZE.
			close = ByteArrayUtils.concatBytes(data, data2);
			close = ByteArrayUtils.concatBytes(close, PrinterCommands.FORM_FEED);
			data = ByteArrayUtils.concatBytes(close, PrinterCommands.INITIALIZE);
			return data;
		} catch (IOException e1) {
			// A failure here yields null after an open-failure toast, just as an unparsed date
			// does.
			e1.printStackTrace();
			ToastUtil.show(context, context.getString(R.string.file_open_failure));
			return null;
		}
	}
	
}
