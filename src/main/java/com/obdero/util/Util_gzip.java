/*
 * Turns UTF-8 text into a GZIP byte array and back; each method closes its GZIP stream in a
 * finally block, even when writing or reading fails.
 */
package com.obdero.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP compression of UTF-8 text, for request bodies sent with "Content-Encoding: gzip".
 */
public class Util_gzip {

    public static byte[] compress(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        try {
            gzip.write(text.getBytes("UTF-8"));
        } finally {
            // Closing finishes the GZIP data and writes its trailer, so the bytes must be taken
            // only after this.
            gzip.close();
        }
        return bytes.toByteArray();
    }

    public static String uncompress(byte[] data) throws IOException {
        GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            // Copies up to 4096 bytes per read until read reports the end of the stream.
            for (int n; (n = gzip.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } finally {
            gzip.close();
        }
        return out.toString("UTF-8");
    }
}
