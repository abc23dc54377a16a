/*
 * A single-method callback that receives a view and an int position.
 */
package app.config;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int pos);
}
