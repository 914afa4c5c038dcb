/*
 * Extends NoMoreDataListener with a setter that marks whether no more data is left to load,
 * returning a boolean.
 */
package unnamed;

import androidx.annotation.RestrictTo;

public interface LoadMoreHandler extends NoMoreDataListener {
    /**
     * 设置是否没有更多数据
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean setNoMoreData(boolean enable);


}
