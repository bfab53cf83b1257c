// Stand-in voor com.google.android.material.materialswitch.MaterialSwitch: een gewone Switch met
// dezelfde naam, omdat de Material-bibliotheek hier niet bruikbaar is.
package com.google.android.material.materialswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class MaterialSwitch extends Switch {
  public MaterialSwitch(Context context) {
    super(context);
  }

  public MaterialSwitch(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
