package global.utility;

import android.content.Context;

public class AppUtility {

    /**
     * The text cut to at most max characters, for log lines.
     */
    public static String limitString(String text, int max) {
        return text.length() <= max ? text : text.substring(0, max);
    }

    /**
     * The id of the named resource in the app's package, or 0 when there is none.
     */
    public static int getResourceIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
