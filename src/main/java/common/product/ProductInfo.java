/*
 * Holds fixed build strings: a version and a flavor suffix, which getTagPrefix joins between a
 * fixed word and a trailing underscore.
 */
package common.product;

public class ProductInfo {

    public static String getVersion() {
        return "27";
    }

    public static String getFlavorSuffix() {
        String suffix = "_lite";
        return suffix;
    }

    /**
     * With the current suffix this yields "alterel_lite_".
     */
    public static String getTagPrefix() {
        return "alterel" + getFlavorSuffix() + "_";
    }
}
