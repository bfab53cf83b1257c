// Stand-in voor androidx.viewbinding.ViewBinding, dat in geen register te krijgen is: alleen getRoot.
package androidx.viewbinding;

import android.view.View;
import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}
