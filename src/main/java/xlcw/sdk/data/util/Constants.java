/*
 * Holds the placeholder province and city pair used when nothing is saved.
 */
package xlcw.sdk.data.util;

public class Constants {
    public static final String[] PROVINCE_OTHER = new String[] { "0", "0" };
}
