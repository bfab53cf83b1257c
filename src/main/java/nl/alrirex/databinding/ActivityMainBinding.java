/*
 * Collects the views of the activity_main layout into one object so callers reach them through
 * typed fields instead of repeated id lookups. Callers get an instance either from an inflate
 * overload, which builds the view tree from R.layout.activity_main and hands it to bind, or by
 * calling bind directly on a tree they already hold. bind looks up each required child id in a
 * fixed order and either constructs the binding with every reference or throws as soon as one id
 * is absent. Because the constructor is private and only bind calls it, each field of a returned
 * instance refers to a view that was actually found.
 */
package nl.alrirex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import nl.alrirex.LintView;
import nl.alrirex.LiveIcoon;
import nl.alrirex.OverwegLampView;
import nl.alrirex.R;
import nl.alrirex.RingView;
import nl.alrirex.SeinIcoonView;

/**
 * Toegangspunten tot de views van de activity_main-layout.
 */
public final class ActivityMainBinding implements ViewBinding {
  /** De wortelview, via getRoot() bereikbaar. */
  private final LinearLayout rootView;

  /**
   * Public fields are final and set once by the constructor; since bind is the only creator and
   * rejects any absent view, none of them is null on a returned binding, so callers can use them
   * without checks.
   */
  public final LinearLayout bovenbalk;

  public final MaterialButton btnDei;

  public final MaterialButton btnDeiSluiten;

  public final MaterialButton btnDeiVernieuw;

  public final MaterialButton btnInstellingen;

  public final MaterialButton btnLaden;

  public final MaterialButton btnVervolg;

  public final LinearLayout deiKop;

  public final ProgressBar deiLaden;

  public final LinearLayout deiVenster;

  public final WebView deiWeb;

  public final EditText invoerTrein;

  public final LinearLayout kmVak;

  public final LintView lint;

  public final LiveIcoon liveIcoon;

  public final LinearLayout onderbalk;

  public final OverwegLampView overwegLampen;

  public final LinearLayout paneel;

  public final LinearLayout paneelKolom;

  public final RingView ringVertrek;

  /**
   * Typed only as View, so callers can use just the methods View offers here unless they cast.
   */
  public final View scheiding;

  public final SeinIcoonView seinIcoon;

  public final TextView txtDeiTitel;

  public final TextView txtDrpAfk;

  public final TextView txtDrpAfstand;

  public final TextView txtDrpIcoon;

  public final TextView txtDrpNaam;

  public final TextView txtGps;

  public final TextView txtKlok;

  public final TextView txtKm;

  public final TextView txtKmLint;

  public final TextView txtOverweg;

  public final TextView txtOverwegAfstand;

  public final TextView txtRit;

  public final TextView txtRoute;

  public final TextView txtSein;

  public final TextView txtSeinAfstand;

  public final TextView txtSeinSoort;

  public final TextView txtVertraging;

  public final TextView txtVertrekSpoor;

  public final TextView txtVertrekStation;

  public final TextView txtVertrekVerwacht;

  public final TextView txtVertrekVerwachtKop;

  public final TextView txtVervolgKop;

  public final TextView txtVervolgNummer;

  public final TextView txtVervolgOver;

  public final TextView txtVervolgVertrek;

  public final TextView txtVolgendeAfstand;

  public final TextView txtVolgendeKop;

  public final TextView txtVolgendeNaam;

  public final TextView txtVolgendeSpoor;

  public final TextView txtVolgendeVerwacht;

  public final LinearLayout vakDrp;

  public final LinearLayout vakOverweg;

  public final LinearLayout vakSein;

  public final LinearLayout vakVertrek;

  public final LinearLayout vakVervolg;

  public final LinearLayout vakVolgende;

