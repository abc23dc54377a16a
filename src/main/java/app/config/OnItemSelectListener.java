/*
 * A single-method selection callback that receives a view and an int position.
 */
package app.config;

import android.view.View;

public interface OnItemSelectListener {
    public void onItemSelect(View view, int pos);
}
