/*
 * Holds typed references to the views of the popup_instellingen layout, so callers can reach its
 * buttons, switches, text fields and containers without their own id lookups. A caller gets an
 * instance in one of two ways: it inflates the layout through one of the two inflate methods,
 * which end in bind, or it passes an already inflated root straight to bind. bind looks up each
 * required child by resource id in a fixed order and casts the root to LinearLayout. Only then
 * does it build the instance through the private constructor, so every public field of a returned
 * binding is set. A missing child stops the lookups and raises a NullPointerException naming that
 * id.
 */
package nl.alrirex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;

import nl.alrirex.R;

/**
 * Implements ViewBinding so code written for any binding can reach the root through getRoot.
 * Instances come only from bind, since the constructor is private.
 */
public final class PopupInstellingenBinding implements ViewBinding {
  /**
   * The inflated layout's top view. bind makes it the same object as menuWortel, because the child
   * search cannot find the root itself.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton menu10;

  @NonNull
  public final MaterialButton menu30;

  @NonNull
  public final MaterialButton menuDemo;

  /**
   * Declared as MaterialSwitch, like menuLive and menuSeinen. If the layout gives this id another
   * view type, bind fails with a ClassCastException at the assignment rather than at its null
   * check.
   */
  @NonNull
  public final MaterialSwitch menuDienstregelpunten;

  @NonNull
  public final MaterialButton menuDonker;

  @NonNull
  public final TextView menuHint;

  @NonNull
  public final TextView menuKopOntwikkelaar;

  @NonNull
  public final TextView menuKopPaneel;

  @NonNull
  public final TextView menuKopSleutel;

  @NonNull
  public final TextView menuKopStrook;

  @NonNull
  public final TextView menuKopVerversen;

  @NonNull
  public final TextView menuKopWeergave;

  @NonNull
  public final MaterialButton menuLicht;

  @NonNull
  public final MaterialSwitch menuLive;

  @NonNull
  public final TextView menuMaker;

  @NonNull
  public final LinearLayout menuOntwikkelaar;

  @NonNull
  public final MaterialButton menuOver;

  @NonNull
  public final LinearLayout menuPaneelLijst;

  @NonNull
  public final TextView menuPaneelStandaard;

  @NonNull
  public final TextView menuPaneelUitleg;

  /**
   * Declared as a plain View, so any kind of view carrying this id satisfies bind.
   */
  @NonNull
  public final View menuScheiding;

  @NonNull
  public final View menuScheidingPaneel;

  @NonNull
  public final MaterialSwitch menuSeinen;

  @NonNull
  public final EditText menuSleutel;

  @NonNull
  public final TextView menuSleutelStatus;

  @NonNull
  public final MaterialButton menuTesten;

  @NonNull
  public final TextView menuTitel;

  @NonNull
  public final MaterialButton menuUpdates;

  @NonNull
  public final TextView menuVerbergen;

  @NonNull
  public final TextView menuVersie;

