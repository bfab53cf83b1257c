// Stand-in voor com.google.android.material.button.MaterialButton: de Material-bibliotheek is hier
// niet bruikbaar (aapt weigert haar resources), dus een gewone Button met dezelfde naam.
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MaterialButton extends Button {
  public MaterialButton(Context context) {
    super(context);
  }

  public MaterialButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
