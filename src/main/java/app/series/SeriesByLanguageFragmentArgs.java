/*
 * Wraps the one navigation argument its screen takes: a "page" string kept in a private map.
 * fromBundle is the only way to build an instance. It copies "page" from the bundle, or puts
 * "main" if the bundle lacks the key, so a missing key and an explicit null value give different
 * results. equals, hashCode and toString each work from that value alone.
 */
package app.series;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SeriesByLanguageFragmentArgs implements NavArgs {
    private final HashMap args = new HashMap();

    @SuppressWarnings("unchecked")
    private SeriesByLanguageFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static SeriesByLanguageFragmentArgs fromBundle(@NonNull Bundle bundle) {
        SeriesByLanguageFragmentArgs __result = new SeriesByLanguageFragmentArgs();
        // The bundle gets this class's loader before any value is read from it, so parcelled
        // contents resolve against the app's classes.
        bundle.setClassLoader(SeriesByLanguageFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("page")) {
            String page;
            page = bundle.getString("page");
            __result.args.put("page", page);
        } else {
            // The default applies only when the key is absent, not when it is present with a null
            // value.
            __result.args.put("page", "main");
        }
        return __result;
    }

    @Nullable
    public String getPage() {
        return (String) args.get("page");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        SeriesByLanguageFragmentArgs that = (SeriesByLanguageFragmentArgs) object;
        if (this.args.containsKey("page") != that.args.containsKey("page")) {
            return false;
        }
        if (getPage() != null ? !getPage().equals(that.getPage()) : that.getPage() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Starts from 1 and folds in the page hash with the usual multiplier of 31. A null page
        // adds 0, giving a hash of 31.
        result = 31 * result + (getPage() != null ? getPage().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SeriesByLanguageFragmentArgs{"
                + "page=" + getPage()
                + "}";
    }
}
