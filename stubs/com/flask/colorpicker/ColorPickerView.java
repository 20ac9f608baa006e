// Stands for the colour picker library's wheel types (not served): FLOWER draws the wheel's
// colours as dots that grow towards the rim.
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER
    }
}
