/*
 * Decodes an HTTP response body into a Bitmap sized for a target view, saves a response body to a
 * file, and builds error objects for connection, server and parse failures. decodeBitmap reads the
 * whole body into memory and calls calculateTargetSize twice, with the width and height arguments
 * swapped, to get the output size. It then uses calculateInSampleSize to pick a power-of-two
 * decode step and isLargerThan to decide whether a final scale pass is needed.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.NetworkOnMainThreadException;
import android.widget.ImageView;

import com.meizu.s.a_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

import app.util.ApiResponse;
import app.util.HttpResponse2;

import app.http.Response;

import app.io.IoUtils;

/**
 * Bitmap decoding, file download and network error helpers.
 */
public class BitmapLoader {
    /**
     * A null bitmap counts as not larger, which keeps decodeBitmap from scaling a failed decode.
     */
    public static boolean isLargerThan(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return false;
        } else {
            return bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight;
        }
    }

    /**
     * Doubles the step while the doubled value still fits within the smaller of the width and
     * height ratios, giving the largest power of two not above that ratio. For a 4000x3000 image
     * and a 1000x1000 target the ratios are 4 and 3; 2 fits and 4 does not, so the result is 2.
     */
    public static int calculateInSampleSize(int rawWidth, int rawHeight, int targetWidth, int targetHeight) {
        float sampleSize = 1.0F;

        while(true) {
            float doubled = sampleSize * 2.0F;
            if (!(doubled <= Math.min((double)rawWidth / targetWidth, (double)rawHeight / targetHeight))) {
                return (int)sampleSize;
            }

            sampleSize = doubled;
        }
    }

    /**
     * Returns one dimension; decodeBitmap gets the other by calling again with each width/height
     * pair swapped. For desired 200x0 and raw 800x400, the width call returns 200 and the height
     * call computes 400 * (200 / 800) = 100, keeping the aspect ratio.
     */
    public static int calculateTargetSize(int desiredWidth, int desiredHeight, int rawBitmapWidth, int rawBitmapHeight, ImageView.ScaleType scaleType) {

        if (desiredWidth  == 0 && desiredHeight == 0) { //do not re-calculate if both width and height is zero
            return rawBitmapWidth;
        }

        if (scaleType == ImageView.ScaleType.FIT_XY) {
            return (desiredWidth == 0) ? rawBitmapWidth : desiredWidth;
        }

        if (desiredWidth == 0) {
            return (int)((double)rawBitmapWidth * ((double)desiredHeight / (double)rawBitmapHeight));
        } else if (desiredHeight == 0) {
            return desiredWidth;
        } else {
            double targetRatio = (double)rawBitmapHeight / (double)rawBitmapWidth;
            // With both sides given, CENTER_CROP picks the size that covers the box, and other
            // scale types pick the one that fits inside it. For desired 100x100 and raw 400x200,
            // CENTER_CROP yields 200x100 and the others yield 100x50.
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                return (desiredWidth * targetRatio) < (double)desiredHeight ? (int)((double)desiredHeight / targetRatio) : desiredWidth;
            } else {
                return (desiredWidth * targetRatio) > (double)desiredHeight ? (int)((double)desiredHeight / targetRatio) : desiredWidth;
            }

        }
    }

    /**
     * Returns the same object it was given, so the call can be used inline.
     */
    public static a_2 markConnectionError(a_2 error) {
        error.b("connectionError");
        error.a(0);
        error.a(error.getMessage());
        return error;
    }

    public static a_2 applyServerError(a_2 error, HttpResponse2 httpResponse, int errorCode) {
        // The parsed object replaces the argument, so the code and label are set on whatever
        // parseNetworkError returns.
        error = httpResponse.parseNetworkError(error);
        error.a(errorCode);
        error.b("responseFromServerError");
        return error;
    }

    public static String getMimeType(String path) {
        // Looks up the type by file-name extension in the JDK's built-in map; an unknown extension
        // falls back to the generic binary type.
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(path);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }

        return contentType;
    }

    public static a_2 fromException(Exception exception) {
        a_2 error = new a_2(exception);
        // A NetworkOnMainThreadException gets its own label, separate from every other connection
        // failure.
        error.b(exception instanceof NetworkOnMainThreadException ? "networkOnMainThreadError" : "connectionError");
        error.a(0);
        return error;
    }

    public static ApiResponse<Bitmap> decodeBitmap(Response response, int desiredWidth, int desiredHeight, Bitmap.Config config, ImageView.ScaleType scaleType) {
        byte[] bytes = new byte[0];

        try {
            // If reading fails, the array stays empty, decoding then gives null, and the method
            // returns a parse error instead of throwing.
            bytes = IoUtils.buffer(response.body().source()).readByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (desiredWidth == 0 && desiredHeight == 0) {
            options.inPreferredConfig = config;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } else {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int rawWidth = options.outWidth;
            int rawHeight = options.outHeight;
            int targetWidth = calculateTargetSize(desiredWidth, desiredHeight, rawWidth, rawHeight, scaleType);
            int targetHeight = calculateTargetSize(desiredHeight, desiredWidth, rawHeight, rawWidth, scaleType);
            options.inJustDecodeBounds = false;
            // Sampling cuts memory by a power of two first; the scale pass that follows trims the
            // result to the exact target, because sampling alone can leave it larger.
            options.inSampleSize = calculateInSampleSize(rawWidth, rawHeight, targetWidth, targetHeight);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            if (isLargerThan(bitmap, targetWidth, targetHeight)) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                // The unscaled bitmap is recycled to free its pixel memory as soon as the scaled
                // copy replaces it.
                bitmap.recycle();
                bitmap = scaled;
            }
        }

        return bitmap == null ? ApiResponse.ofError(markParseError(new a_2(response))) : ApiResponse.ofResult(bitmap);
    }

    /**
     * Creates the directory if it is missing, then copies the body in 2048-byte chunks, truncating
     * any file with the same name. On failure both streams are closed and the caught error is
     * rethrown; on success they are closed after the flush.
     */
    public static void downloadToFile(Response response, String dirPath, String fileName) throws IOException {
        InputStream input = null;
        FileOutputStream output = null;
        byte[] buffer = new byte[2048];

        try {
            input = response.body().byteStream();
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, fileName);
            output = new FileOutputStream(file);

            int read;
            while((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }

            output.flush();
        } catch (Throwable e) {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

            throw e;
        }

        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static a_2 markParseError(a_2 error) {
        error.a(0);
        error.b("parseError");
        error.a(error.getMessage());
        return error;
    }
}
