// Stand-in voor androidx.viewbinding.ViewBindings, dat in geen register te krijgen is: zoekt een view
// onder de nakomelingen van de wortel, nooit de wortel zelf.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

public final class ViewBindings {
  private ViewBindings() {}

  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup groep = (ViewGroup) rootView;
    for (int i = 0; i < groep.getChildCount(); i++) {
      View gevonden = groep.getChildAt(i).findViewById(id);
      if (gevonden != null) {
        return (T) gevonden;
      }
    }
    return null;
  }
}
