/*
 * Keeps one lazily created, process-wide cache holder for ad loaders. It holds their load times, a
 * set of requests guarded by a read-write lock, and a queue of pending requests. The members here
 * only provide instance access and a shared expiry setting.
 */
package unnamed;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.common.ad.SceneAdRequest;

import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdCacheManager {

	private static final String tag = StringDecoder.decode("");
	/**
	 * Must stay volatile so the double-checked locking in getInstance never hands out a partly
	 * constructed instance to another thread.
	 */
	private volatile static AdCacheManager instance;
	/**
	 * Static, so it is shared by every caller. It defaults to 45 minutes, which is 2,700,000 ms.
	 */
	private static long cacheExpireMillis = TimeUnit.MINUTES.toMillis(45);
	// adloader 缓存
	private ConcurrentMap<String, AdLoader> adLoaders = new ConcurrentHashMap<>();
	private ConcurrentMap<String, Long> loadTimes = new ConcurrentHashMap<>();
	// request 缓存
	private volatile Set<SceneAdRequest> requests = new HashSet<>();
	private ReadWriteLock lock = new ReentrantReadWriteLock();
	private Queue<SceneAdRequest> pendingRequests = new LinkedBlockingQueue<>();

	public static AdCacheManager getInstance() {
		if (instance == null) {
			synchronized (AdCacheManager.class) {
				if (instance == null) {
					instance = new AdCacheManager();
				}
			}
		}
		return instance;
	}

	private AdCacheManager(){

	}

	/**
	 * Overwrites the static expiry for all users of the cache. For example, 10 gives 600,000 ms.
	 */
	public void setCacheExpireMinutes(int minutes) {
		cacheExpireMillis = TimeUnit.MINUTES.toMillis(minutes);
	}

}