  /** Identiek aan de getRoot()-view. */
  public final LinearLayout wortel;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bovenbalk,
      @NonNull MaterialButton btnDei, @NonNull MaterialButton btnDeiSluiten,
      @NonNull MaterialButton btnDeiVernieuw, @NonNull MaterialButton btnInstellingen,
      @NonNull MaterialButton btnLaden, @NonNull MaterialButton btnVervolg,
      @NonNull LinearLayout deiKop, @NonNull ProgressBar deiLaden, @NonNull LinearLayout deiVenster,
      @NonNull WebView deiWeb, @NonNull EditText invoerTrein, @NonNull LinearLayout kmVak,
      @NonNull LintView lint, @NonNull LiveIcoon liveIcoon, @NonNull LinearLayout onderbalk,
      @NonNull OverwegLampView overwegLampen, @NonNull LinearLayout paneel,
      @NonNull LinearLayout paneelKolom, @NonNull RingView ringVertrek, @NonNull View scheiding,
      @NonNull SeinIcoonView seinIcoon, @NonNull TextView txtDeiTitel, @NonNull TextView txtDrpAfk,
      @NonNull TextView txtDrpAfstand, @NonNull TextView txtDrpIcoon, @NonNull TextView txtDrpNaam,
      @NonNull TextView txtGps, @NonNull TextView txtKlok, @NonNull TextView txtKm,
      @NonNull TextView txtKmLint, @NonNull TextView txtOverweg,
      @NonNull TextView txtOverwegAfstand, @NonNull TextView txtRit, @NonNull TextView txtRoute,
      @NonNull TextView txtSein, @NonNull TextView txtSeinAfstand, @NonNull TextView txtSeinSoort,
      @NonNull TextView txtVertraging, @NonNull TextView txtVertrekSpoor,
      @NonNull TextView txtVertrekStation, @NonNull TextView txtVertrekVerwacht,
      @NonNull TextView txtVertrekVerwachtKop, @NonNull TextView txtVervolgKop,
      @NonNull TextView txtVervolgNummer, @NonNull TextView txtVervolgOver,
      @NonNull TextView txtVervolgVertrek, @NonNull TextView txtVolgendeAfstand,
      @NonNull TextView txtVolgendeKop, @NonNull TextView txtVolgendeNaam,
      @NonNull TextView txtVolgendeSpoor, @NonNull TextView txtVolgendeVerwacht,
      @NonNull LinearLayout vakDrp, @NonNull LinearLayout vakOverweg, @NonNull LinearLayout vakSein,
      @NonNull LinearLayout vakVertrek, @NonNull LinearLayout vakVervolg,
      @NonNull LinearLayout vakVolgende, @NonNull LinearLayout wortel) {
    // Only stores references; nothing is inflated, searched or changed here, so constructing a
    // binding has no effect on the view tree.
    this.rootView = rootView;
    this.bovenbalk = bovenbalk;
    this.btnDei = btnDei;
    this.btnDeiSluiten = btnDeiSluiten;
    this.btnDeiVernieuw = btnDeiVernieuw;
    this.btnInstellingen = btnInstellingen;
    this.btnLaden = btnLaden;
    this.btnVervolg = btnVervolg;
    this.deiKop = deiKop;
    this.deiLaden = deiLaden;
    this.deiVenster = deiVenster;
    this.deiWeb = deiWeb;
    this.invoerTrein = invoerTrein;
    this.kmVak = kmVak;
    this.lint = lint;
    this.liveIcoon = liveIcoon;
    this.onderbalk = onderbalk;
    this.overwegLampen = overwegLampen;
    this.paneel = paneel;
    this.paneelKolom = paneelKolom;
    this.ringVertrek = ringVertrek;
    this.scheiding = scheiding;
    this.seinIcoon = seinIcoon;
    this.txtDeiTitel = txtDeiTitel;
    this.txtDrpAfk = txtDrpAfk;
    this.txtDrpAfstand = txtDrpAfstand;
    this.txtDrpIcoon = txtDrpIcoon;
    this.txtDrpNaam = txtDrpNaam;
    this.txtGps = txtGps;
    this.txtKlok = txtKlok;
    this.txtKm = txtKm;
    this.txtKmLint = txtKmLint;
    this.txtOverweg = txtOverweg;
    this.txtOverwegAfstand = txtOverwegAfstand;
    this.txtRit = txtRit;
    this.txtRoute = txtRoute;
    this.txtSein = txtSein;
    this.txtSeinAfstand = txtSeinAfstand;
    this.txtSeinSoort = txtSeinSoort;
    this.txtVertraging = txtVertraging;
    this.txtVertrekSpoor = txtVertrekSpoor;
    this.txtVertrekStation = txtVertrekStation;
    this.txtVertrekVerwacht = txtVertrekVerwacht;
    this.txtVertrekVerwachtKop = txtVertrekVerwachtKop;
    this.txtVervolgKop = txtVervolgKop;
    this.txtVervolgNummer = txtVervolgNummer;
    this.txtVervolgOver = txtVervolgOver;
    this.txtVervolgVertrek = txtVervolgVertrek;
    this.txtVolgendeAfstand = txtVolgendeAfstand;
    this.txtVolgendeKop = txtVolgendeKop;
    this.txtVolgendeNaam = txtVolgendeNaam;
    this.txtVolgendeSpoor = txtVolgendeSpoor;
    this.txtVolgendeVerwacht = txtVolgendeVerwacht;
    this.vakDrp = vakDrp;
    this.vakOverweg = vakOverweg;
    this.vakSein = vakSein;
    this.vakVertrek = vakVertrek;
    this.vakVervolg = vakVervolg;
    this.vakVolgende = vakVolgende;
    this.wortel = wortel;
  }

  /**
   * Required by the ViewBinding interface; returns the same object as the wortel field, because
   * bind passes the root view for both.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Overload for when no parent container is known; the result is neither attached nor given
   * layout parameters by a parent.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container to generate layout parameters from, so
    // layout_ attributes on the layout's root element are ignored until the view is added
    // somewhere that supplies them.
    return inflate(inflater, null, false);
  }

  /**
   * The returned binding's root is always the newly inflated tree, never parent, whether or not
   * the tree is attached.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true: inflate then returns the layout's
    // own root instead of parent, which is what bind must receive, while a non-null parent still
    // supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching happens by hand after inflation so that bind gets the inflated tree in both cases;
    // when attachToParent is true, parent must be non-null, otherwise addView is called on null
    // and a NullPointerException follows.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so when it throws for a missing view the inflated tree stays
    // added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree that carries these ids, not only one made by inflate; rootView must be
   * a LinearLayout and must contain every required id somewhere below it.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a failed lookup it still names that id, which
    // the code after the labeled block turns into the error message.
    int id;
    // Every failed lookup breaks out to just after this block, while the success path returns from
    // inside it, so the lines after the block run only when a view is missing.
    missingId: {
      // Lookups run in a fixed order and stop at the first absent id, so when several are missing
      // only the earliest in this sequence is reported; for example, with both btnDei and txtGps
      // absent, the message names btnDei.
      id = R.id.bovenbalk;
      // findChildViewById returns null when no view below rootView carries the id; its generic
      // result is cast to LinearLayout at this assignment, so a view of another class under the
      // same id throws ClassCastException here instead of reaching the missing-id path.
      LinearLayout bovenbalk = ViewBindings.findChildViewById(rootView, id);
      if (bovenbalk == null) {
        // Leaves the block with id still equal to R.id.bovenbalk, so the message names this view.
        break missingId;
      }

      id = R.id.btnDei;
      MaterialButton btnDei = ViewBindings.findChildViewById(rootView, id);
      if (btnDei == null) {
        break missingId;
      }

      id = R.id.btnDeiSluiten;
      MaterialButton btnDeiSluiten = ViewBindings.findChildViewById(rootView, id);
      if (btnDeiSluiten == null) {
        break missingId;
      }

      id = R.id.btnDeiVernieuw;
      MaterialButton btnDeiVernieuw = ViewBindings.findChildViewById(rootView, id);
      if (btnDeiVernieuw == null) {
        break missingId;
      }

      id = R.id.btnInstellingen;
      MaterialButton btnInstellingen = ViewBindings.findChildViewById(rootView, id);
      if (btnInstellingen == null) {
        break missingId;
      }

      id = R.id.btnLaden;
      MaterialButton btnLaden = ViewBindings.findChildViewById(rootView, id);
      if (btnLaden == null) {
        break missingId;
      }

      id = R.id.btnVervolg;
      MaterialButton btnVervolg = ViewBindings.findChildViewById(rootView, id);
      if (btnVervolg == null) {
        break missingId;
      }

      id = R.id.deiKop;
      LinearLayout deiKop = ViewBindings.findChildViewById(rootView, id);
      if (deiKop == null) {
        break missingId;
      }

      id = R.id.deiLaden;
      ProgressBar deiLaden = ViewBindings.findChildViewById(rootView, id);
      if (deiLaden == null) {
        break missingId;
      }

      id = R.id.deiVenster;
      LinearLayout deiVenster = ViewBindings.findChildViewById(rootView, id);
      if (deiVenster == null) {
        break missingId;
      }

      id = R.id.deiWeb;
      // The view under this id must be a WebView or a subclass; as with every typed lookup, the
      // class check happens at the assignment, not inside findChildViewById.
      WebView deiWeb = ViewBindings.findChildViewById(rootView, id);
      if (deiWeb == null) {
        break missingId;
      }

      id = R.id.invoerTrein;
      EditText invoerTrein = ViewBindings.findChildViewById(rootView, id);
      if (invoerTrein == null) {
        break missingId;
      }

      id = R.id.kmVak;
      LinearLayout kmVak = ViewBindings.findChildViewById(rootView, id);
      if (kmVak == null) {
        break missingId;
      }

      id = R.id.lint;
      // LintView, and LiveIcoon, OverwegLampView, RingView and SeinIcoonView below, are view
      // classes from the app's own package; the layout must declare these exact classes or
      // subclasses under their ids for bind to succeed.
      LintView lint = ViewBindings.findChildViewById(rootView, id);
      if (lint == null) {
        break missingId;
      }

      id = R.id.liveIcoon;
      LiveIcoon liveIcoon = ViewBindings.findChildViewById(rootView, id);
      if (liveIcoon == null) {
        break missingId;
      }

      id = R.id.onderbalk;
      LinearLayout onderbalk = ViewBindings.findChildViewById(rootView, id);
      if (onderbalk == null) {
        break missingId;
      }

      id = R.id.overwegLampen;
      OverwegLampView overwegLampen = ViewBindings.findChildViewById(rootView, id);
      if (overwegLampen == null) {
        break missingId;
      }

      id = R.id.paneel;
      LinearLayout paneel = ViewBindings.findChildViewById(rootView, id);
      if (paneel == null) {
        break missingId;
      }

      id = R.id.paneelKolom;
      LinearLayout paneelKolom = ViewBindings.findChildViewById(rootView, id);
      if (paneelKolom == null) {
        break missingId;
      }

      id = R.id.ringVertrek;
      RingView ringVertrek = ViewBindings.findChildViewById(rootView, id);
      if (ringVertrek == null) {
        break missingId;
      }

      id = R.id.scheiding;
      // Assigned to plain View, so this lookup cannot fail on type: any view class carrying
      // R.id.scheiding is accepted.
      View scheiding = ViewBindings.findChildViewById(rootView, id);
      if (scheiding == null) {
        break missingId;
      }

      id = R.id.seinIcoon;
      SeinIcoonView seinIcoon = ViewBindings.findChildViewById(rootView, id);
      if (seinIcoon == null) {
        break missingId;
      }

      id = R.id.txtDeiTitel;
      TextView txtDeiTitel = ViewBindings.findChildViewById(rootView, id);
      if (txtDeiTitel == null) {
        break missingId;
      }

      id = R.id.txtDrpAfk;
      TextView txtDrpAfk = ViewBindings.findChildViewById(rootView, id);
      if (txtDrpAfk == null) {
        break missingId;
      }

      id = R.id.txtDrpAfstand;
      TextView txtDrpAfstand = ViewBindings.findChildViewById(rootView, id);
      if (txtDrpAfstand == null) {
        break missingId;
      }

      id = R.id.txtDrpIcoon;
      TextView txtDrpIcoon = ViewBindings.findChildViewById(rootView, id);
      if (txtDrpIcoon == null) {
        break missingId;
      }

      id = R.id.txtDrpNaam;
      TextView txtDrpNaam = ViewBindings.findChildViewById(rootView, id);
      if (txtDrpNaam == null) {
        break missingId;
      }

      id = R.id.txtGps;
      TextView txtGps = ViewBindings.findChildViewById(rootView, id);
      if (txtGps == null) {
        break missingId;
      }

      id = R.id.txtKlok;
      TextView txtKlok = ViewBindings.findChildViewById(rootView, id);
      if (txtKlok == null) {
        break missingId;
      }

      id = R.id.txtKm;
      TextView txtKm = ViewBindings.findChildViewById(rootView, id);
      if (txtKm == null) {
        break missingId;
      }

      id = R.id.txtKmLint;
      TextView txtKmLint = ViewBindings.findChildViewById(rootView, id);
      if (txtKmLint == null) {
        break missingId;
      }

      id = R.id.txtOverweg;
      TextView txtOverweg = ViewBindings.findChildViewById(rootView, id);
      if (txtOverweg == null) {
        break missingId;
      }

      id = R.id.txtOverwegAfstand;
      TextView txtOverwegAfstand = ViewBindings.findChildViewById(rootView, id);
      if (txtOverwegAfstand == null) {
        break missingId;
      }

      id = R.id.txtRit;
      TextView txtRit = ViewBindings.findChildViewById(rootView, id);
      if (txtRit == null) {
        break missingId;
      }

      id = R.id.txtRoute;
      TextView txtRoute = ViewBindings.findChildViewById(rootView, id);
      if (txtRoute == null) {
        break missingId;
      }

      id = R.id.txtSein;
      TextView txtSein = ViewBindings.findChildViewById(rootView, id);
      if (txtSein == null) {
        break missingId;
      }

      id = R.id.txtSeinAfstand;
      TextView txtSeinAfstand = ViewBindings.findChildViewById(rootView, id);
      if (txtSeinAfstand == null) {
        break missingId;
      }

      id = R.id.txtSeinSoort;
      TextView txtSeinSoort = ViewBindings.findChildViewById(rootView, id);
      if (txtSeinSoort == null) {
        break missingId;
      }

      id = R.id.txtVertraging;
      TextView txtVertraging = ViewBindings.findChildViewById(rootView, id);
      if (txtVertraging == null) {
        break missingId;
      }

      id = R.id.txtVertrekSpoor;
      TextView txtVertrekSpoor = ViewBindings.findChildViewById(rootView, id);
      if (txtVertrekSpoor == null) {
        break missingId;
      }

      id = R.id.txtVertrekStation;
      TextView txtVertrekStation = ViewBindings.findChildViewById(rootView, id);
      if (txtVertrekStation == null) {
        break missingId;
      }

      id = R.id.txtVertrekVerwacht;
      TextView txtVertrekVerwacht = ViewBindings.findChildViewById(rootView, id);
      if (txtVertrekVerwacht == null) {
        break missingId;
      }

      id = R.id.txtVertrekVerwachtKop;
      TextView txtVertrekVerwachtKop = ViewBindings.findChildViewById(rootView, id);
      if (txtVertrekVerwachtKop == null) {
        break missingId;
      }

      id = R.id.txtVervolgKop;
      TextView txtVervolgKop = ViewBindings.findChildViewById(rootView, id);
      if (txtVervolgKop == null) {
        break missingId;
      }

      id = R.id.txtVervolgNummer;
      TextView txtVervolgNummer = ViewBindings.findChildViewById(rootView, id);
      if (txtVervolgNummer == null) {
        break missingId;
      }

      id = R.id.txtVervolgOver;
      TextView txtVervolgOver = ViewBindings.findChildViewById(rootView, id);
      if (txtVervolgOver == null) {
        break missingId;
      }

      id = R.id.txtVervolgVertrek;
      TextView txtVervolgVertrek = ViewBindings.findChildViewById(rootView, id);
      if (txtVervolgVertrek == null) {
        break missingId;
      }

      id = R.id.txtVolgendeAfstand;
      TextView txtVolgendeAfstand = ViewBindings.findChildViewById(rootView, id);
      if (txtVolgendeAfstand == null) {
        break missingId;
      }

      id = R.id.txtVolgendeKop;
      TextView txtVolgendeKop = ViewBindings.findChildViewById(rootView, id);
      if (txtVolgendeKop == null) {
        break missingId;
      }

      id = R.id.txtVolgendeNaam;
      TextView txtVolgendeNaam = ViewBindings.findChildViewById(rootView, id);
      if (txtVolgendeNaam == null) {
        break missingId;
      }

      id = R.id.txtVolgendeSpoor;
      TextView txtVolgendeSpoor = ViewBindings.findChildViewById(rootView, id);
      if (txtVolgendeSpoor == null) {
        break missingId;
      }

      id = R.id.txtVolgendeVerwacht;
      TextView txtVolgendeVerwacht = ViewBindings.findChildViewById(rootView, id);
      if (txtVolgendeVerwacht == null) {
        break missingId;
      }

      id = R.id.vakDrp;
      LinearLayout vakDrp = ViewBindings.findChildViewById(rootView, id);
      if (vakDrp == null) {
        break missingId;
      }

      id = R.id.vakOverweg;
      LinearLayout vakOverweg = ViewBindings.findChildViewById(rootView, id);
      if (vakOverweg == null) {
        break missingId;
      }

      id = R.id.vakSein;
      LinearLayout vakSein = ViewBindings.findChildViewById(rootView, id);
      if (vakSein == null) {
        break missingId;
      }

      id = R.id.vakVertrek;
      LinearLayout vakVertrek = ViewBindings.findChildViewById(rootView, id);
      if (vakVertrek == null) {
        break missingId;
      }

      id = R.id.vakVervolg;
      LinearLayout vakVervolg = ViewBindings.findChildViewById(rootView, id);
      if (vakVervolg == null) {
        break missingId;
      }

      // Last lookup in the sequence; reaching the lines after it means every required id was
      // found.
      id = R.id.vakVolgende;
      LinearLayout vakVolgende = ViewBindings.findChildViewById(rootView, id);
      if (vakVolgende == null) {
        break missingId;
      }

      // The root is not looked up by id, because findChildViewById only searches the children of
      // rootView; it is cast instead, which throws ClassCastException if rootView is not a
      // LinearLayout.
      LinearLayout wortel = (LinearLayout) rootView;

      // rootView is passed twice, once as the private root and once as wortel, so getRoot() and
      // the wortel field return the same object.
      return new ActivityMainBinding((LinearLayout) rootView, bovenbalk, btnDei, btnDeiSluiten,
          btnDeiVernieuw, btnInstellingen, btnLaden, btnVervolg, deiKop, deiLaden, deiVenster,
          deiWeb, invoerTrein, kmVak, lint, liveIcoon, onderbalk, overwegLampen, paneel,
          paneelKolom, ringVertrek, scheiding, seinIcoon, txtDeiTitel, txtDrpAfk, txtDrpAfstand,
          txtDrpIcoon, txtDrpNaam, txtGps, txtKlok, txtKm, txtKmLint, txtOverweg,
          txtOverwegAfstand, txtRit, txtRoute, txtSein, txtSeinAfstand, txtSeinSoort, txtVertraging,
          txtVertrekSpoor, txtVertrekStation, txtVertrekVerwacht, txtVertrekVerwachtKop,
          txtVervolgKop, txtVervolgNummer, txtVervolgOver, txtVervolgVertrek, txtVolgendeAfstand,
          txtVolgendeKop, txtVolgendeNaam, txtVolgendeSpoor, txtVolgendeVerwacht, vakDrp,
          vakOverweg, vakSein, vakVertrek, vakVervolg, vakVolgende, wortel);
    }
    // getResourceName turns the numeric id into its full resource name of the form
    // package:type/entry, so the message identifies the layout id rather than showing a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with that name appended; no binding is returned, so a
    // caller never receives a partly filled instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
