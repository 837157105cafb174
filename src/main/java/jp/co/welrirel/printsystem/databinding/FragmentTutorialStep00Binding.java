/*
 * Binds the fragment_tutorial_step00 layout: a RelativeLayout root holding a GifImageView with id
 * iv_step_00_animation and an ImageView with id step00text. The inflate overloads inflate the
 * layout and pass its root to bind. bind looks up the animation first and the image second, and
 * returns a binding only when both exist.
 */
package jp.co.welrirel.printsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.welrirel.printsystem.R;

import pl.droidsonroids.gif.GifImageView;

public final class FragmentTutorialStep00Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GifImageView ivStep00Animation;

  @NonNull
  public final ImageView step00text;

  private FragmentTutorialStep00Binding(@NonNull RelativeLayout rootView,
      @NonNull GifImageView ivStep00Animation, @NonNull ImageView step00text) {
    this.rootView = rootView;
    this.ivStep00Animation = ivStep00Animation;
    this.step00text = step00text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialStep00Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialStep00Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself, which bind needs;
    // attachment to parent, when asked for, is done by the following addView.
    View root = inflater.inflate(R.layout.fragment_tutorial_step00, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialStep00Binding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_step_00_animation;
      GifImageView ivStep00Animation = ViewBindings.findChildViewById(rootView, id);
      if (ivStep00Animation == null) {
        break missingId;
      }

      id = R.id.step00text;
      ImageView step00text = ViewBindings.findChildViewById(rootView, id);
      if (step00text == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; a different root type fails here
      // with a ClassCastException.
      return new FragmentTutorialStep00Binding((RelativeLayout) rootView, ivStep00Animation,
          step00text);
    }
    // Example: if iv_step_00_animation is missing, id still equals its value, that resource name
    // goes into the exception message, and step00text is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
