/*
 * Builds the navigation actions that lead from the rent screen. Each static factory returns a
 * NavDirections whose getActionId names the move in the graph resources and whose getArguments
 * bundle carries the destination's inputs. Objects that take arguments keep them in a private map
 * filled by chained setters. getArguments writes each key it handles, using page "main", catId 0
 * or catName "wzcomic" for any key that was never set. equals, hashCode and toString read the same
 * map plus the action id, so two objects of one class built with the same setter calls compare
 * equal.
 */
package com.bit.yotepya.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.bit.yotepya.R;

import java.util.HashMap;

public class NavRentDirections {
  @NonNull
  public static NavDirections toSale() {
    return new ActionOnlyNavDirections(R.id.action_nav_rent_to_nav_sale);
  }

  /**
   * Each factory call returns a new object with an empty map, so setters applied to one result
   * never carry over to the next.
   */
  @NonNull
  public static RentToMyCollectionDirections toMyCollection() {
    return new RentToMyCollectionDirections();
  }

  @NonNull
  public static RentToAllBookByCatDirections toAllBookByCat() {
    return new RentToAllBookByCatDirections();
  }

  @NonNull
  public static RentToAllRentSeriesDirections toAllRentSeries() {
    return new RentToAllRentSeriesDirections();
  }

  public static class RentToMyCollectionDirections implements NavDirections {
    /**
     * Raw map from bundle key to value. Whether a key is present, not whether its value is null,
     * decides if getArguments uses the default.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so instances come only from the outer factory methods.
     */
    private RentToMyCollectionDirections() {
    }

    /**
     * Stores null as a real entry, so setPage(null) sends a null page instead of "main". Returns
     * this so calls can chain.
     */
    @NonNull
    public RentToMyCollectionDirections setPage(@Nullable String page) {
      this.arguments.put("page", page);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Example: with no setPage call the bundle holds page "main"; after setPage("x") it holds
      // "x".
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
      return R.id.action_nav_rent_to_nav_my_collection;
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
      RentToMyCollectionDirections that = (RentToMyCollectionDirections) object;
      // An unset page and a page set to null both make getPage return null, so this presence check
      // is what keeps them unequal; they still share a hash code.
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
      // Worked value with page unset: 31 * 1 + 0 = 31, then 31 * 31 + action id = 961 + action id.
      result = 31 * result + (getPage() != null ? getPage().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavRentToNavMyCollection(actionId=" + getActionId() + "){"
          + "page=" + getPage()
          + "}";
    }
  }

  public static class RentToAllBookByCatDirections implements NavDirections {
    /**
     * Holds up to three entries: page, catId and catName. catId is kept as a boxed Integer.
     */
    private final HashMap arguments = new HashMap();

    private RentToAllBookByCatDirections() {
    }

    @NonNull
    public RentToAllBookByCatDirections setPage(@Nullable String page) {
      this.arguments.put("page", page);
      return this;
    }

    @NonNull
    public RentToAllBookByCatDirections setCatId(int catId) {
      // Autoboxes the int into the map; getArguments and getCatId unbox it again with an (int)
      // cast.
      this.arguments.put("catId", catId);
      return this;
    }

    @NonNull
    public RentToAllBookByCatDirections setCatName(@Nullable String catName) {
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
        // setCatId is the only writer of this key and always stores an Integer, so the unboxing
        // cast cannot meet null.
        int catId = (int) arguments.get("catId");
        __result.putInt("catId", catId);
      } else {
        __result.putInt("catId", 0);
      }
      if (arguments.containsKey("catName")) {
        String catName = (String) arguments.get("catName");
        __result.putString("catName", catName);
      } else {
        // getCatName has no matching fallback: with catName unset it returns null while the bundle
        // carries "wzcomic".
        __result.putString("catName", "wzcomic");
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_rent_to_all_book_by_cat;
    }

    @Nullable
    public String getPage() {
      return (String) arguments.get("page");
    }

    /**
     * Returns 0, the id getArguments gives the destination, if setCatId was never called; equals,
     * hashCode and toString call it too.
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
      RentToAllBookByCatDirections that = (RentToAllBookByCatDirections) object;
      if (arguments.containsKey("page") != that.arguments.containsKey("page")) {
        return false;
      }
      if (getPage() != null ? !getPage().equals(that.getPage()) : that.getPage() != null) {
        return false;
      }
      // Needed because presence and value can differ: setCatId(0) on one side and no call on the
      // other both read 0 from getCatId, yet the objects are unequal.
      if (arguments.containsKey("catId") != that.arguments.containsKey("catId")) {
        return false;
      }
      // Reached only when both sides have catId set or both unset; both unset compare the default 0,
      // as getCatId gives it.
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
      // Adds the raw id, 0 when unset, so an unset catId and setCatId(0) hash alike while equals
      // still separates them.
      result = 31 * result + getCatId();
      result = 31 * result + (getCatName() != null ? getCatName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints getter values, so an unset page or catName shows as null even though the bundle
      // would carry "main" or "wzcomic".
      return "ActionNavRentToAllBookByCat(actionId=" + getActionId() + "){"
          + "page=" + getPage()
          + ", catId=" + getCatId()
          + ", catName=" + getCatName()
          + "}";
    }
  }

  public static class RentToAllRentSeriesDirections implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Built only by toAllRentSeries. This class has no setter, so nothing enters the map and
     * getArguments puts page "main".
     */
    private RentToAllRentSeriesDirections() {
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
      return R.id.action_nav_rent_to_nav_all_rent_series;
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
      RentToAllRentSeriesDirections that = (RentToAllRentSeriesDirections) object;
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
      return "ActionNavRentToNavAllRentSeries(actionId=" + getActionId() + "){"
          + "page=" + getPage()
          + "}";
    }
  }
}
