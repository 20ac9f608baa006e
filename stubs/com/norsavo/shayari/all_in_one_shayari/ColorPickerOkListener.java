// Stands for the colour picker library's ColorPickerClickListener (not served): told the chosen
// colour when the picker's positive button is tapped.
package com.norsavo.shayari.all_in_one_shayari;

import android.content.DialogInterface;

public interface ColorPickerOkListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
