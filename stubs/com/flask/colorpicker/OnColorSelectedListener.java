// Stands for the colour picker library's OnColorSelectedListener (not served): told the colour of
// each touch on the picker.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
