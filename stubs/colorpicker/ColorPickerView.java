// Stand-in for the colour picker library's view (not served here): a hue-by-brightness field.
// A touch picks the colour under the finger: the hue runs left to right, the brightness top to
// bottom. Moving previews and changes it; lifting the finger selects it.
package colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import colorlistener.ColorSelectionListener;

public class ColorPickerView extends View {
    private static final int STEPS = 24;
    private final Paint paint = new Paint();
    private ColorSelectionListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setColorSelectionListener(ColorSelectionListener listener) {
        this.listener = listener;
    }

    /** The colour at a point of the view. */
    public int colorAt(float x, float y) {
        float hue = 360f * Math.min(Math.max(x / Math.max(getWidth(), 1), 0f), 0.999f);
        float value = 1f - Math.min(Math.max(y / Math.max(getHeight(), 1), 0f), 1f);
        return Color.HSVToColor(new float[]{hue, 1f, value});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / (float) STEPS, h = getHeight() / (float) STEPS;
        for (int i = 0; i < STEPS; i++) {
            for (int j = 0; j < STEPS; j++) {
                paint.setColor(colorAt((i + 0.5f) * w, (j + 0.5f) * h));
                canvas.drawRect(i * w, j * h, (i + 1) * w, (j + 1) * h, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int color = colorAt(event.getX(), event.getY());
        if (listener != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    listener.onColorPreview(color);
                    listener.onColorChanged(color);
                    break;
                case MotionEvent.ACTION_UP:
                    listener.onColorSelected(color);
                    break;
            }
        }
        return true;
    }
}
