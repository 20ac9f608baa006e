// Stands for the colour picker library's ColorPickerClickListener (not served): told the chosen
// colour when the picker's positive button is tapped.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
