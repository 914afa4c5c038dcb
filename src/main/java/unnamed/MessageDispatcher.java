/*
 * One shared instance shows each message as a long toast through ToastUtils.
 */
package unnamed;

import com.blankj.utilcode.util.ToastUtils;

/** Shows the anti-addiction dialogs' messages as toasts. */
public class MessageDispatcher {
    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Messages are shown as given; empty or repeated ones are not filtered.
     */
    public void show(String message) {
        ToastUtils.showLong(message);
    }
}
