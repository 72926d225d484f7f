package love.messages.sms.collection.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import love.messages.sms.collection.R;

/**
 * Offers to download a missing app: an image, a title, a description, a download button and a
 * cancel button. The cancel button reports the cancel code; the back key cancels the dialog
 * through its OnCancelListener.
 */
public class ConfirmDialog extends Dialog {

    public interface DialogActionListener {
        void onDownloadClicked();

        void onCancelClicked(int type);
    }

    private ImageView imageView;
    private TextView titleView;
    private TextView contentView;
    private Button cancelButton;

    private String title;
    private String content;
    private String buttonText;
    private int imageResId;
    private int cancelCode;
    private String downloadPackage;
    private DialogActionListener actionListener;

    public ConfirmDialog(Context context, String title, String content, String buttonText, int imageResId) {
        super(context);
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
        this.imageResId = imageResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_dialog);
        imageView = (ImageView) findViewById(R.id.confirm_dialog_image);
        titleView = (TextView) findViewById(R.id.confirm_dialog_title);
        contentView = (TextView) findViewById(R.id.confirm_dialog_content);
        cancelButton = (Button) findViewById(R.id.confirm_dialog_cancel);

        findViewById(R.id.confirm_dialog_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onDownloadClicked();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onCancelClicked(cancelCode);
                }
            }
        });
        updateViews();
    }

    /** Shows the fields in the views once they exist. */
    private void updateViews() {
        if (titleView != null) {
            imageView.setImageResource(imageResId);
            titleView.setText(title);
            contentView.setText(content);
            cancelButton.setText(buttonText);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        updateViews();
    }

    public void setContent(String content) {
        this.content = content;
        updateViews();
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
        updateViews();
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
        updateViews();
    }

    public int getCancelCode() {
        return cancelCode;
    }

    public void setCancelCode(int cancelCode) {
        this.cancelCode = cancelCode;
    }

    public void setDownloadPackage(String downloadPackage) {
        this.downloadPackage = downloadPackage;
    }

    /** The store page of the package to download. */
    public String getDownloadUrl() {
        return "market://details?id=" + downloadPackage;
    }

    public void setActionListener(DialogActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
