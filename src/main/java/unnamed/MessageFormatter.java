package unnamed;

public class MessageFormatter {

    /**
     * The pattern with each {name} replaced by the value.
     */
    public static String format(String name, String pattern, String value) {
        return pattern.replace("{" + name + "}", value);
    }
}
