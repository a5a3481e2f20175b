/*
 * Lists consultation conversations in a ListView backed by an anonymous BaseAdapter. The fetcher
 * is created and given this fragment as its view in onCreate, then given null in onDestroy. Each
 * load, on view creation or on reloading, shows the loading state and calls getAll. onData either
 * shows failure or replaces the contents of _conversations and refreshes the adapter. The adapter
 * and the row click read that same list.
 */
package cn.zenrorel.eky.fragment.interrogation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.interrogation.Conversation;
import cn.zenrorel.service.fetcher.interrogation.ConversationsFetcher;
import cn.zenrorel.service.rest.DataWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 问诊列表: the consultation conversations of the server; a row opens its chat.
 */
public class InterrogationFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Final and shared by the adapter and the click listener. onData changes it in place instead
     * of replacing it, so both keep seeing the current contents.
     */
    private final List<Conversation> _conversations = new ArrayList<>();
    private ConversationsFetcher _fetcher;
    private BaseAdapter _adapter;

    public static Intent buildPickIntent(Context context) {
        return ContainerActivity.buildIntent(context, InterrogationFragment.class, null, "问诊");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _fetcher = new ConversationsFetcher(context);
        // takeView(this) routes fetch results to onData.
        _fetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        _fetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        _adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return _conversations.size();
            }

            @Override
            public Object getItem(int position) {
                return _conversations.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row position doubles as the id, so ids don't follow a conversation across
                // reloads.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused as they are. Each field below is set on every call, so
                // values left from another conversation are overwritten.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_interrogation, parent, false);
                }
                Conversation conversation = _conversations.get(position);
                ((TextView) convertView.findViewById(R.id.name)).setText(conversation.getCustomer() == null ? "" : conversation.getCustomer().getName());
                TextView content = convertView.findViewById(R.id.tvcontent);
                // A conversation with no last message shows an empty preview.
                if (conversation.getLastMessage() == null) {
                    content.setText("");
                } else {
                    // Content type 1 is an image message.
                    content.setText(conversation.getLastMessage().getContentType() == 1 ? "[图片]" : conversation.getLastMessage().getContent());
                }
                // The unread badge shows only for unread conversations, and GONE also removes its
                // space.
                convertView.findViewById(R.id.count).setVisibility(conversation.isRead() ? View.GONE : View.VISIBLE);
                return convertView;
            }
        };
        listView.setAdapter(_adapter);
        // The tapped position indexes _conversations directly, which matches the row shown because
        // getItem reads the same list.
        listView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(InterrogationChatFragment.buildPickIntent(getContext(), _conversations.get(position))));
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts here, once the view and adapter exist. reloading repeats the same
        // two steps.
        loading();
        _fetcher.getAll();
    }

    @Override
    protected void reloading() {
        loading();
        _fetcher.getAll();
    }

    @Override
    public void onData(Fetcher fetcher, DataWrapper data) {
        // Null data counts as failure. The previous list stays in place behind the failure state.
        if (data.data == null) {
            loadFail();
            return;
        }
        loadingOk();
        _conversations.clear();
        // The fetcher's data is cast unchecked to a List of Conversation.
        _conversations.addAll((List<Conversation>) data.data);
        _adapter.notifyDataSetChanged();
    }
}
