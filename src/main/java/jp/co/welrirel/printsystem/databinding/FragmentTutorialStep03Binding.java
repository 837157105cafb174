/*
 * Binds the fragment_tutorial_step03 layout, whose RelativeLayout root holds a GifImageView, a
 * LinearLayout, an ImageView and a TextView found by id. The inflate overloads inflate the layout
 * and pass its root to bind. bind looks the four children up in order and, if any is absent,
 * throws a NullPointerException naming the first missing id. Besides getRoot, the root is also
 * exposed as the step03 field.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

import pl.droidsonroids.gif.GifImageView;

public final class FragmentTutorialStep03Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GifImageView ivStep03Animation;

  @NonNull
  public final LinearLayout ll3rdTutorialLayout;

  @NonNull
  public final ImageView step00text;

  @NonNull
  public final RelativeLayout step03;

  @NonNull
  public final TextView textTutorial;

  private FragmentTutorialStep03Binding(@NonNull RelativeLayout rootView,
      @NonNull GifImageView ivStep03Animation, @NonNull LinearLayout ll3rdTutorialLayout,
      @NonNull ImageView step00text, @NonNull RelativeLayout step03,
      @NonNull TextView textTutorial) {
    this.rootView = rootView;
    this.ivStep03Animation = ivStep03Animation;
    this.ll3rdTutorialLayout = ll3rdTutorialLayout;
    this.step00text = step00text;
    this.step03 = step03;
    this.textTutorial = textTutorial;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialStep03Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialStep03Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than parent, which is what
    // bind receives; attaching to parent, if requested, happens just below.
    View root = inflater.inflate(R.layout.fragment_tutorial_step03, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialStep03Binding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_step_03_animation;
      GifImageView ivStep03Animation = ViewBindings.findChildViewById(rootView, id);
      if (ivStep03Animation == null) {
        break missingId;
      }

      id = R.id.ll_3rd_tutorial_layout;
      LinearLayout ll3rdTutorialLayout = ViewBindings.findChildViewById(rootView, id);
      if (ll3rdTutorialLayout == null) {
        break missingId;
      }

      id = R.id.step00text;
      ImageView step00text = ViewBindings.findChildViewById(rootView, id);
      if (step00text == null) {
        break missingId;
      }

      // step03 is the root view itself, taken without a lookup because findChildViewById searches
      // only the root's children. This step can never break out, and step03 is the same object
      // that getRoot() returns.
      RelativeLayout step03 = (RelativeLayout) rootView;

      id = R.id.text_tutorial;
      TextView textTutorial = ViewBindings.findChildViewById(rootView, id);
      if (textTutorial == null) {
        break missingId;
      }

      return new FragmentTutorialStep03Binding((RelativeLayout) rootView, ivStep03Animation,
          ll3rdTutorialLayout, step00text, step03, textTutorial);
    }
    // Example: if ll_3rd_tutorial_layout is missing after the animation was found, id still holds
    // R.id.ll_3rd_tutorial_layout and its name goes into the exception message; step00text and
    // text_tutorial are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
