package love.messages.sms.collection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/***
 * Derives the key for the encrypted category contents from the launcher icon.
 */
public class CryptoKeys {
    /**
     * Read as "AES" for both the key spec and Cipher.getInstance.
     */
    public static final byte[] algorithmBytes = new byte[] {'A', 'E', 'S'};

    /**
     * Get key string.
     *
     * @param context The application context
     * @param digest The hex digest of the launcher icon
     * @return The key used for decrypting the category contents
     */
    public static String extractKey(Context context, String digest) {
        // The digest must have at least 19 characters. For example, "0123456789abcdef0123" gives
        // "3456789abcdef012".
        context.getResources();
        // Characters 3 to 18 of the digest
        return digest.substring(3, 19);
    }

    /**
     * Hex string of the launcher icon
     *
     * @param context The application context
     * @param icon Not used
     * @return The hex string of the launcher icon as PNG
     */
    public static String launcherIconHash(Context context, int icon) {
        // The digest is taken from PNG bytes re-encoded from the decoded bitmap, not from the
        // stored resource file.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return toHex(bos.toByteArray());
    }

    public static String toHex(byte[] buf) {
        StringBuffer result = new StringBuffer(2*buf.length);
        if (buf != null) {
            for ( int i = 0; i < buf.length; i++ ) {
                int x = buf[i];
                // Maps signed bytes to 0..255, and odd-length hex gets a leading zero. For
                // example, -1 gives "ff" and 10 gives "0a".
                if (x < 0) x = 256 + x;
                String s = Integer.toHexString(x);
                if (s.length()%2==1) s = "0"+s;
                result.append( s );
            }
        }
        return result.toString();
    }
}
