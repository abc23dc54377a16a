/*
 * Inflates one layout resource as the fragment's whole view; newInstance passes the resource in
 * and the arguments keep it under "layout".
 */
package app.banner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class LayoutFragment extends Fragment {

    private int layoutResId;

    static public LayoutFragment newInstance(@LayoutRes int layoutResId) {
        Bundle args = new Bundle();
        args.putInt("layout", layoutResId);
        LayoutFragment fragment = new LayoutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle.getInt returns 0 when the key is absent, so a fragment made without newInstance
        // has no valid layout to inflate.
        layoutResId = getArguments().getInt("layout");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return LayoutInflater.from(getActivity()).inflate(layoutResId, container, false);
    }
}
