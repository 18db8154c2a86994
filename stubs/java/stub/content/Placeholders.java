// Stand-in for the content and update servers (test class path only): the bytes it serves that
// aren't files under stubs/data, made from the catalogue's numbers: solid-colour PNG images, APK
// archives and the speed-test file.
package stub.content;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Placeholders {

    private Placeholders() {
    }

    /** A PNG of w x h pixels, all of one colour given as "#RRGGBB". */
    static byte[] png(String colour, int w, int h) throws IOException {
        int rgb = Integer.parseInt(colour.substring(1), 16);
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                deflater.write(row);
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, w);
        writeInt(header, h);
        header.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /** An APK-shaped archive naming the package and version, padded to about sizeKb. */
    static byte[] apk(String packageName, String versionName, int sizeKb) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry about = new ZipEntry("stand-in.txt");
            about.setTime(0);
            zip.putNextEntry(about);
            zip.write(("stand-in package " + packageName + " " + versionName + "\n").getBytes(StandardCharsets.UTF_8));
            ZipEntry payload = new ZipEntry("payload.bin");
            payload.setTime(0);
            zip.putNextEntry(payload);
            zip.write(noise(packageName + versionName, sizeKb));
        }
        return out.toByteArray();
    }

    /** sizeKb of bytes that don't compress, the same for the same seed. */
    static byte[] noise(String seed, int sizeKb) {
        byte[] bytes = new byte[sizeKb * 1024];
        new Random(seed.hashCode()).nextBytes(bytes);
        return bytes;
    }

    static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, data.length);
        out.write(typeBytes);
        out.write(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
