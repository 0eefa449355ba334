/*
 * Drives a zoom animation on an image view: on each animator tick it reads the view's current
 * image matrix, turns the host-adjusted target scale into a ratio against the current X scale, and
 * post-scales the matrix by that ratio around the pivot given to the constructor, then notifies
 * the host and redraws.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.widget.ImageView;

import app.image.ImageAnimationHost;

public class ImageScaleListener extends AnimationBase {
    private float pivotY;
    private float pivotX;
    private boolean usePivot;

    public ImageScaleListener(ImageAnimationHost animationHost, float pivotX, float pivotY) {
        super(animationHost);
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.usePivot = true;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ImageAnimationHost animationHost = getAnimationHost();
        ImageView imageView = animationHost.getImageView();
        // Without a drawable there is nothing to scale, so the tick is skipped.
        if (imageView.getDrawable() == null) {
            return;
        }

        Matrix matrix = imageView.getImageMatrix();
        float[] curValues = getMatrixValues();
        matrix.getValues(curValues);

        // postScale multiplies, so the target is divided by the current X scale to get a relative
        // factor: a current 2.0 and an adjusted target of 3.0 give 1.5, leaving the matrix at 3.0.
        float scale = animationHost.adjustMatrixValue(Matrix.MSCALE_X,
                (float) valueAnimator.getAnimatedValue()) / curValues[Matrix.MSCALE_X];

        if (this.usePivot) {
            matrix.postScale(scale, scale, this.pivotX, this.pivotY);
        } else {
            matrix.postScale(scale, scale);
        }
        animationHost.onScaleApplied();

        imageView.invalidate();
    }
}