  /**
   * Same object as rootView and getRoot. bind sets it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout menuWortel;

  /**
   * Only stores its arguments. Its sole caller, bind, has already rejected every null, so no
   * checks are repeated here.
   */
  private PopupInstellingenBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton menu10,
      @NonNull MaterialButton menu30, @NonNull MaterialButton menuDemo,
      @NonNull MaterialSwitch menuDienstregelpunten, @NonNull MaterialButton menuDonker,
      @NonNull TextView menuHint, @NonNull TextView menuKopOntwikkelaar,
      @NonNull TextView menuKopPaneel, @NonNull TextView menuKopSleutel,
      @NonNull TextView menuKopStrook, @NonNull TextView menuKopVerversen,
      @NonNull TextView menuKopWeergave, @NonNull MaterialButton menuLicht,
      @NonNull MaterialSwitch menuLive, @NonNull TextView menuMaker,
      @NonNull LinearLayout menuOntwikkelaar, @NonNull MaterialButton menuOver,
      @NonNull LinearLayout menuPaneelLijst, @NonNull TextView menuPaneelStandaard,
      @NonNull TextView menuPaneelUitleg, @NonNull View menuScheiding,
      @NonNull View menuScheidingPaneel, @NonNull MaterialSwitch menuSeinen,
      @NonNull EditText menuSleutel, @NonNull TextView menuSleutelStatus,
      @NonNull MaterialButton menuTesten, @NonNull TextView menuTitel,
      @NonNull MaterialButton menuUpdates, @NonNull TextView menuVerbergen,
      @NonNull TextView menuVersie, @NonNull LinearLayout menuWortel) {
    this.rootView = rootView;
    this.menu10 = menu10;
    this.menu30 = menu30;
    this.menuDemo = menuDemo;
    this.menuDienstregelpunten = menuDienstregelpunten;
    this.menuDonker = menuDonker;
    this.menuHint = menuHint;
    this.menuKopOntwikkelaar = menuKopOntwikkelaar;
    this.menuKopPaneel = menuKopPaneel;
    this.menuKopSleutel = menuKopSleutel;
    this.menuKopStrook = menuKopStrook;
    this.menuKopVerversen = menuKopVerversen;
    this.menuKopWeergave = menuKopWeergave;
    this.menuLicht = menuLicht;
    this.menuLive = menuLive;
    this.menuMaker = menuMaker;
    this.menuOntwikkelaar = menuOntwikkelaar;
    this.menuOver = menuOver;
    this.menuPaneelLijst = menuPaneelLijst;
    this.menuPaneelStandaard = menuPaneelStandaard;
    this.menuPaneelUitleg = menuPaneelUitleg;
    this.menuScheiding = menuScheiding;
    this.menuScheidingPaneel = menuScheidingPaneel;
    this.menuSeinen = menuSeinen;
    this.menuSleutel = menuSleutel;
    this.menuSleutelStatus = menuSleutelStatus;
    this.menuTesten = menuTesten;
    this.menuTitel = menuTitel;
    this.menuUpdates = menuUpdates;
    this.menuVerbergen = menuVerbergen;
    this.menuVersie = menuVersie;
    this.menuWortel = menuWortel;
  }

  /**
   * Returns the LinearLayout that was handed to bind, which is the view a caller adds to a window
   * or parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes that need a parent are not applied,
   * and the caller must attach the returned root itself.
   */
  @NonNull
  public static PopupInstellingenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent,
   * parent.addView throws a NullPointerException after inflation has already happened.
   */
  @NonNull
  public static PopupInstellingenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the inflater returns the layout root rather
    // than parent, and parent only supplies layout params. The addView below then does the
    // attaching.
    View root = inflater.inflate(R.layout.popup_instellingen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the exception is thrown with the layout
    // already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds the required ids, including one inflated elsewhere. rootView
   * must be a LinearLayout, or the casts at the end throw a ClassCastException.
   */
  @NonNull
  public static PopupInstellingenBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below and skips
    // construction, while success returns from inside it. The label shares the name missingId with
    // a later String local, which Java allows because labels have their own namespace.
    missingId: {
      id = R.id.menu10;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when none has the id. The result is cast to the declared type at this assignment.
      MaterialButton menu10 = ViewBindings.findChildViewById(rootView, id);
      if (menu10 == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so when several views are missing only the first is
      // reported. For example, with both menuDemo and menuTesten absent, the message names
      // menuDemo.
      id = R.id.menu30;
      MaterialButton menu30 = ViewBindings.findChildViewById(rootView, id);
      if (menu30 == null) {
        break missingId;
      }

      id = R.id.menuDemo;
      MaterialButton menuDemo = ViewBindings.findChildViewById(rootView, id);
      if (menuDemo == null) {
        break missingId;
      }

      id = R.id.menuDienstregelpunten;
      MaterialSwitch menuDienstregelpunten = ViewBindings.findChildViewById(rootView, id);
      if (menuDienstregelpunten == null) {
        break missingId;
      }

      id = R.id.menuDonker;
      MaterialButton menuDonker = ViewBindings.findChildViewById(rootView, id);
      if (menuDonker == null) {
        break missingId;
      }

      id = R.id.menuHint;
      TextView menuHint = ViewBindings.findChildViewById(rootView, id);
      if (menuHint == null) {
        break missingId;
      }

      id = R.id.menuKopOntwikkelaar;
      TextView menuKopOntwikkelaar = ViewBindings.findChildViewById(rootView, id);
      if (menuKopOntwikkelaar == null) {
        break missingId;
      }

      id = R.id.menuKopPaneel;
      TextView menuKopPaneel = ViewBindings.findChildViewById(rootView, id);
      if (menuKopPaneel == null) {
        break missingId;
      }

      id = R.id.menuKopSleutel;
      TextView menuKopSleutel = ViewBindings.findChildViewById(rootView, id);
      if (menuKopSleutel == null) {
        break missingId;
      }

      id = R.id.menuKopStrook;
      TextView menuKopStrook = ViewBindings.findChildViewById(rootView, id);
      if (menuKopStrook == null) {
        break missingId;
      }

      id = R.id.menuKopVerversen;
      TextView menuKopVerversen = ViewBindings.findChildViewById(rootView, id);
      if (menuKopVerversen == null) {
        break missingId;
      }

      id = R.id.menuKopWeergave;
      TextView menuKopWeergave = ViewBindings.findChildViewById(rootView, id);
      if (menuKopWeergave == null) {
        break missingId;
      }

      id = R.id.menuLicht;
      MaterialButton menuLicht = ViewBindings.findChildViewById(rootView, id);
      if (menuLicht == null) {
        break missingId;
      }

      id = R.id.menuLive;
      MaterialSwitch menuLive = ViewBindings.findChildViewById(rootView, id);
      if (menuLive == null) {
        break missingId;
      }

      id = R.id.menuMaker;
      TextView menuMaker = ViewBindings.findChildViewById(rootView, id);
      if (menuMaker == null) {
        break missingId;
      }

      id = R.id.menuOntwikkelaar;
      LinearLayout menuOntwikkelaar = ViewBindings.findChildViewById(rootView, id);
      if (menuOntwikkelaar == null) {
        break missingId;
      }

      id = R.id.menuOver;
      MaterialButton menuOver = ViewBindings.findChildViewById(rootView, id);
      if (menuOver == null) {
        break missingId;
      }

      id = R.id.menuPaneelLijst;
      LinearLayout menuPaneelLijst = ViewBindings.findChildViewById(rootView, id);
      if (menuPaneelLijst == null) {
        break missingId;
      }

      id = R.id.menuPaneelStandaard;
      TextView menuPaneelStandaard = ViewBindings.findChildViewById(rootView, id);
      if (menuPaneelStandaard == null) {
        break missingId;
      }

      id = R.id.menuPaneelUitleg;
      TextView menuPaneelUitleg = ViewBindings.findChildViewById(rootView, id);
      if (menuPaneelUitleg == null) {
        break missingId;
      }

      id = R.id.menuScheiding;
      View menuScheiding = ViewBindings.findChildViewById(rootView, id);
      if (menuScheiding == null) {
        break missingId;
      }

      id = R.id.menuScheidingPaneel;
      View menuScheidingPaneel = ViewBindings.findChildViewById(rootView, id);
      if (menuScheidingPaneel == null) {
        break missingId;
      }

      id = R.id.menuSeinen;
      MaterialSwitch menuSeinen = ViewBindings.findChildViewById(rootView, id);
      if (menuSeinen == null) {
        break missingId;
      }

      id = R.id.menuSleutel;
      EditText menuSleutel = ViewBindings.findChildViewById(rootView, id);
      if (menuSleutel == null) {
        break missingId;
      }

      id = R.id.menuSleutelStatus;
      TextView menuSleutelStatus = ViewBindings.findChildViewById(rootView, id);
      if (menuSleutelStatus == null) {
        break missingId;
      }

      id = R.id.menuTesten;
      MaterialButton menuTesten = ViewBindings.findChildViewById(rootView, id);
      if (menuTesten == null) {
        break missingId;
      }

      id = R.id.menuTitel;
      TextView menuTitel = ViewBindings.findChildViewById(rootView, id);
      if (menuTitel == null) {
        break missingId;
      }

      id = R.id.menuUpdates;
      MaterialButton menuUpdates = ViewBindings.findChildViewById(rootView, id);
      if (menuUpdates == null) {
        break missingId;
      }

      id = R.id.menuVerbergen;
      TextView menuVerbergen = ViewBindings.findChildViewById(rootView, id);
      if (menuVerbergen == null) {
        break missingId;
      }

      id = R.id.menuVersie;
      TextView menuVersie = ViewBindings.findChildViewById(rootView, id);
      if (menuVersie == null) {
        break missingId;
      }

      // The root is cast instead of looked up because the search covers only its descendants. A
      // root that is not a LinearLayout throws a ClassCastException here.
      LinearLayout menuWortel = (LinearLayout) rootView;

      // Reached only when every lookup above returned a view, which keeps the constructor's
      // @NonNull parameters true.
      return new PopupInstellingenBinding((LinearLayout) rootView, menu10, menu30, menuDemo,
          menuDienstregelpunten, menuDonker, menuHint, menuKopOntwikkelaar, menuKopPaneel,
          menuKopSleutel, menuKopStrook, menuKopVerversen, menuKopWeergave, menuLicht, menuLive,
          menuMaker, menuOntwikkelaar, menuOver, menuPaneelLijst, menuPaneelStandaard,
          menuPaneelUitleg, menuScheiding, menuScheidingPaneel, menuSeinen, menuSleutel,
          menuSleutelStatus, menuTesten, menuTitel, menuUpdates, menuVerbergen, menuVersie,
          menuWortel);
    }
    // getResourceName turns the saved numeric id into its full resource name (package, type and
    // entry) for a readable message. It throws Resources.NotFoundException itself if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to catch it. It signals a layout that
    // lacks a view this binding requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
