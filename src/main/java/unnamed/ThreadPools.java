/*
 * Builds ThreadPoolExecutors whose threads are named from a prefix and numbered per factory.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
 public static ThreadPoolExecutor newFixedThreadPool(int nThreads, String threadName) {
  return newFixedThreadPoolWithQueue(nThreads, new LinkedBlockingQueue(), threadName);
 }

 public static ThreadPoolExecutor newFixedThreadPoolWithQueue(int nThreads, LinkedBlockingQueue<Runnable> queue, String threadName) {
  // Core and max are both nThreads; allowing core timeout lets idle threads end after 15 seconds,
  // so an unused pool can shrink to zero threads.
  ThreadPoolExecutor executor = new ThreadPoolExecutor(nThreads, nThreads, 15L, TimeUnit.SECONDS, queue, new NamedThreadFactory(threadName));
  executor.allowCoreThreadTimeOut(true);
  return executor;
 }

 public static ThreadPoolExecutor newCachedThreadPool(String threadName) {
  // No core threads and a SynchronousQueue: each task is handed straight to a thread, with a new
  // one created when none is idle, and idle threads end after 15 seconds.
  return new ThreadPoolExecutor(0, 2147483647, 15L, TimeUnit.SECONDS, new SynchronousQueue(), new NamedThreadFactory(threadName));
 }

 static class NamedThreadFactory implements ThreadFactory {
  private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
  private final ThreadGroup group;
  private final AtomicInteger threadNumber = new AtomicInteger(1);
  private final String namePrefix;

  NamedThreadFactory(String prefix) {
   this.group = Thread.currentThread().getThreadGroup();
   this.namePrefix = StringHelper.formatThreadName(prefix);
  }

  @Override
  public Thread newThread(Runnable r) {
   // Threads are named prefix1, prefix2 and so on; stack size 0 leaves the choice to the VM, and
   // non-daemon status and normal priority 5 are forced below regardless of the creating thread.
   Thread thread = new Thread(this.group, r, this.namePrefix + this.threadNumber.getAndIncrement(), 0L);
   if (thread.isDaemon()) {
    thread.setDaemon(false);
   }

   if (thread.getPriority() != 5) {
    thread.setPriority(5);
   }

   return thread;
  }
 }
}
