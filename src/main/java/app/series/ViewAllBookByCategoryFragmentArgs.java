/*
 * Reads the navigation arguments page, catId and catName from a Bundle into a map, filling in a
 * default for each missing key. Typed getters read the map back, and equals, hashCode and toString
 * compare and print the three values. The private constructor leaves fromBundle as the only way to
 * build an instance.
 */
package app.series;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ViewAllBookByCategoryFragmentArgs implements NavArgs {
    /**
     * fromBundle always puts all three keys, so the containsKey checks in equals match for every
     * instance it creates.
     */
    private final HashMap arguments = new HashMap();

    private ViewAllBookByCategoryFragmentArgs() {
    }

    @NonNull
    public static ViewAllBookByCategoryFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ViewAllBookByCategoryFragmentArgs __result = new ViewAllBookByCategoryFragmentArgs();
        // The class loader is set before any value is read from the bundle.
        bundle.setClassLoader(ViewAllBookByCategoryFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("page")) {
            String page;
            // If the key is present but holds null, page stays null, which is why getPage is
            // nullable even though the default is "main".
            page = bundle.getString("page");
            __result.arguments.put("page", page);
        } else {
            __result.arguments.put("page", "main");
        }
        if (bundle.containsKey("catId")) {
            int catId;
            catId = bundle.getInt("catId");
            __result.arguments.put("catId", catId);
        } else {
            // A missing category id becomes 0.
            __result.arguments.put("catId", 0);
        }
        if (bundle.containsKey("catName")) {
            String catName;
            catName = bundle.getString("catName");
            __result.arguments.put("catName", catName);
        } else {
            __result.arguments.put("catName", "wzcomic");
        }
        return __result;
    }

    public int getCatId() {
        // Unboxes the Integer stored by fromBundle.
        return (int) arguments.get("catId");
    }

    @Nullable
    public String getCatName() {
        return (String) arguments.get("catName");
    }

    @Nullable
    public String getPage() {
        return (String) arguments.get("page");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ViewAllBookByCategoryFragmentArgs that = (ViewAllBookByCategoryFragmentArgs) object;
        if (arguments.containsKey("page") != that.arguments.containsKey("page")) {
            return false;
        }
        if (getPage() != null ? !getPage().equals(that.getPage()) : that.getPage() != null) {
            return false;
        }
        if (arguments.containsKey("catId") != that.arguments.containsKey("catId")) {
            return false;
        }
        if (getCatId() != that.getCatId()) {
            return false;
        }
        if (arguments.containsKey("catName") != that.arguments.containsKey("catName")) {
            return false;
        }
        if (getCatName() != null ? !getCatName().equals(that.getCatName()) : that.getCatName() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getPage() != null ? getPage().hashCode() : 0);
        // This follows the usual 31-multiplier pattern. A null page, catId 5 and a null catName
        // give 31, then 966, then 29946.
        result = 31 * result + getCatId();
        result = 31 * result + (getCatName() != null ? getCatName().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ViewAllBookByCategoryFragmentArgs{"
                + "page=" + getPage()
                + ", catId=" + getCatId()
                + ", catName=" + getCatName()
                + "}";
    }
}
