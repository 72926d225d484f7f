package love.messages.sms.collection.entry;

/**
 * Theme type and the keyboard and message packages, as saved locally or read by Gson from the
 * theme server's JSON (keys type, keyboard, message).
 */
public class ThemeTypeInformation {
    public String type;
    public String keyboard;
    public String message;

    @Override
    public String toString() {
        return "type=" + type + ", keyboard=" + keyboard + ", message=" + message;
    }
}
