package love.messages.sms.collection.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Actions of the confirm dialog's buttons.
 */
public class ConfirmDialogActions {
    /**
     * Opens the store page with ACTION_VIEW.
     */
    public static void openDownload(Context context, String url) {
        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(in);
    }
}
