/*
 * Pans and zooms the image of one ImageView by editing one shared Matrix. onTouch adopts the
 * view's matrix when needed, passes each event to the ScaleGestureDetector and moves the matrix on
 * one-finger drags, while ScaleListener scales the same matrix about the pinch focus. After every
 * change the matrix is written back to the view.
 */
package app.gesture;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch to zoom and drag to pan for the ImageView it is set on. On the first touch the view's
 * current image matrix is taken over (scale type MATRIX), so the image does not jump; the zoom
 * stays between 1x and 5x of that starting size.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 5f;

    private final ScaleGestureDetector scaleDetector;
    private final Matrix matrix = new Matrix();

    private ImageView imageView;
    /**
     * Total scale applied since the matrix was adopted; adoption resets it to 1, so the zoom
     * limits are relative to that adopted matrix.
     */
    private float zoom = 1f;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public ImageTouchListener(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Without an ImageView that has a drawable, the event is left unconsumed; if that happens
        // on ACTION_DOWN, the rest of that gesture does not reach this listener.
        if (!(view instanceof ImageView) || ((ImageView) view).getDrawable() == null) {
            return false;
        }
        ImageView image = (ImageView) view;
        // Re-adopts when the listener is used on another ImageView or when something changed the
        // scale type, so panning starts from what is on screen.
        if (imageView != image || image.getScaleType() != ImageView.ScaleType.MATRIX) {
            imageView = image;
            matrix.set(image.getImageMatrix());
            zoom = 1f;
            image.setScaleType(ImageView.ScaleType.MATRIX);
            image.setImageMatrix(matrix);
        }

        scaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends dragging for the rest of the gesture; only the next
                // ACTION_DOWN turns it on again.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    image.setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Clamps the new total zoom, then applies only its ratio to the current zoom: zoom 4
            // with a scale factor of 1.5 gives target 5 and factor 1.25.
            float target = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
            float factor = target / zoom;
            zoom = target;
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            if (imageView != null) {
                imageView.setImageMatrix(matrix);
            }
            return true;
        }
    }
}
