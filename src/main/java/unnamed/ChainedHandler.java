/*
 * Chain of URL handlers: each link first tries canHandle, and on false passes the URL to the next
 * handler, returning false at the end of the chain.
 */
package unnamed;

import android.content.Context;

public abstract class ChainedHandler implements UrlHandler {
    protected UrlHandler next;
    @Override
    public boolean handle(Context context, String url) {
        // A true from canHandle means the URL was handled, and it stops the chain.
        if(canHandle(context, url)) {
            return true;
        }
        if(next != null) {
            return next.handle(context, url);
        }
        return false;
    }

    public void setNext(UrlHandler next) {
        this.next = next;
    }

    public abstract boolean canHandle(Context context, String url);
}
