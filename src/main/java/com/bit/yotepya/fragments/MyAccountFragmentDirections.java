/*
 * Builds the navigation request that moves from the account screen to the collection screen and
 * carries an optional "page" string. toMyCollection returns a fresh action, and setPage stores the
 * value in a private map. getArguments turns that map into the Bundle the navigation library hands
 * to the destination, and it fills in "main" when no page was set. Equality, hashing and the text
 * form all compare the stored page and the action id.
 */
package com.bit.yotepya.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.bit.yotepya.R;

import java.util.HashMap;

public class MyAccountFragmentDirections {

    @NonNull
    public static MyAccountToMyCollectionAction toMyCollection() {
        return new MyAccountToMyCollectionAction();
    }

    public static class MyAccountToMyCollectionAction implements NavDirections {
        /**
         * Holds only keys that were set, so an absent key differs from a key set to null.
         */
        private final HashMap arguments = new HashMap();

        private MyAccountToMyCollectionAction() {
        }

        @NonNull
        public MyAccountToMyCollectionAction setPage(@Nullable String page) {
            this.arguments.put("page", page);
            return this;
        }

        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // The test is containsKey rather than a null check: setPage(null) stores null and
            // sends it on, and only an action never given a page gets "main".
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
            return R.id.action_nav_my_account_to_nav_my_collection;
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                MyAccountFragmentDirections.MyAccountToMyCollectionAction that = (MyAccountFragmentDirections.MyAccountToMyCollectionAction) object;
                // Two actions differ when only one of them had setPage called, even if that call
                // passed null.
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
            // Worked: with page null this gives 31 * 1 + 0 = 31, and the next step gives 31 * 31 +
            // the action id.
            int result1 = 31 * result + (this.getPage() != null ? this.getPage().hashCode() : 0);
            result1 = 31 * result1 + this.getActionId();
            return result1;
        }

        public String toString() {
            return "ActionNavMyAccountToNavMyCollection(actionId=" + this.getActionId() + "){" + "page=" + this.getPage() + "}";
        }
    }
}
