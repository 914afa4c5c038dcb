/*
 * Callback interface that receives a non-null AdResult through its single method.
 */
package unnamed;

import androidx.annotation.NonNull;

// 回调接口：处理结果
 public interface ResultCallback {
     void onResult(@NonNull AdResult result);
 }
