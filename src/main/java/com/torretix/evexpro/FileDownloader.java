/*
 * Copies the body of a URL into a local file using HttpURLConnection. The download and the user
 * feedback are kept separate. downloadFile blocks on network and file I/O and returns a boolean.
 * showResult takes that same boolean and turns it into a short toast. Failures are never thrown to
 * the caller; they are only printed and reported as false.
 */
package com.torretix.evexpro;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {

    /**
     * Writes the body to outputFile, copied in 1 MiB chunks. Errors are printed, not rethrown;
     * answers whether the whole body was written.
     */
    public static boolean downloadFile(String fileURL, File outputFile) {
        try {


            URL u = new URL(fileURL);
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            // An HTTP error status makes getInputStream throw, with FileNotFoundException for 404.
            // That lands in the catches below, and the method returns false.
            c.connect();
            InputStream in = c.getInputStream();
            FileOutputStream f = new FileOutputStream(outputFile);
            int len1 = 0;
            byte[] buffer = new byte[1024 * 1024];
            // read returns -1 at end of stream, which ends the loop. Each pass writes only the
            // len1 bytes actually read, not the whole 1 MiB buffer.
            while ((len1 = in.read(buffer)) > 0) {
                f.write(buffer, 0, len1);
            }
            f.close();
            in.close();
            c.disconnect();
            return true;

        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (MalformedURLException me) {
            me.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        }
        return false;
    }

    /** Tells the user how a download ended: complete, or the generic error message. */
    public static void showResult(Context context, boolean done) {
        // On failure the generic some_error string resource is shown, and the method returns
        // before the completion log and toast.
        if (!done) {
            Toast.makeText(context, context.getString(R.string.some_error), Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("Download complete", "----------");
        Toast.makeText(context, "Download complete, please check your Storage", Toast.LENGTH_SHORT).show();
    }
}
