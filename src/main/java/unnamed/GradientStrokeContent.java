/*
 * Draws a Lottie stroke painted with a linear or radial gradient whose colors, start point and end
 * point are animated. The constructor creates the three animations, subscribes to their updates
 * and registers them on the layer. On each draw, the progress of the three animations is rounded
 * into a cache key. A shader is taken from the matching cache, or built from the current values
 * and stored. The shader gets the parent matrix and is set on the inherited paint before the base
 * stroke draws. A gradient-color value callback can replace the animated colors.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.content.GradientColor;
import com.airbnb.lottie.model.content.GradientStroke;
import com.airbnb.lottie.model.content.GradientType;
import com.airbnb.lottie.model.layer.BaseLayer;

public class GradientStrokeContent extends StrokeContent {
  private final boolean hidden;
  private final LongSparseArray<LinearGradient> linearGradientCache = new LongSparseArray<>();
  private final LongSparseArray<RadialGradient> radialGradientCache = new LongSparseArray<>();
  private final RectF boundsRect = new RectF();
  private final GradientType type;
  /**
   * Quantization steps for each animation: a composition duration of 3200 gives 100, so progress
   * is rounded to hundredths. A duration below 32 gives 0 steps, which makes every key 17.
   */
  private final int cacheSteps;
  private final String name;
  private final ValueAnimation<GradientColor, GradientColor> colorAnimation;
  private final ValueAnimation<PointF, PointF> startPointAnimation;
  private final ValueAnimation<PointF, PointF> endPointAnimation;

  /**
   * While set, it overrides the animated colors; setValueCallback creates it and removes it.
   */
  @Nullable private ValueCallbackKeyframe colorCallbackAnimation;

  public GradientStrokeContent(
      LottieDrawable lottieDrawable,
      BaseLayer layer,
      GradientStroke strokeData) {
    super(
        lottieDrawable,
        layer,
        strokeData.getCapType().toPaintCap(),
        strokeData.getJoinType().toPaintJoin(),
        strokeData.getMiterLimit(),
        strokeData.getOpacity(),
        strokeData.getWidth(),
        strokeData.getLineDashPattern(),
        strokeData.getDashOffset());

    this.name = strokeData.getName();
    this.type = strokeData.getGradientType();
    this.hidden = strokeData.isHidden();

    cacheSteps = (int) (lottieDrawable.getComposition().getDuration() / 32f);

    colorAnimation = strokeData.getGradientColor().createAnimation();
    colorAnimation.addUpdateListener(this);
    layer.addAnimation(colorAnimation);

    startPointAnimation = strokeData.getStartPoint().createAnimation();
    startPointAnimation.addUpdateListener(this);
    layer.addAnimation(startPointAnimation);

    endPointAnimation = strokeData.getEndPoint().createAnimation();
    endPointAnimation.addUpdateListener(this);
    layer.addAnimation(endPointAnimation);
  }

  private int[] resolveColors(int[] colors) {
    if (colorCallbackAnimation != null) {
      Integer[] callbackColors = (Integer[]) colorCallbackAnimation.getValue();
      // With equal lengths, the callback colors are written into the array that was passed in;
      // otherwise a new array the size of the callback's array is filled.
      if (colors.length == callbackColors.length) {

        for (int i = 0; i < colors.length; i++) {
          colors[i] = callbackColors[i];
        }
      } else {

        colors = new int[callbackColors.length];
        for (int i = 0; i < callbackColors.length; i++) {
          colors[i] = callbackColors[i];
        }
      }
    }
    return colors;
  }

  private int computeCacheKey() {
    int startPointProgress = Math.round(startPointAnimation.getProgress() * cacheSteps);
    int endPointProgress = Math.round(endPointAnimation.getProgress() * cacheSteps);
    int colorProgress = Math.round(colorAnimation.getProgress() * cacheSteps);
    int hash = 17;
    // Zero steps are skipped so they do not turn the product into 0. With 10 steps, start 0.5, end
    // 0 and color 1.0 round to 5, 0 and 10, which gives 17 * 31 * 5 = 2635 and then 2635 * 31 * 10
    // = 816850.
    if (startPointProgress != 0) {
      hash = hash * 31 * startPointProgress;
    }
    if (endPointProgress != 0) {
      hash = hash * 31 * endPointProgress;
    }
    if (colorProgress != 0) {
      hash = hash * 31 * colorProgress;
    }
    return hash;
  }

  private LinearGradient createLinearGradient() {
    int hash = computeCacheKey();
    // A cache hit returns the stored shader without reading the current points or colors.
    LinearGradient gradient = linearGradientCache.get(hash);
    if (gradient != null) {
      return gradient;
    }
    PointF startPoint = startPointAnimation.getValue();
    PointF endPoint = endPointAnimation.getValue();
    GradientColor colorValue = colorAnimation.getValue();
    int[] colors = resolveColors(colorValue.getColors());
    float[] positions = colorValue.getPositions();
    gradient =
            new LinearGradient(
                    startPoint.x, startPoint.y, endPoint.x, endPoint.y, colors, positions, Shader.TileMode.CLAMP);
    linearGradientCache.put(hash, gradient);
    return gradient;
  }

  private RadialGradient createRadialGradient() {
    int hash = computeCacheKey();
    RadialGradient gradient = radialGradientCache.get(hash);
    if (gradient != null) {
      return gradient;
    }
    PointF startPoint = startPointAnimation.getValue();
    PointF endPoint = endPointAnimation.getValue();
    GradientColor colorValue = colorAnimation.getValue();
    int[] colors = resolveColors(colorValue.getColors());
    float[] positions = colorValue.getPositions();
    float x0 = startPoint.x;
    float y0 = startPoint.y;
    float x1 = endPoint.x;
    float y1 = endPoint.y;
    // The radius is the distance from the start point to the end point, so start (0,0) and end
    // (3,4) give 5.
    float r = (float) Math.hypot(x1 - x0, y1 - y0);
    gradient = new RadialGradient(x0, y0, r, colors, positions, Shader.TileMode.CLAMP);
    radialGradientCache.put(hash, gradient);
    return gradient;
  }

  @Override
  public <T> void setValueCallback(T property, @Nullable ValueCallback<T> callback) {
    super.setValueCallback(property, callback);
    // After the base handling, the gradient-color property swaps the callback animation. The old
    // one is removed from the layer, then either a new one is subscribed and added, or the field
    // is cleared when the callback is null.
    if (property == LottieProperty.GRADIENT_COLOR) {
      if (callback == null) {
        if (colorCallbackAnimation != null) {
          layer.removeAnimation(colorCallbackAnimation);
        }
        colorCallbackAnimation = null;
      } else {
        if (colorCallbackAnimation != null) {
          layer.removeAnimation(colorCallbackAnimation);
        }
        colorCallbackAnimation = new ValueCallbackKeyframe(callback);
        colorCallbackAnimation.addUpdateListener(this);
        layer.addAnimation(colorCallbackAnimation);
      }
    }
  }

  @Override
  public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    // A hidden stroke returns before any shader is built or drawn.
    if (hidden) {
      return;
    }

    getBounds(boundsRect, parentMatrix, false);
    Shader shader;
    if (type == GradientType.LINEAR) {
      shader = createLinearGradient();
    } else {
      shader = createRadialGradient();
    }
    // The local matrix maps the gradient through parentMatrix, and the shader must be on paint
    // before super.draw strokes with it.
    shader.setLocalMatrix(parentMatrix);
    paint.setShader(shader);
    super.draw(canvas, parentMatrix, parentAlpha);
  }

  @Override
  public String getName() {
    return name;
  }
}
