package text;

/**
 * Stand-in for a Unicode to Zawgyi Myanmar text converter. No served package does that
 * conversion, and its rule tables would outgrow the one confirm message that uses it, so this
 * stand-in hands the text back as it is.
 */
public class TextConverter {
    public static String convert(String text) {
        return text;
    }
}
