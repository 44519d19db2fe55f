/*
 * Displays the unread message count, already turned into text by MessagePresenter.
 */
package unnamed;

public interface UnreadCountView extends ActivityHost {

    void showUnreadCount(String unreadCount);

}
