// Stand-in for the Chroma colour picker, which no registry serves: receives the picked colour.
package me.priyesh.chroma;

public interface ColorSelectListener {
    void onColorSelected(int color);
}
