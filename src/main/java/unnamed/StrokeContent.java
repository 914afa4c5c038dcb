/*
 * Base for Lottie stroke contents: it owns a stroke Paint and the animations for opacity, width,
 * dash pattern and an optional dash offset. The constructor registers each animation with the
 * layer and listens to it, so any value change invalidates the drawable and a redraw follows.
 * setValueCallback lets callers override opacity, width or a color filter at runtime. Path
 * grouping, drawing, bounds and dash application are declared native.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.ArrayList;
import java.util.List;

public abstract class StrokeContent implements ValueAnimation.AnimationListener, ContentListener, KeyPathHolder {
  private final PathMeasure pm = new PathMeasure();
  private final Path path = new Path();
  private final Path trimPathPath = new Path();
  private final RectF rect = new RectF();
  private final List<PathGroup> pathGroups = new ArrayList<>();
  final Paint paint = new AntiAliasPaint(Paint.ANTI_ALIAS_FLAG);

  private final LottieDrawable lottieDrawable;
  protected final BaseLayer layer;
  private final ValueAnimation<?, Integer> opacityAnimation;
  private final ValueAnimation<?, Float> widthAnimation;
  private final List<ValueAnimation<?, Float>> dashPatternAnimations;
  @Nullable
  private final ValueAnimation<?, Float> dashPatternOffsetAnimation;
  @Nullable private ValueAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

  /**
   * One slot per dash pattern entry, sized to match dashPatternAnimations.
   */
  private final float[] dashPatternValues;

  private native void applyDashPattern(Matrix parentMatrix);

  StrokeContent(
      LottieDrawable lottieDrawable, BaseLayer layer, Paint.Cap cap, Paint.Join join,
      float miterLimit, AnimatableIntegerValue opacity, AnimatableFloatValue width,
      List<AnimatableFloatValue> dashPattern, AnimatableFloatValue offset) {
    this.lottieDrawable = lottieDrawable;
    this.layer = layer;
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(cap);
    paint.setStrokeJoin(join);
    paint.setStrokeMiter(miterLimit);
    opacityAnimation = opacity.createAnimation();
    widthAnimation = width.createAnimation();
    // The dash offset is optional; a null offset leaves no offset animation, and later steps check
    // for null.
    if (offset == null) {
      dashPatternOffsetAnimation = null;
    } else {
      dashPatternOffsetAnimation = offset.createAnimation();
    }
    dashPatternAnimations = new ArrayList<>(dashPattern.size());
    dashPatternValues = new float[dashPattern.size()];
    for (int i = 0; i < dashPattern.size(); i++) {
      dashPatternAnimations.add(dashPattern.get(i).createAnimation());
    }

    // Each animation is added to the layer before listeners are attached; a dash list of three
    // entries adds five animations, or six with an offset.
    layer.addAnimation(opacityAnimation);
    layer.addAnimation(widthAnimation);
    for (int i = 0; i < dashPatternAnimations.size(); i++) {
      layer.addAnimation(dashPatternAnimations.get(i));
    }
    if (dashPatternOffsetAnimation != null) {
      layer.addAnimation(dashPatternOffsetAnimation);
    }

    // Listening to every animation is what lets onValueChanged invalidate the drawable on each
    // change.
    opacityAnimation.addUpdateListener(this);
    widthAnimation.addUpdateListener(this);
    for (int i = 0; i < dashPattern.size(); i++) {
      dashPatternAnimations.get(i).addUpdateListener(this);
    }
    if (dashPatternOffsetAnimation != null) {
      dashPatternOffsetAnimation.addUpdateListener(this);
    }
  }

  @Override
  public void onValueChanged() {
    lottieDrawable.invalidateSelf();
  }

  @Override
  @CallSuper
  public <T> void setValueCallback(T property, @Nullable ValueCallback<T> callback) {
    // Properties are compared by identity and the callback is cast unchecked, so its type must
    // match the property: Integer for opacity, Float for width.
    if (property == LottieProperty.OPACITY) {
      opacityAnimation.setValueCallback((ValueCallback<Integer>) callback);
    } else if (property == LottieProperty.STROKE_WIDTH) {
      widthAnimation.setValueCallback((ValueCallback<Float>) callback);
    } else if (property == LottieProperty.COLOR_FILTER) {
      // The old color filter animation is removed from the layer first so it is not left attached
      // after being replaced; a null callback just clears it.
      if (colorFilterAnimation != null) {
        layer.removeAnimation(colorFilterAnimation);
      }
      if (callback == null) {
        colorFilterAnimation = null;
      } else {
        colorFilterAnimation = new ValueCallbackKeyframe<>(callback);
        colorFilterAnimation.addUpdateListener(this);
        layer.addAnimation(colorFilterAnimation);
      }
    }
  }

  @Override
  public void resolveKeyPath(
      KeyPath keyPath, int depth, List<KeyPath> accumulator,
      KeyPath currentPartialKeyPath) {

    // Key path matching is delegated to KeyPathUtils, with this content as the target.
    KeyPathUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
  }

  private native void drawPathGroup(Canvas canvas, PathGroup pathGroup, Matrix parentMatrix);

  @Override
  public native void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents);

  @Override
  public native void setContents(List<Content> contentsBefore, List<Content> contentsAfter);

  @Override
  public native void drawContent(Canvas canvas, Matrix parentMatrix, int parentAlpha);

  /**
   * Path contents drawn together, with the trim path that applies to them, or null when none does.
   */
  private static final class PathGroup {
    private final List<PathContent> contents = new ArrayList<>();
    @Nullable private final TrimPathContent trimPath;

    private PathGroup(@Nullable TrimPathContent trimPath) {
      this.trimPath = trimPath;
    }
  }
}
