package com.fenvolin.youshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.adapter.FenvoLinAdapter;
import com.fenvolin.youshop.model.MessageInfo;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.GetMessageListRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.view.IOSListView;
import com.fenvolin.youshop.view.LoadingInfo;
import com.fenvolin.youshop.view.LoadingInfo.LoadingInfoRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * show messages
 *
 */
public class MessageActitvity extends BaseActivity implements AbsListView.OnScrollListener, 
IOSListView.IOSListViewListener,LoadingInfoRefreshListener {
    private IOSListView listView;
    private boolean hasMore = false;
    /**
     * The next page to request. It only advances when a full page arrives.
     */
    private int pageNum = 0;
    private int pageSize = 20;
    private LoadingInfo loadingInfo;
    private FenvoLinAdapter<MessageInfo> adapter;
    int unreadNum = 0;
    /**
     * Holds the positions of opened messages, so their badges are hidden on the next bind.
     */
    HashSet<Integer> readItems = new HashSet<>();

    private void showLoadingView() {
        try {
            listView.setVisibility(View.GONE);
            loadingInfo.setVisibility(View.VISIBLE);
            loadingInfo.showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showErrorView() {
        try {
            listView.setVisibility(View.GONE);
            loadingInfo.setVisibility(View.VISIBLE);
            loadingInfo.showError(true, R.drawable.network_err);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEmptyView2() {
        try {
            listView.setVisibility(View.GONE);
            loadingInfo.setVisibility(View.VISIBLE);
            loadingInfo.showError(false, R.drawable.no_list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showExitDialog() {
    }

    @Override
    protected void onRequestError(int requestCode, ResponseError error) {
        super.onRequestError(requestCode, error);
        // With nothing listed, the list is replaced by the error view; otherwise the rows stay and
        // a toast is shown.
        if(adapter.getCount()==0){
            showErrorView();
        }else{
            Toast.makeText(AppUtil.getAppContext(),AppUtil.getString(R.string.hint_error_retry),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object data) {
        super.onRequestSuccess(requestCode, data);
        if (requestCode == 100) {
            try {
                ResultModel result = (ResultModel) data;
                if (result.mStatusCode.equals("0")) {
                    ArrayList<MessageInfo> messages = (ArrayList<MessageInfo>) result.mObj;
                    // An empty first page shows the empty view. An empty later page takes the else
                    // branch, which disables the footer and adds nothing.
                    if (pageNum == 0 && (messages == null || messages.size() == 0)) {
                        showEmptyView2();
                    } else {
                        loadingInfo.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // A page shorter than pageSize marks the end. For example, 20 items move
                        // pageNum from 0 to 1 and keep the footer, while 7 items leave pageNum
                        // unchanged and hide the footer.
                        if (messages.size() < pageSize) {
                            hasMore = false;
                            listView.setFooterEnabled(hasMore);
                            adapter.addItems(messages);
                        } else {
                            hasMore = true;
                            listView.setFooterEnabled(hasMore);
                            adapter.addItems(messages);
                            pageNum += 1;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onLoadMore() {
       loadMessages();
    }

    @Override
    public void onRefresh() {
       // Page 0 makes loadMessages clear the adapter and show the loading view.
       pageNum = 0;
        loadMessages();
    }

    public   void loadMessages(){
        // Only the first page clears; later pages are appended.
        if(pageNum == 0) {
            adapter.clear();
            showLoadingView();
        }
        Message messageMsg = requestHandler.obtainMessage(100);
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        GetMessageListRequest request = new GetMessageListRequest(this, params, messageMsg);
        request.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        setStaticTexts();
        // Defaults to 0, which hides every badge.
        unreadNum = getIntent().getIntExtra("unreadNum", 0);

        listView = (IOSListView) findViewById(R.id.list_view);
        loadingInfo = new LoadingInfo(this);
        listView.setHeaderVisible(false);
        listView.setFooterEnabled(hasMore);
        listView.setListener(this);
        loadingInfo.setRefreshListener(this);
        listView.setOnScrollListener(this);
        listView.setVisibility(View.GONE);
        listView.setDivider(null);
        adapter = new MessageAdapter(this, this);
        listView.setAdapter(adapter);

        loadMessages();
        ((TextView) findViewById(R.id.txt_title)).setText(AppUtil.getString(R.string.title_message));
        findViewById(R.id.btn_back).setOnClickListener(backClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows so messages opened meanwhile lose their badge.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setStaticTexts() {
        ((TextView) findViewById(R.id.title)).setText(AppUtil.getString(R.string.title_message_list));
        super.setStaticTexts();
    }

    public class MessageAdapter extends FenvoLinAdapter<MessageInfo> {
        final MessageActitvity activity;
        List<MessageInfo> messages = new ArrayList<>();
        private LayoutInflater inflater;

        public MessageAdapter(MessageActitvity activity, Context context) {
            super(context);
            this.activity = activity;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void clear() {
            messages.clear();
        }

        @Override
        public void addItems(List<MessageInfo> mList) {
            if (mList == null) {
                return;
            }
            for (int i = 0; i < mList.size(); i++) {
                messages.add(mList.get(i));
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 for an empty list.
            return messages != null && messages.size() > 0 ? messages.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            Object obj = null;
            if (messages.size() > 0) {
                if (position >= messages.size()) {
                    position = messages.size() - 1;
                }
                if (position < 0) {
                    position = 0;
                }
                obj = messages.get(position);
            }
            return obj;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object obj = getItem(position);
            if (obj != null) {
                final MessageInfo info = (MessageInfo) obj;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_message, null);
                }

                // unread badge: shown for the first unreadNum items that were not opened yet
                View flag = convertView.findViewById(R.id.badge);
                if (position < activity.unreadNum && !activity.readItems.contains(position)) {
                    flag.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the badge's space, so rows stay aligned while any message is
                    // unread; with no unread messages the space is removed.
                    if (activity.unreadNum == 0) {
                    flag.setVisibility(View.GONE);
                    } else {
                        flag.setVisibility(View.INVISIBLE);
                    }
                }

                ((TextView) convertView.findViewById(R.id.tv_title)).setText(info.getTitle());
                ((TextView) convertView.findViewById(R.id.tv_time)).setText(info.getAdd_time());
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(info.getUrl())) {
                            // The tag is set on every bind below, so it matches the info this
                            // listener captured.
                            int position = (Integer) v.getTag();
                            activity.readItems.add(position);
                            Intent intent = new Intent(activity.getApplicationContext(), WebViewActivity.class);
                            intent.putExtra("url", info.getUrl());
                            intent.putExtra("title", AppUtil.getString(R.string.title_message));
                            activity.startActivity(intent);
                        }
                    }
                });
                convertView.setTag(position);
            }
            return convertView;
        }
    }
}
