// Stands for me.ibrahimsn.lib's selection listener of SmoothBottomBar (not served): told the index
// of the item that a tap makes active.
package me.ibrahimsn.lib;

public interface OnItemSelectedListener {
    void onItemSelect(int index);
}
