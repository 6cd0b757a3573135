/*
 * Turns a flat list of messages into a list that shows a date header row before each day's
 * messages, and hosts it in a pull-to-refresh list view. The view is made in onCreateView and the
 * adapter in onActivityCreated, so setMessages only rebuilds the shared items list until both
 * exist. MessageAdapter and the click listeners get this fragment, so they presumably read items
 * and headerIndexes from it. refreshState is marked not cancelled while the view exists and
 * cancelled once it is destroyed.
 */
package com.selravan.kids.extra.push;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravan.kids.activity.MessageItem;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.view.PullRefreshListView;
import com.selravan.kids.ibk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessageFragment extends Fragment {
    List<MessageItem> items = new ArrayList<MessageItem>();
    List<Integer> headerIndexes = new ArrayList<Integer>();
    MessageAdapter adapter;
    PullRefreshListView listView;
    MessageItem longPressedItem;
    MessageItem pressedItem;
    int position;
    CancellableHandler refreshState = new MessageHandler(this);

    /**
     * Compares only the text before the first space of each time and returns the current item's
     * date part when it differs from the previous one, else null.
     */
    private String dateChangeLabel(MessageItem item, MessageItem previous) {
        String curDate = item.time.split(" ")[0];
        String preDate = previous.time.split(" ")[0];
        if (!curDate.equals(preDate)) {
            return curDate;
        } else
            return null;
    }

    /**
     * Expects three hyphen-separated integers (year, month, day), or parseInt or the array access
     * throws. Returns the date text, or the today/yesterday string, with the weekday name appended
     * directly.
     */
    public String dateLabel(String date) {
        String[] strs = date.split("-");
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, so the parsed month is reduced by one. The time of day
        // stays at the current clock time.
        c.set(Integer.parseInt(strs[0]), Integer.parseInt(strs[1]) - 1,
                Integer.parseInt(strs[2]));
        String weekName = "";
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

        // Calendar numbers the days of the week from 1 for Sunday to 7 for Saturday.
        switch (dayOfWeek) {
        case 1:
            weekName = getString(R.string.week_sunday);
            break;
        case 2:
            weekName = getString(R.string.week_monday);
            break;
        case 3:
            weekName = getString(R.string.week_tuesday);
            break;
        case 4:
            weekName = getString(R.string.week_wednesday);
            break;
        case 5:
            weekName = getString(R.string.week_thursday);
            break;
        case 6:
            weekName = getString(R.string.week_firday);
            break;
        case 7:
            weekName = getString(R.string.week_saturday);
            break;
        }

        if (DateUtils.isToday(c.getTimeInMillis())) {
            date = getString(R.string.today);
        } else if (DateUtils.isToday(c.getTimeInMillis() + DateUtils.DAY_IN_MILLIS)) {
            date = getString(R.string.yesterday);
        }

        return date + weekName;
    }

    /**
     * Header rows get type 8 and hold a formatted label in time. If messages A and B fall on one
     * day and C on the next, items becomes [header, A, B, header, C] and headerIndexes becomes [2,
     * 4], the index of the last message in each day's group.
     */
    public void buildItems(List<MessageItem> messages){
        this.headerIndexes.clear();
        this.items.clear();
        for (int i = 0; i < messages.size(); i++) {
            MessageItem item = messages.get(i);
            if (i == 0) {
                MessageItem headerItem = new MessageItem();
                headerItem.type = 8;
                headerItem.time = dateLabel(item.time.split(" ")[0]);
                this.items.add(headerItem);
            } else {
                String dateChangeLabel = dateChangeLabel(item,
                        messages.get(i - 1));
                if (dateChangeLabel != null) {
                    // Records the index of the last row of the group that is closing. This must
                    // run before the new header is added.
                    this.headerIndexes.add(this.items.size() - 1);
                    MessageItem headerItem = new MessageItem();
                    headerItem.type = 8;
                    headerItem.time = dateLabel(dateChangeLabel);
                    this.items.add(headerItem);
                }
            }
            this.items.add(item);
        }
        // Closes the final group. With an empty input the loop does not run and this adds -1.
        this.headerIndexes.add(this.items.size() - 1);
    }

    /**
     * Items are rebuilt even when the view is gone. The refresh-time label is only refreshed once
     * the list and adapter are in place.
     */
    public void setMessages(List<MessageItem> items) {
        buildItems(items);
        if(this.listView == null || adapter == null) return;
        adapter.notifyDataSetChanged();
        String refreshTime = getString(R.string.refresh_time)
                + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
        listView.setRefreshTime(refreshTime);
    }

    /**
     * Runs after onCreateView, so listView already exists when the adapter and listeners are
     * attached to it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new MessageAdapter(this);

        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new MessageLongClickListener(this));
        listView.setOnItemClickListener(new MessageClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Clears the cancel flag each time a new view is built, because onDestroyView sets it.
        refreshState.cancelled = false;
        listView = new PullRefreshListView(getActivity());
        listView.setCanRefresh(true);
        listView.setDividerHeight(0);
        listView.setPullRefreshListener(new SecurityCheckListener(this));
        String refreshTime = getString(R.string.refresh_time)
                + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
        listView.setRefreshTime(refreshTime);

        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        refreshState.cancelled = true;
    }
}
