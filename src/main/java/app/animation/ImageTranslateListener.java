/*
 * Drives a pan animation on an image view: each tick reads the animator's translateX and
 * translateY values, lets the host adjust each, and moves the image matrix so its translation ends
 * at those adjusted values.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.widget.ImageView;

import app.image.ImageAnimationHost;

public class ImageTranslateListener extends AnimationBase {
    public ImageTranslateListener(ImageAnimationHost animationHost) {
        super(animationHost);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ImageAnimationHost animationHost = getAnimationHost();
        ImageView imageView = animationHost.getImageView();
        Matrix matrix = imageView.getImageMatrix();
        float[] curValues = getMatrixValues();

        matrix.getValues(curValues);
        float x = animationHost.adjustMatrixValue(Matrix.MTRANS_X,
                (float) valueAnimator.getAnimatedValue("translateX"));
        float y = animationHost.adjustMatrixValue(Matrix.MTRANS_Y,
                (float) valueAnimator.getAnimatedValue("translateY"));
        // Subtracting the current offsets turns absolute targets into the relative step
        // postTranslate needs: a current X of 10 and a target of 25 move by 15.
        matrix.postTranslate(x - curValues[Matrix.MTRANS_X], y - curValues[Matrix.MTRANS_Y]);
        imageView.invalidate();
    }
}
