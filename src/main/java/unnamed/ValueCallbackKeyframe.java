/*
 * Animation with no keyframes whose value comes entirely from a value callback. The callback gets
 * the optional fixed value as both start and end, and the current progress for every progress
 * argument.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Collections;

public class ValueCallbackKeyframe<K, A> extends ValueAnimation<K, A> {
  private final FrameInfo<A> valueCompound = new FrameInfo<>();
  private final A callbackValue;

  public ValueCallbackKeyframe(ValueCallback<A> valueCallback) {
    this(valueCallback, null);
  }


  public ValueCallbackKeyframe(ValueCallback<A> valueCallback, @Nullable A value) {
    super(Collections.<Keyframe<K>>emptyList());
    setValueCallback(valueCallback);
    this.callbackValue = value;
  }

  @Override
  public void notifyListeners() {
    // Listeners are notified only while a callback is set.
    if (valueCallback != null) {
      super.notifyListeners();
    }
  }

  @Override
  float getStartProgress() {
    return 1f;
  }

  @Override
  public A getValue() {
    // Both frame numbers are passed as 0.
    return valueCallback.resolveValue(0, 0, callbackValue, callbackValue, getProgress(), getProgress(), getProgress());
  }


  @Override
  A getValue(Keyframe<K> keyframe, float keyframeProgress) {
    return getValue();
  }
}
