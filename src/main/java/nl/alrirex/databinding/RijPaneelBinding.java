/*
 * Binds the rij_paneel layout's switch, two buttons and two text views to typed fields under a
 * LinearLayout root. inflate parses the layout and hands it to bind. bind looks each child up by
 * id in order and throws a NullPointerException naming the first one missing, so every field of a
 * returned binding is set.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;

import nl.alrirex.R;

public final class RijPaneelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialSwitch rijAan;

  @NonNull
  public final MaterialButton rijNeer;

  @NonNull
  public final MaterialButton rijOp;

  @NonNull
  public final TextView rijTitel;

  @NonNull
  public final TextView rijUitleg;

  /**
   * The root itself, cast in bind, so it and getRoot return the same view.
   */
  @NonNull
  public final LinearLayout rijWortel;

  private RijPaneelBinding(@NonNull LinearLayout rootView, @NonNull MaterialSwitch rijAan,
      @NonNull MaterialButton rijNeer, @NonNull MaterialButton rijOp, @NonNull TextView rijTitel,
      @NonNull TextView rijUitleg, @NonNull LinearLayout rijWortel) {
    this.rootView = rootView;
    this.rijAan = rijAan;
    this.rijNeer = rijNeer;
    this.rijOp = rijOp;
    this.rijTitel = rijTitel;
    this.rijUitleg = rijUitleg;
    this.rijWortel = rijWortel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RijPaneelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RijPaneelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root. Attaching happens through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.rij_paneel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RijPaneelBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block, leaving id at the missing view's id for the
    // message below.
    missingId: {
      id = R.id.rijAan;
      MaterialSwitch rijAan = ViewBindings.findChildViewById(rootView, id);
      if (rijAan == null) {
        break missingId;
      }

      id = R.id.rijNeer;
      MaterialButton rijNeer = ViewBindings.findChildViewById(rootView, id);
      if (rijNeer == null) {
        break missingId;
      }

      id = R.id.rijOp;
      MaterialButton rijOp = ViewBindings.findChildViewById(rootView, id);
      if (rijOp == null) {
        break missingId;
      }

      id = R.id.rijTitel;
      TextView rijTitel = ViewBindings.findChildViewById(rootView, id);
      if (rijTitel == null) {
        break missingId;
      }

      id = R.id.rijUitleg;
      TextView rijUitleg = ViewBindings.findChildViewById(rootView, id);
      if (rijUitleg == null) {
        break missingId;
      }

      // Cast rather than looked up, since findChildViewById searches only below the root. A root
      // that is not a LinearLayout throws a ClassCastException.
      LinearLayout rijWortel = (LinearLayout) rootView;

      return new RijPaneelBinding((LinearLayout) rootView, rijAan, rijNeer, rijOp, rijTitel,
          rijUitleg, rijWortel);
    }
    // For example, a layout without rijOp leaves id at R.id.rijOp, and the message ends with that
    // id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
