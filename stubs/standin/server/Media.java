// Stand-in for the app's HTTP API server: tiny page images (PNG) and sentence audio (WAV) made on request.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {
	private Media() {
	}

	/**
	 * A width x height RGB picture in the colour the seed names, with a darker band across the
	 * middle so a page is told apart from an empty view. The colour comes from the text's hash
	 * when none is given.
	 */
	static byte[] png(int width, int height, String colorOrText) throws IOException {
		int rgb = colorOrText.matches("#[0-9a-fA-F]{6}") ? Integer.parseInt(colorOrText.substring(1), 16) : (colorOrText.hashCode() & 0x7f7f7f) | 0x808080;
		int band = (rgb >> 1) & 0x7f7f7f;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < height; y++) {
			raw.write(0);
			int color = y >= height / 3 && y < height * 2 / 3 ? band : rgb;
			for (int x = 0; x < width; x++) {
				raw.write(color >> 16);
				raw.write(color >> 8);
				raw.write(color);
			}
		}
		ByteArrayOutputStream compressed = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(compressed);
		raw.writeTo(deflater);
		deflater.close();

		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream ihdr = new DataOutputStream(header);
		ihdr.writeInt(width);
		ihdr.writeInt(height);
		ihdr.writeByte(8);
		ihdr.writeByte(2);
		ihdr.writeByte(0);
		ihdr.writeByte(0);
		ihdr.writeByte(0);

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(png);
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", compressed.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		out.writeInt(data.length);
		out.write(typeBytes);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		out.writeInt((int) crc.getValue());
	}

	/** 8 kHz 16-bit mono PCM: a soft tone of the given length, its pitch taken from the text. */
	static byte[] wav(int millis, String text) throws IOException {
		int rate = 8000;
		int samples = rate * millis / 1000;
		double frequency = 300 + (text.hashCode() & 0xff);
		ByteArrayOutputStream wav = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(wav);
		out.writeBytes("RIFF");
		out.writeInt(Integer.reverseBytes(36 + samples * 2));
		out.writeBytes("WAVEfmt ");
		out.writeInt(Integer.reverseBytes(16));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeInt(Integer.reverseBytes(rate));
		out.writeInt(Integer.reverseBytes(rate * 2));
		out.writeShort(Short.reverseBytes((short) 2));
		out.writeShort(Short.reverseBytes((short) 16));
		out.writeBytes("data");
		out.writeInt(Integer.reverseBytes(samples * 2));
		for (int i = 0; i < samples; i++) {
			double fade = Math.min(1.0, Math.min(i, samples - i) / (rate * 0.02));
			short value = (short) (Math.sin(2 * Math.PI * frequency * i / rate) * 6000 * fade);
			out.writeShort(Short.reverseBytes(value));
		}
		return wav.toByteArray();
	}
}
