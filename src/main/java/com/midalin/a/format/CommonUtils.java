/*
 * Static helpers for rounding a decimal string, moving an EditText cursor to its end, and reading
 * an InputStream into a byte array.
 */
package com.midalin.a.format;

import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

public class CommonUtils
{
	public static String formatDecimal(String source, String format)
	{
		BigDecimal bg = new BigDecimal(source);
		// The scale is the digit count after the point in the format, e.g. source 2.345 with
		// format 0.00 gives scale 2 and, rounding half up, 2.35.
		int scale = new BigDecimal(format).scale();
		// 4 = BigDecimal.ROUND_HALF_UP
		return bg.setScale(scale, 4).toString();
	}

	public static void moveCursorToEnd(EditText text)
	{
		String content = text.getText().toString();
		if ((content != null) && (!"".equals(content)))
			text.setSelection(content.toCharArray().length);
	}

	public static byte[] readAllBytes(InputStream stream)
	{
		ByteArrayOutputStream outStream = null;
		try {
			outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = stream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
		} catch (IOException e) {
			// After a read error the bytes read so far are still returned, and the stream is
			// closed in either case.
			e.printStackTrace();
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return outStream.toByteArray();
	}
}
