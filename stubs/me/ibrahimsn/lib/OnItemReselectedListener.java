// Stands for me.ibrahimsn.lib's reselection listener of SmoothBottomBar (not served): told the
// index of the item tapped while it is already the active one.
package me.ibrahimsn.lib;

public interface OnItemReselectedListener {
    void onItemReselect(int index);
}
