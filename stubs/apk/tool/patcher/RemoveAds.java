// Stand-in for apk.tool.patcher.RemoveAds, markers a patch tool left where ad requests and shows
// were cut out of the first commit's code: they do nothing.
package apk.tool.patcher;

public class RemoveAds {
    public static void Zero() {
    }

    public static void Zero_2() {
    }
}
