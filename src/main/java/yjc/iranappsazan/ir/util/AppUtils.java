/*
 * Static helpers used across screens, sharing no state, so they can be called in any order. They
 * log errors under one tag, read assets as text, play the default notification sound, load or hide
 * images according to a saved preference, and make blocking HTTP calls. Both text readers drain
 * their stream through readAll and copy, which read in 8 KB chunks and close the input at end of
 * stream.
 */
package yjc.iranappsazan.ir.util;

import android.content.Context;
import android.media.RingtoneManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUtils {

    /**
     * Every error goes out under the single tag "yjc" with its stack trace, so all app errors can
     * be filtered together.
     */
    public static void logError(String where, Exception e) {
        Log.e("yjc", where, e);
    }

    /**
     * Reads a whole asset as UTF-8 text; an unreadable asset gives an empty string.
     */
    public static String readTextFile(Context context, String assetName) {
        try {
            // readAll closes the asset stream once it reaches the end, and the bytes are decoded
            // as UTF-8.
            return new String(readAll(context.getAssets().open(assetName)), "UTF-8");
        } catch (IOException e) {
            logError("asset " + assetName, e);
            return "";
        }
    }

    public static void playNotificationSound(Context context) {
        // Looks up the user's current default notification sound on every call; nothing is cached.
        RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
    }

    /**
     * Loads the image into the view while "newsImage" in the "setting" preferences is on (the
     * default); otherwise, or without an address, the view is hidden.
     */
    public static void showImage(ImageView view, String address) {
        Context context = view.getContext();
        // The address must not be null; an empty address hides the view, just as turning images
        // off does.
        if (address.length() > 0
                && context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("newsImage", true)) {
            view.setVisibility(View.VISIBLE);
            // Visibility is set in both branches because an earlier call may have hidden this same
            // view. Picasso fills the view later, once the image has loaded.
            Picasso.with(context).load(address).into(view);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * GETs the address, or POSTs the body to it when there is one, and returns the answer as text.
     * An answer other than 200 throws.
     */
    public static String http(String address, InputStream body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            // Times are in milliseconds: 10 s to connect and 30 s between reads, so an unreachable
            // server ends in an IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (body != null) {
                // setDoOutput makes HttpURLConnection send a POST; without a body the request
                // stays a GET.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                copy(body, out);
                // The body has to be fully written and closed before getResponseCode sends the
                // request and waits for the answer.
                out.close();
            }
            // Any status but 200, even 201 or 204, throws an IOException whose message is the
            // address, a colon and the code.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException(address + ": " + connection.getResponseCode());
            return new String(readAll(connection.getInputStream()), "UTF-8");
        } finally {
            // Runs on success and on every exception, after the answer has been read into memory.
            connection.disconnect();
        }
    }

    /**
     * The whole input is held in memory as one byte array before it is decoded.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads 8192 bytes at a time until read reports end of stream, then closes the input and
        // leaves the output open for the caller.
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        in.close();
    }
}
