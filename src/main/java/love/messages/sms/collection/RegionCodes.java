package love.messages.sms.collection;

public class RegionCodes {
    /**
     * Plain constants with no behavior; declaration order gives ordinal values 0 to 3.
     */
    public enum RegionCode {
        KO, MO ,MK ,MM
    }
}
