// Stand-in for the colour picker library's listener (not served here).
package colorlistener;

public interface ColorSelectionListener {
    void onColorPreview(int color);

    void onColorChanged(int color);

    void onColorSelected(int color);
}
