/*
 * Reads a whole file into one byte array sized from File.length(); readFully throws EOFException
 * if fewer bytes arrive than that length.
 */
package in.co.valnenix.voltas.Host;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AppHelper {

    public static byte[] getFile(Context context, File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        return data;
    }
}
