/*
 * Turns the messages from the message query into list rows on top of BaseListAdapter. initView
 * stores a ViewHolder in each new row's tag, and showView reads it back to fill the row. isUnread,
 * getMessageId and markReadAt let the screen act on a tapped position. markReadAt changes the held
 * message itself, then redraws the list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.mode.person.msg.MessageQueryRes;

import java.util.ArrayList;

/**
 * Rows of the message list: title, date and summary, with a mark on unread messages. A message is
 * read once its operateStatus is "READED".
 */
public class MessageAdapter extends BaseListAdapter<MessageQueryRes.Message> {

    public MessageAdapter(Context context, ArrayList<MessageQueryRes.Message> messages) {
        super(context, messages);
    }

    public boolean isUnread(int position) {
        // Any status other than READED counts as unread, null included. equals is called on the
        // constant, so a null status does not throw.
        return !"READED".equals(data.get(position).operateStatus);
    }

    public String getMessageId(int position) {
        return data.get(position).id;
    }

    public void markReadAt(int position) {
        // This changes the entry in the list the adapter holds, which is the caller's own list.
        // notifyDataSetChanged then makes the list redraw the mark.
        data.get(position).operateStatus = "READED";
        notifyDataSetChanged();
    }

    @Override
    public int layoutId() {
        return R.layout.message_list_item;
    }

    @Override
    public void initView(View view) {
        ViewHolder holder = new ViewHolder();
        holder.unreadFlag = view.findViewById(R.id.unreadFlag);
        holder.title = (TextView) view.findViewById(R.id.messageTitle);
        holder.date = (TextView) view.findViewById(R.id.date);
        holder.summary = (TextView) view.findViewById(R.id.content);
        view.setTag(holder);
    }

    @Override
    public void showView(int position, View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        MessageQueryRes.Message message = data.get(position);
        // INVISIBLE, unlike GONE, keeps the mark's space in the row, so the row keeps its layout
        // whether or not the mark shows.
        holder.unreadFlag.setVisibility(isUnread(position) ? View.VISIBLE : View.INVISIBLE);
        holder.title.setText(message.title);
        // gmtCreate is epoch milliseconds held in a string. A value that is not a number makes
        // Long.parseLong throw.
        holder.date.setText(DateFormatter.format(message.gmtCreate, "yyyy-MM-dd"));
        holder.summary.setText(message.contentSummary);
    }

    public class ViewHolder {
        public View unreadFlag;
        public TextView title;
        public TextView date;
        public TextView summary;
    }
}
