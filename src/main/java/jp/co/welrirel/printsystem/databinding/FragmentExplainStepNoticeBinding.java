/*
 * Binds the fragment_explain_step_notice layout, whose one required child is the sv_connect_wifi
 * ScrollView under a LinearLayout root. The inflate methods create the view and pass it to bind,
 * which either returns the binding or throws when the ScrollView is missing.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

public final class FragmentExplainStepNoticeBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ScrollView svConnectWifi;

    private FragmentExplainStepNoticeBinding(LinearLayout rootView, ScrollView svConnectWifi) {
        this.rootView = rootView;
        this.svConnectWifi = svConnectWifi;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentExplainStepNoticeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, then adds the view to parent only when asked, so bind always
     * gets the layout's own root; parent must be non-null when attachToParent is true.
     */
    public static FragmentExplainStepNoticeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_explain_step_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With a single lookup there is no running id variable, so the failure message uses
     * R.id.sv_connect_wifi directly. The root is cast to LinearLayout, so any other root type
     * throws ClassCastException.
     */
    public static FragmentExplainStepNoticeBinding bind(View rootView) {
        ScrollView svConnectWifi = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.sv_connect_wifi);
        if (svConnectWifi != null) {
            return new FragmentExplainStepNoticeBinding((LinearLayout) rootView, svConnectWifi);
        }
        String missingId = rootView.getResources().getResourceName(R.id.sv_connect_wifi);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
