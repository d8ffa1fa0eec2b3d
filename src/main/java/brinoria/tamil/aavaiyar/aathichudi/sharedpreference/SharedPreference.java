package brinoria.tamil.aavaiyar.aathichudi.sharedpreference;

import android.content.Context;

public class SharedPreference {

    // Reads an int from the app's preferences; 0 when the key was never set.
    public int getInt(Context context, String key) {
        // All callers share one preference file named after the package.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(key, 0);
    }
}
