/*
 * Stand-in for the shrunk support library's alert dialog. Its builder a_2 hands on to the
 * framework's android.app.AlertDialog.Builder.
 */
package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c {
    public static class a_2 {
        private final AlertDialog.Builder builder;

        public a_2(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** Title. */
        public a_2 a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** Message. */
        public a_2 b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** Cancelable. */
        public a_2 a(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /** Positive button. */
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** Create. */
        public AlertDialog b() {
            return builder.create();
        }
    }
}
