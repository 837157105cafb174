/*
 * Binds the fragment_explain_step_wifi layout, exposing its LinearLayout root and the one required
 * ImageView with the ID explainStepWifi. Both inflate paths end in bind, which throws when that
 * view is absent, so a returned binding always has a non-null image field.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

public final class FragmentExplainStepWifiBinding implements ViewBinding {
    public final ImageView explainStepWifi;
    private final LinearLayout rootView;

    private FragmentExplainStepWifiBinding(LinearLayout rootView, ImageView explainStepWifi) {
        this.rootView = rootView;
        this.explainStepWifi = explainStepWifi;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentExplainStepWifiBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching and adds to parent only when attachToParent is true, so parent
     * must then be non-null; bind always receives the inflated root.
     */
    public static FragmentExplainStepWifiBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_explain_step_wifi, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing explainStepWifi view ends in a NullPointerException that names the ID; a root that
     * is not a LinearLayout fails the cast below with ClassCastException.
     */
    public static FragmentExplainStepWifiBinding bind(View rootView) {
        ImageView explainStepWifi = (ImageView) ViewBindings.findChildViewById(rootView, R.id.explainStepWifi);
        if (explainStepWifi != null) {
            return new FragmentExplainStepWifiBinding((LinearLayout) rootView, explainStepWifi);
        }
        String missingId = rootView.getResources().getResourceName(R.id.explainStepWifi);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
