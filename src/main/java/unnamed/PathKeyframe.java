/*
 * Point keyframe that also carries a path between its start and end points, built with the wrapped
 * keyframe's two control points.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

public class PathKeyframe extends PointKeyframe<PointF> {
  private final PointKeyframe<PointF> keyframe;
  @Nullable private Path path;

  public PathKeyframe(LottieComposition composition, PointKeyframe<PointF> keyframe) {
    super(composition, keyframe.startValue, keyframe.endValue, keyframe.interpolator,
        keyframe.startFrame, keyframe.endFrame);
    this.keyframe = keyframe;

    updatePath();
  }

  /**
   * Rebuilds only when endValue is set and differs from startValue; otherwise path keeps its
   * current value, which is null right after construction, and getPath returns that.
   */
  public void updatePath() {
    // the path is only built when start and end points differ
    boolean equals = endValue != null && startValue != null
        && startValue.equals(endValue.x, endValue.y);
    if (endValue != null && !equals) {
      path = PathUtils.createPath(startValue, endValue, keyframe.controlPoint1, keyframe.controlPoint2);
    }
  }

  @Nullable
  Path getPath() {
    return path;
  }
}
