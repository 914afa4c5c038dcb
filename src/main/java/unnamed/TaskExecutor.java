/*
 * Chooses an execution strategy once, when the class loads. On Android, tasks are posted to the
 * main thread's Handler; elsewhere they run on a thread pool. getInstance returns that shared
 * instance and logs its class on every call.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.telmeno.core.base.utils.log.LogUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final TaskExecutor INSTANCE = createInstance();

    private static TaskExecutor createInstance() {
        try {
            // 如果有android相关类，返回MainThreadTaskExecutor
            Class.forName("android.os.Build");//Android相关类判断
            if (Build.VERSION.SDK_INT != 0) {//更严谨的判断，是否是Android环境，有些版本还是包含android.os.Build的，
                return new MainThreadTaskExecutor();
            }
        } catch (ClassNotFoundException ignored) {

        }
        return new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        LogUtils.logi(null, INSTANCE.getClass().toString());
        return INSTANCE;
    }


    public Executor getExecutor() {
        return Executors.newCachedThreadPool();
    }

    public void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    static class MainThreadTaskExecutor extends TaskExecutor {

        @Override
        public Executor getExecutor() {
            return new MainThreadHandlerExecutor();
        }

        static class MainThreadHandlerExecutor implements Executor {
            /**
             * Bound to the main looper when created, so posted tasks run on the main thread in the
             * order they were posted.
             */
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        }
    }

}
