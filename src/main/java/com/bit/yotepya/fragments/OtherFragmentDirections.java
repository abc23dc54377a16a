/*
 * Builds the three navigation requests that leave this screen. One goes to the account screen with
 * no arguments, and two go to the series lists, each taking an optional "page" string. The two
 * argument-carrying actions work the same way: setPage fills a private map and returns the same
 * action, so calls can be chained. getArguments copies the map into the Bundle the navigation
 * library delivers, writing "main" when no page was set. Equality and hashing compare the page and
 * the action id.
 */
package com.bit.yotepya.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.bit.yotepya.R;

import java.util.HashMap;

public class OtherFragmentDirections {

    /**
     * ActionOnlyNavDirections carries just the action id, so the destination receives an empty
     * argument Bundle.
     */
    @NonNull
    public static NavDirections toMyAccount() {
        return new ActionOnlyNavDirections(R.id.action_nav_other_to_nav_my_account);
    }

    @NonNull
    public static OtherToAllRentSeries2Action toAllRentSeries2() {
        return new OtherToAllRentSeries2Action();
    }

    @NonNull
    public static OtherToAllSaleSeries2Action toAllSaleSeries2() {
        return new OtherToAllSaleSeries2Action();
    }

    public static class OtherToAllSaleSeries2Action implements NavDirections {
        /**
         * Empty until setPage runs; a stored null still counts as set.
         */
        private final HashMap arguments = new HashMap();

        private OtherToAllSaleSeries2Action() {
        }

        @NonNull
        public OtherToAllSaleSeries2Action setPage(@Nullable String page) {
            this.arguments.put("page", page);
            return this;
        }

        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // Only a page that was never set falls back to "main"; setPage(null) sends null to the
            // destination.
            if (this.arguments.containsKey("page")) {
                __outBundle.putString("page", (String) this.arguments.get("page"));
            } else {
                __outBundle.putString("page", "main");
            }

            return __outBundle;
        }

        @Nullable
        public String getPage() {
            // Returns null both when the page is unset and when it was set to null; only
            // getArguments and equals tell these apart.
            return (String) this.arguments.get("page");
        }

        public int getActionId() {
            return R.id.action_nav_other_to_nav_all_sale_series2;
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                OtherFragmentDirections.OtherToAllSaleSeries2Action that = (OtherFragmentDirections.OtherToAllSaleSeries2Action) object;
                // Presence is compared first, so an unset action never equals one set to null,
                // even though getPage returns null for both.
                if (this.arguments.containsKey("page") != that.arguments.containsKey("page")) {
                    return false;
                } else {
                    if (this.getPage() != null ? !this.getPage().equals(that.getPage()) : that.getPage() != null) {
                        return false;
                    }
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        public int hashCode() {
            byte result = 1;
            // Worked: page "main" gives 31 + "main".hashCode(), then that times 31 plus the action
            // id; int overflow wraps without error.
            int result1 = 31 * result + (this.getPage() != null ? this.getPage().hashCode() : 0);
            result1 = 31 * result1 + this.getActionId();
            return result1;
        }

        public String toString() {
            return "ActionNavOtherToNavAllSaleSeries2(actionId=" + this.getActionId() + "){" + "page=" + this.getPage() + "}";
        }
    }

    public static class OtherToAllRentSeries2Action implements NavDirections {
        /**
         * Follows the same map rules as the sale action: whether "page" is present matters, not
         * only its value.
         */
        private final HashMap arguments = new HashMap();

        private OtherToAllRentSeries2Action() {
        }

        @NonNull
        public OtherToAllRentSeries2Action setPage(@Nullable String page) {
            this.arguments.put("page", page);
            return this;
        }

        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // Writes "main" only when setPage was never called on this action.
            if (this.arguments.containsKey("page")) {
                __outBundle.putString("page", (String) this.arguments.get("page"));
            } else {
                __outBundle.putString("page", "main");
            }

            return __outBundle;
        }

        @Nullable
        public String getPage() {
            return (String) this.arguments.get("page");
        }

        public int getActionId() {
            return R.id.action_nav_other_to_nav_all_rent_series2;
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                OtherFragmentDirections.OtherToAllRentSeries2Action that = (OtherFragmentDirections.OtherToAllRentSeries2Action) object;
                // Uses the same two-step test as the sale action: first the presence of the key,
                // then its value, with null equal only to null.
                if (this.arguments.containsKey("page") != that.arguments.containsKey("page")) {
                    return false;
                } else {
                    if (this.getPage() != null ? !this.getPage().equals(that.getPage()) : that.getPage() != null) {
                        return false;
                    }
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        public int hashCode() {
            byte result = 1;
            // Uses the same formula; with page null the result is 31 * 31 + the action id.
            int result1 = 31 * result + (this.getPage() != null ? this.getPage().hashCode() : 0);
            result1 = 31 * result1 + this.getActionId();
            return result1;
        }

        public String toString() {
            return "ActionNavOtherToNavAllRentSeries2(actionId=" + this.getActionId() + "){" + "page=" + this.getPage() + "}";
        }
    }
}
