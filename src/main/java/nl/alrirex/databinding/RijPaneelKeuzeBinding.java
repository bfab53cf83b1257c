/*
 * Binds the rij_paneel_keuze layout: two buttons and a title text view under a LinearLayout root.
 * The inflate methods parse the layout and pass it to bind. bind checks keuzeA, keuzeB and
 * keuzeTitel in that order, then either builds the binding with all of them or throws a
 * NullPointerException naming the first one it could not find.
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

import nl.alrirex.R;

public final class RijPaneelKeuzeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton keuzeA;

  @NonNull
  public final MaterialButton keuzeB;

  @NonNull
  public final TextView keuzeTitel;

  /**
   * Refers to the same view as rootView and getRoot.
   */
  @NonNull
  public final LinearLayout keuzeWortel;

  private RijPaneelKeuzeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton keuzeA,
      @NonNull MaterialButton keuzeB, @NonNull TextView keuzeTitel,
      @NonNull LinearLayout keuzeWortel) {
    this.rootView = rootView;
    this.keuzeA = keuzeA;
    this.keuzeB = keuzeB;
    this.keuzeTitel = keuzeTitel;
    this.keuzeWortel = keuzeWortel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RijPaneelKeuzeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RijPaneelKeuzeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the layout root is returned. The addView below attaches it only on
    // request, and then parent must not be null.
    View root = inflater.inflate(R.layout.rij_paneel_keuze, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RijPaneelKeuzeBinding bind(@NonNull View rootView) {
    int id;
    // Failed lookups break out here with id still holding the id that was searched for, which the
    // message below resolves to its resource name.
    missingId: {
      id = R.id.keuzeA;
      MaterialButton keuzeA = ViewBindings.findChildViewById(rootView, id);
      if (keuzeA == null) {
        break missingId;
      }

      id = R.id.keuzeB;
      MaterialButton keuzeB = ViewBindings.findChildViewById(rootView, id);
      if (keuzeB == null) {
        break missingId;
      }

      id = R.id.keuzeTitel;
      TextView keuzeTitel = ViewBindings.findChildViewById(rootView, id);
      if (keuzeTitel == null) {
        break missingId;
      }

      // Cast because the child search does not include the root itself. A root of another type
      // throws a ClassCastException.
      LinearLayout keuzeWortel = (LinearLayout) rootView;

      return new RijPaneelKeuzeBinding((LinearLayout) rootView, keuzeA, keuzeB, keuzeTitel,
          keuzeWortel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
