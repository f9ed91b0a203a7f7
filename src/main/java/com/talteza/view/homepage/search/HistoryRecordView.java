/*
 * Keeps up to five search strings, newest first, as a JSON array in the same preference file as
 * the map history but under its own key, and shows them in a vertical list. Each operation reads
 * the stored JSON afresh through getHistoryList, changes the list, writes it back and refreshes
 * the adapter. Strings are compared by equality to find duplicates and deletions, and empty input
 * is never saved. setVisibility refuses to show the view while the stored list is empty.
 */
package com.talteza.view.homepage.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.google.gson.Gson;
import com.talteza.adapter.homepage.HistoryItemAdapter;
import com.talteza.ui.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecordView extends RelativeLayout implements View.OnClickListener {
    private final int MAX_RECORD = 5;
    private final String KEY_NAME = "HISTORY";
    private Gson mGson;
    private OnHistoryItemClickListener mClickListener;
    private HistoryItemAdapter mHistoryAdapter;
    /**
     * Adapter callbacks: item clicks pass the text to the outer listener, and deletions rewrite
     * the stored list.
     */
    private HistoryItemAdapter.OnClickListener mHistoryItemListener = new HistoryItemAdapter.OnClickListener() {
        @Override
        public void onClickItem(String item) {
            if (mClickListener != null) {
                mClickListener.onItemClick(item);
            }

        }

        @Override
        public void onClickDelete(String item) {
            String jsonArr = (String) LibPreference.get("912_search_history", KEY_NAME, "");
            ArrayList<String> historyList = null;
            if (!TextUtils.isEmpty(jsonArr)) {
                // Given the raw ArrayList class, Gson fills it with the JSON's strings as String
                // elements, so contains and remove below compare by text.
                historyList = mGson.fromJson(jsonArr, ArrayList.class);
            }
            if (!LibListUtils.isListNullorEmpty(historyList)) {
                if (historyList.contains(item)) {
                    // remove(Object) drops only the first equal entry; saveNewHistory never stores
                    // a duplicate, so that is the only match.
                    historyList.remove(item);
                }
            }
            // The list is written back even when nothing was removed.
            LibPreference.put("912_search_history", KEY_NAME, mGson.toJson(historyList));
            updateHistroyView();
            // Through the setVisibility override, this VISIBLE becomes GONE once the last entry
            // has been deleted.
            setVisibility(VISIBLE);

        }
    };

    public HistoryRecordView(Context context) {
        super(context);
        init();
    }

    public HistoryRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HistoryRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_search_history, this);
        RecyclerView mHistoryRecyclerView = (RecyclerView) findViewById(R.id.rv_history);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mHistoryAdapter = new HistoryItemAdapter(getContext());
        mHistoryAdapter.setOnClickListener(mHistoryItemListener);
        mHistoryRecyclerView.setLayoutManager(mLayoutManager);
        mHistoryRecyclerView.setNestedScrollingEnabled(false);
        mHistoryRecyclerView.setAdapter(mHistoryAdapter);
        findViewById(R.id.iv_delete_all).setOnClickListener(this);
        mGson = new Gson();
    }

    /**
     * The stored JSON is parsed here for the visibility choice, again inside updateHistroyView and
     * again inside setVisibility.
     */
    public void show() {
        List<String> historyList = getHistoryList();
        updateHistroyView();
        setVisibility(LibListUtils.isListNullorEmpty(historyList) ? GONE : VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        if (LibListUtils.isListNullorEmpty(getHistoryList())) {
            super.setVisibility(GONE);
            return;
        }
        super.setVisibility(visibility);
    }

    private List<String> getHistoryList() {
        String jsonArr = (String) LibPreference.get("912_search_history", KEY_NAME, "");
        ArrayList<String> historyList = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonArr)) {
            // A non-empty stored value replaces the empty default list with the parsed array.
            historyList = mGson.fromJson(jsonArr, ArrayList.class);
        }
        return historyList;

    }

    public void saveNewHistory(String text) {
        // Null or empty text is ignored, so blank searches never enter the history.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        List<String> historyList = getHistoryList();
        for (String item : historyList) {
            // Blank stored entries are skipped during the duplicate check rather than compared.
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            // An equal stored string stops the save, so repeating a search does not move it back
            // to the front.
            if (text.equals(item)) {
                return;
            }
        }
        historyList.add(0, text);
        // Example: stored [a,b,c,d,e]; saving f gives [f,a,b,c,d,e], and subList(0, 5) writes
        // [f,a,b,c,d], dropping e.
        if (historyList.size() > MAX_RECORD) {
            LibPreference.put("912_search_history", KEY_NAME, mGson.toJson(historyList.subList(0, MAX_RECORD)));
        } else {
            LibPreference.put("912_search_history", KEY_NAME, mGson.toJson(historyList));
        }
        // Visibility is not changed here; call show to reveal a view hidden while the history was
        // empty.
        updateHistroyView();

    }


    private void updateHistroyView() {
        List<String> historyList = getHistoryList();
        mHistoryAdapter.setData(historyList);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete_all) {
            //清除搜索历史存储
            LibPreference.put("912_search_history", KEY_NAME, "");
            updateHistroyView();
            setVisibility(VISIBLE);
        }

    }

    public void setOnHistoryItemClickListener(OnHistoryItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public interface OnHistoryItemClickListener {
        void onItemClick(String text);
    }
}
