/*
 * Binds the fragment_text_copy_tutorial_step02 layout, whose RelativeLayout root must contain an
 * ImageView with id step00text. The inflate overloads inflate this layout and pass its root to
 * bind. bind returns a binding of that root and the image, or throws a NullPointerException naming
 * the missing id.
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

public final class FragmentTextCopyTutorialStep02Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView step00text;

  private FragmentTextCopyTutorialStep02Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView step00text) {
    this.rootView = rootView;
    this.step00text = step00text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTextCopyTutorialStep02Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTextCopyTutorialStep02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself rather than parent, which
    // bind needs; the root is attached to parent afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_text_copy_tutorial_step02, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTextCopyTutorialStep02Binding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.step00text;
      ImageView step00text = ViewBindings.findChildViewById(rootView, id);
      if (step00text == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; a root of any other type fails
      // here with a ClassCastException.
      return new FragmentTextCopyTutorialStep02Binding((RelativeLayout) rootView, step00text);
    }
    // Reached only when step00text is missing: id still holds R.id.step00text, and its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
