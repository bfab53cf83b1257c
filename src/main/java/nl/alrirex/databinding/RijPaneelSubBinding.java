/*
 * Binds the rij_paneel_sub layout: a switch and two text views under a LinearLayout root. The
 * inflate methods parse the layout and hand the root to bind. bind finds subAan, subTitel and
 * subUitleg in that order and returns a binding only when all three exist; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package nl.alrirex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

import nl.alrirex.R;

public final class RijPaneelSubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialSwitch subAan;

  @NonNull
  public final TextView subTitel;

  @NonNull
  public final TextView subUitleg;

  /**
   * Same view as rootView, set by a cast in bind.
   */
  @NonNull
  public final LinearLayout subWortel;

  private RijPaneelSubBinding(@NonNull LinearLayout rootView, @NonNull MaterialSwitch subAan,
      @NonNull TextView subTitel, @NonNull TextView subUitleg, @NonNull LinearLayout subWortel) {
    this.rootView = rootView;
    this.subAan = subAan;
    this.subTitel = subTitel;
    this.subUitleg = subUitleg;
    this.subWortel = subWortel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RijPaneelSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RijPaneelSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not parent. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.rij_paneel_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RijPaneelSubBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id at the view that was not found. For
    // example, a missing subTitel yields a message naming subTitel.
    missingId: {
      id = R.id.subAan;
      MaterialSwitch subAan = ViewBindings.findChildViewById(rootView, id);
      if (subAan == null) {
        break missingId;
      }

      id = R.id.subTitel;
      TextView subTitel = ViewBindings.findChildViewById(rootView, id);
      if (subTitel == null) {
        break missingId;
      }

      id = R.id.subUitleg;
      TextView subUitleg = ViewBindings.findChildViewById(rootView, id);
      if (subUitleg == null) {
        break missingId;
      }

      // Cast rather than searched for, because findChildViewById only looks below rootView.
      LinearLayout subWortel = (LinearLayout) rootView;

      return new RijPaneelSubBinding((LinearLayout) rootView, subAan, subTitel, subUitleg,
          subWortel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
