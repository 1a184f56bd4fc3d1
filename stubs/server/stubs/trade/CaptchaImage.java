/*
 * Turns a code of digits 0-9 into PNG bytes: each digit is drawn from its 5x7 bit rows, scaled
 * threefold and shifted up or down by at most one pixel at random, over a light background with
 * scattered noise pixels, and then each row gets a zero filter byte and is deflated into IDAT
 * between the IHDR and IEND chunks.
 */
package stubs.trade;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Part of the replacement for the trade module's servers (see TradeServer), run by the tests and the start command:
 * draws a captcha code of digits as a PNG image (a 5x7 dot font, scaled, on a light background with a few noise
 * dots), written with the JDK's zip classes alone, so no font or AWT is needed.
 */
public final class CaptchaImage {
    private static final int[][] DIGITS = {
            {0x0E, 0x11, 0x13, 0x15, 0x19, 0x11, 0x0E}, {0x04, 0x0C, 0x04, 0x04, 0x04, 0x04, 0x0E},
            {0x0E, 0x11, 0x01, 0x02, 0x04, 0x08, 0x1F}, {0x1F, 0x02, 0x04, 0x02, 0x01, 0x11, 0x0E},
            {0x02, 0x06, 0x0A, 0x12, 0x1F, 0x02, 0x02}, {0x1F, 0x10, 0x1E, 0x01, 0x01, 0x11, 0x0E},
            {0x06, 0x08, 0x10, 0x1E, 0x11, 0x11, 0x0E}, {0x1F, 0x01, 0x02, 0x04, 0x08, 0x08, 0x08},
            {0x0E, 0x11, 0x11, 0x0E, 0x11, 0x11, 0x0E}, {0x0E, 0x11, 0x11, 0x0F, 0x01, 0x02, 0x0C}};
    private static final int SCALE = 3;
    private static final int CELL = 6 * SCALE;

    private CaptchaImage() {
    }

    public static byte[] png(String code, Random random) throws IOException {
        int width = code.length() * CELL + 2 * SCALE * 2;
        int height = 7 * SCALE + 2 * SCALE * 2;
        int[] rgb = new int[width * height];
        java.util.Arrays.fill(rgb, 0xEEF2F8);
        for (int i = 0; i < width * height / 12; i++) {
            rgb[random.nextInt(rgb.length)] = 0xB0B8C8;
        }
        int[] inks = {0x1A3C8C, 0x8C1A2E, 0x1F6B2A, 0x5A2A8C};
        for (int n = 0; n < code.length(); n++) {
            int[] glyph = DIGITS[code.charAt(n) - '0'];
            int x0 = 2 * SCALE + n * CELL;
            int y0 = 2 * SCALE + random.nextInt(3) - 1;
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if ((glyph[row] & (0x10 >> col)) == 0) {
                        continue;
                    }
                    for (int dy = 0; dy < SCALE; dy++) {
                        for (int dx = 0; dx < SCALE; dx++) {
                            int x = x0 + col * SCALE + dx;
                            int y = y0 + row * SCALE + dy;
                            if (y >= 0 && y < height) {
                                rgb[y * width + x] = inks[n % inks.length];
                            }
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < height; y++) {
                z.write(0);
                for (int x = 0; x < width; x++) {
                    int c = rgb[y * width + x];
                    z.write(c >> 16);
                    z.write(c >> 8);
                    z.write(c);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt(data.length);
        d.write(name);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
