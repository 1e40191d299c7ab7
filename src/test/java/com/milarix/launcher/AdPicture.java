package com.milarix.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The ads' picture in the tests: a 30 x 20 PNG, a size no placeholder of the app has.
 */
public final class AdPicture {
	static final int WIDTH = 30, HEIGHT = 20;

	public static byte[] png() throws IOException {
		byte[] rows = new byte[HEIGHT * (1 + WIDTH * 3)];
		Deflater deflater = new Deflater();
		deflater.setInput(rows);
		deflater.finish();
		byte[] packed = new byte[rows.length + 64];
		int size = deflater.deflate(packed);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		new DataOutputStream(header).writeInt(WIDTH);
		new DataOutputStream(header).writeInt(HEIGHT);
		header.write(new byte[] {8, 2, 0, 0, 0});
		chunk(data, "IHDR", header.toByteArray());
		chunk(data, "IDAT", java.util.Arrays.copyOf(packed, size));
		chunk(data, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(body);
		out.writeInt(body.length);
		out.writeBytes(type);
		out.write(body);
		out.writeInt((int) crc.getValue());
	}

	/** Whether the view shows the ad's picture (not a placeholder). */
	public static boolean shows(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == WIDTH;
	}
}
