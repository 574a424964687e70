/*
 * Stream helpers for reading a whole stream into bytes or a string and for closing without
 * throwing; of the two readers, only convertStreamToString closes its input.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IOUtil {


    static public byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        // Reads one byte per call until end of stream; the input is left open and read errors
        // propagate.
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }

    public static void closeStream(Closeable closeable) {
        if (closeable == null) {
            // Null is a no-op and a failed close is swallowed, so this can run in finally blocks
            // after a failed open.
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }

    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so lines are joined with no separator and
                // "a\nb" yields "ab". Text is decoded in the platform default charset, and a read
                // error returns what was read so far.
                sb.append(line);
            }
        } catch (IOException e) {
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }
}
