/*
 * Lets the message list presenter push the list, the more-pages flag and the end of loading back
 * to the screen.
 */
package unnamed;

import com.valnolor.creditloan.mode.person.msg.MessageQueryRes;

import java.util.ArrayList;

public interface MessageListView extends ActivityHost {
    /**
     * Receives the presenter's own list, not a copy.
     */
    void showMessages(ArrayList<MessageQueryRes.Message> messages);

    void setHasMore(boolean hasMore);

    /**
     * Called after every list query, whether it succeeded, failed or returned no paginator.
     */
    void finishLoading();
}
