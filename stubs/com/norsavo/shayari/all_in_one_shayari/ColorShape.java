// Stands for the colour picker library's wheel types (not served): FLOWER draws the wheel's
// colours as dots that grow towards the rim.
package com.norsavo.shayari.all_in_one_shayari;

public class ColorShape {
    public enum WheelType {
        FLOWER
    }
}
