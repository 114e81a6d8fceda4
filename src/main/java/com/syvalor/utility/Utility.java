/*
 * Static helpers that the screens share, built on one private preference store, a Volley queue
 * kept in static fields, and the dialog, toast and QR-code APIs of Android and ZXing. String reads
 * return null and boolean reads return false for a missing key, and the tests treat those values
 * as "not stored". The queue and the context it was built from live for the whole process, and
 * only addRequestQueue creates or replaces them. Dialog results reach callers through the two
 * listener interfaces, called from the button handlers.
 */
package com.syvalor.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syvalor.R;

/**
 * Shared helpers: one preference store, dialogs and toasts, the API base URL, the app's single
 * Volley queue, read-only fields and QR codes.
 */
public class Utility {
    /**
     * Name of the preference file; every helper goes through preferences(), so all keys share this
     * one store.
     */
    private static final String PREFERENCES = "com.syvalor.preferences";
    /**
     * Null until the first addRequestQueue call, then reused by every later request.
     */
    private static RequestQueue requestQueue;
    /**
     * The application context the current queue was built with; a different one makes
     * addRequestQueue build a new queue.
     */
    private static Context queueContext;

    /**
     * Callback for okDialog's only button; that dialog cannot be cancelled, so this is the only
     * way it closes.
     */
    public interface OkListener {
        void onOk();
    }

    /**
     * Gets true for Yes and false for No; confirmDialog sets no cancel listener, so dismissing it
     * with Back calls neither.
     */
    public interface ConfirmListener {
        void onDialogCompleted(boolean answer);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key, so getStringPreference returns null for it again.
     */
    public static void putPreference(Context context, String key, String value) {
        // apply() writes to disk in the background, but a get made right after already sees the
        // new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void putPreference(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getStringPreference(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static boolean getBooleanPreference(Context context, String key) {
        // A key that was never written reads as false, so a flag such as a guest marker is off
        // until someone sets it.
        return preferences(context).getBoolean(key, false);
    }

    public static void info(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showDialog(Context context, String title, String message) {
        // The OK button has no listener and only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public static void okDialog(Context context, String title, String message, final OkListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs after the dialog's own dismiss handling, from the main thread's
                        // click dispatch.
                        listener.onOk();
                    }
                })
                .show();
    }

    public static void confirmDialog(Context context, String title, String message, final ConfirmListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogCompleted(true);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogCompleted(false);
                    }
                })
                .show();
    }

    /**
     * The API base URL, ending in "/", from the api_url string.
     */
    public static String getUrl(Context context) {
        return context.getString(R.string.api_url);
    }

    /**
     * Queues the request on the app's one queue, made on first use for the application.
     */
    public static void addRequestQueue(Context context, Request<?> request) {
        // The application context stays the same for the life of the process, so the queue does
        // not hold on to an activity.
        Context application = context.getApplicationContext();
        // A new application object, as a fresh test environment brings, gets a new queue instead
        // of one bound to the old application.
        if (requestQueue == null || queueContext != application) {
            requestQueue = Volley.newRequestQueue(application);
            queueContext = application;
        }
        requestQueue.add(request);
    }

    /** The key listener goes first: removing it makes the field focusable again. */
    public static void setEditTextReadOnly(EditText editText) {
        editText.setKeyListener(null);
        editText.setFocusable(false);
        // With focus off and the cursor hidden, a tap neither raises the keyboard nor shows a
        // caret.
        editText.setCursorVisible(false);
    }

    /**
     * Black modules on white, or null when the text cannot be encoded.
     */
    public static Bitmap generateQRCode(String text, int width, int height) {
        try {
            // The returned matrix can be larger than the size asked for when the code needs more
            // modules, so the bitmap below is sized from the matrix and not from width and height.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
            // Two colours only, so RGB_565 is enough and needs half the memory of ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
