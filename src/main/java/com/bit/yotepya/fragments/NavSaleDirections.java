/*
 * Builds the navigation actions that lead from the sale screen, each a NavDirections pairing an
 * action id from the graph resources with an argument bundle. Three static factories each return a
 * fresh object, and the collection and category ones accept chained setters. getArguments then
 * writes each key it handles, using "main", 0 or "wzcomic" for any that was not set. Arguments
 * live in a per-object map whose keys, not values, decide when a default applies. equals, hashCode
 * and toString read the same map plus the action id.
 */
package com.bit.yotepya.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.bit.yotepya.R;

import java.util.HashMap;

public class NavSaleDirections {
  /**
   * Returns a new object per call; getArguments reads the map only when it is called, so setters
   * take effect up to that point.
   */
  @NonNull
  public static SaleToMyCollectionDirections toMyCollection() {
    return new SaleToMyCollectionDirections();
  }

  @NonNull
  public static SaleToAllSaleSeriesDirections toAllSaleSeries() {
    return new SaleToAllSaleSeriesDirections();
  }

  @NonNull
  public static SaleToAllBookByCatDirections toAllBookByCat() {
    return new SaleToAllBookByCatDirections();
  }

  public static class SaleToMyCollectionDirections implements NavDirections {
    /**
     * Holds page entries set by setPage; an absent key, not a null value, triggers the "main"
     * default.
     */
    private final HashMap arguments = new HashMap();

    private SaleToMyCollectionDirections() {
    }

    /**
     * A null argument is stored, not ignored, so getArguments then puts a null page rather than
     * "main". Returns this for chaining.
     */
    @NonNull
    public SaleToMyCollectionDirections setPage(@Nullable String page) {
      this.arguments.put("page", page);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("page")) {
        String page = (String) arguments.get("page");
        __result.putString("page", page);
      } else {
        __result.putString("page", "main");
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_sale_to_nav_my_collection2;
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
      SaleToMyCollectionDirections that = (SaleToMyCollectionDirections) object;
      // Presence is compared first because getPage hides it: an unset page and setPage(null) both
      // return null here.
      if (arguments.containsKey("page") != that.arguments.containsKey("page")) {
        return false;
      }
      if (getPage() != null ? !getPage().equals(that.getPage()) : that.getPage() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // For page "a": 31 * 1 + "a".hashCode() = 31 + 97 = 128, then 128 * 31 + action id.
      result = 31 * result + (getPage() != null ? getPage().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavSaleToNavMyCollection2(actionId=" + getActionId() + "){"
          + "page=" + getPage()
          + "}";
    }
  }

  public static class SaleToAllSaleSeriesDirections implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Created only by toAllSaleSeries. It offers no setter, so its map stays empty and the bundle
     * carries page "main".
     */
    private SaleToAllSaleSeriesDirections() {
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("page")) {
        String page = (String) arguments.get("page");
        __result.putString("page", page);
      } else {
        __result.putString("page", "main");
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_sale_to_nav_all_sale_series;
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
      SaleToAllSaleSeriesDirections that = (SaleToAllSaleSeriesDirections) object;
      if (arguments.containsKey("page") != that.arguments.containsKey("page")) {
        return false;
      }
      if (getPage() != null ? !getPage().equals(that.getPage()) : that.getPage() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getPage() != null ? getPage().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavSaleToNavAllSaleSeries(actionId=" + getActionId() + "){"
          + "page=" + getPage()
          + "}";
    }
  }

  public static class SaleToAllBookByCatDirections implements NavDirections {
    /**
     * Keys are page, catId and catName, with catId boxed. Getters read straight from here, and
     * only getCatId applies a default.
     */
    private final HashMap arguments = new HashMap();

    private SaleToAllBookByCatDirections() {
    }

    @NonNull
    public SaleToAllBookByCatDirections setPage(@Nullable String page) {
      this.arguments.put("page", page);
      return this;
    }

    @NonNull
    public SaleToAllBookByCatDirections setCatId(int catId) {
      // Boxes the id; a later setCatId call replaces the earlier value under the same key, as any
      // HashMap put does.
      this.arguments.put("catId", catId);
      return this;
    }

    @NonNull
    public SaleToAllBookByCatDirections setCatName(@Nullable String catName) {
      this.arguments.put("catName", catName);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("page")) {
        String page = (String) arguments.get("page");
        __result.putString("page", page);
      } else {
        __result.putString("page", "main");
      }
      if (arguments.containsKey("catId")) {
        // The cast unboxes an Integer that only setCatId writes, so it is never null.
        int catId = (int) arguments.get("catId");
        __result.putInt("catId", catId);
      } else {
        __result.putInt("catId", 0);
      }
      if (arguments.containsKey("catName")) {
        String catName = (String) arguments.get("catName");
        __result.putString("catName", catName);
      } else {
        // An unset catName becomes "wzcomic" in the bundle, though getCatName alone would report
        // null.
        __result.putString("catName", "wzcomic");
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_sale_to_all_book_by_cat;
    }

    @Nullable
    public String getPage() {
      return (String) arguments.get("page");
    }

    /**
     * Returns 0, the id the destination receives, when setCatId was never called.
     */
    public int getCatId() {
      return arguments.containsKey("catId") ? (int) arguments.get("catId") : 0;
    }

    @Nullable
    public String getCatName() {
      return (String) arguments.get("catName");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      SaleToAllBookByCatDirections that = (SaleToAllBookByCatDirections) object;
      if (arguments.containsKey("page") != that.arguments.containsKey("page")) {
        return false;
      }
      if (getPage() != null ? !getPage().equals(that.getPage()) : that.getPage() != null) {
        return false;
      }
      // Without this check, an object given setCatId(0) would equal one with no id, since getCatId
      // reads 0 for both.
      if (arguments.containsKey("catId") != that.arguments.containsKey("catId")) {
        return false;
      }
      // Compares unboxed ints; if neither side set catId both are the default 0.
      if (getCatId() != that.getCatId()) {
        return false;
      }
      if (arguments.containsKey("catName") != that.arguments.containsKey("catName")) {
        return false;
      }
      if (getCatName() != null ? !getCatName().equals(that.getCatName()) : that.getCatName() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getPage() != null ? getPage().hashCode() : 0);
      // Contributes the id itself. With page and catName unset and catId 5, this step gives (31 *
      // 1 + 0) * 31 + 5 = 966.
      result = 31 * result + getCatId();
      result = 31 * result + (getCatName() != null ? getCatName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Reports getter values, so unset strings print as null rather than the bundle's defaults.
      return "ActionNavSaleToAllBookByCat(actionId=" + getActionId() + "){"
          + "page=" + getPage()
          + ", catId=" + getCatId()
          + ", catName=" + getCatName()
          + "}";
    }
  }
}
