/*
 * Keyframe holder for integer values whose animation is an IntegerValueAnimation over the same
 * keyframe list.
 */
package unnamed;

import java.util.List;

public class IntegerKeyframeAnimation extends BaseAnimatableValue<Integer, Integer> {

  public IntegerKeyframeAnimation(List<PointKeyframe<Integer>> keyframes) {
    super(keyframes);
  }

  @Override public ValueAnimation<Integer, Integer> createKeyframeAnimation() {
    return new IntegerValueAnimation(keyframes);
  }
}
