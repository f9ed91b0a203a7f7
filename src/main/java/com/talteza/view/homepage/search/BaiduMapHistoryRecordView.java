/*
 * Shows up to five saved location suggestions, stored as a JSON array in a preference, and lets
 * the user pick one, delete one or clear them all. Each read goes back to the preference through
 * getHistoryList, so the adapter refresh, the visibility check and the save and delete paths all
 * act on what is stored, not on a cached list. saveNewHistory puts a new entry first unless its
 * name is already stored, and trims the list to five. The setVisibility override forces the view
 * gone whenever the stored list is empty.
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
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talteza.adapter.homepage.BaiduMapHistoryItemAdapter;
import com.talteza.entity.response.ItemLocSuggestion;
import com.talteza.ui.R;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapHistoryRecordView extends RelativeLayout implements View.OnClickListener {
    /**
     * Cap on stored entries; saveNewHistory writes only this many after putting the newest first.
     */
    private final int MAX_RECORD = 5;
    /**
     * HistoryRecordView uses the same preference file under the key HISTORY. Each view clears
     * only its own key.
     */
    private final String KEY_NAME = "MAP_HISTORY";
    private Gson mGson;
    private OnHistoryItemClickListener mClickListener;
    private BaiduMapHistoryItemAdapter mHistoryAdapter;
    /**
     * Adapter callbacks: item clicks go to the outer listener, and deletions rewrite the stored
     * list.
     */
    private BaiduMapHistoryItemAdapter.OnClickListener mHistoryItemListener = new BaiduMapHistoryItemAdapter.OnClickListener() {
        @Override
        public void onClickItem(ItemLocSuggestion item) {
            if (mClickListener != null) {
                mClickListener.onItemClick(item);
            }

        }

        @Override
        public void onClickDelete(ItemLocSuggestion item) {
            List<ItemLocSuggestion> itemLocSuggestionList = getHistoryList();
            if (!LibListUtils.isListNullorEmpty(itemLocSuggestionList)) {
                ItemLocSuggestion mRemoveLocation = null;
                for (ItemLocSuggestion locHistoryItem : itemLocSuggestionList) {
                    // Entries are matched by name, so only the first stored entry sharing the
                    // clicked entry's name is removed.
                    if (locHistoryItem.name.equals(item.name)) {
                        mRemoveLocation = locHistoryItem;
                        break;
                    }
                }
                if (mRemoveLocation != null) {
                    itemLocSuggestionList.remove(mRemoveLocation);
                    String listString = mGson.toJson(itemLocSuggestionList);
                    // When no name matched, the preference is left untouched.
                    LibPreference.put("912_search_history", KEY_NAME, listString);
                }

            }

            updateHistroyView();
            // Through the setVisibility override, this VISIBLE becomes GONE once the last entry
            // has been deleted.
            setVisibility(VISIBLE);

        }
    };

    public BaiduMapHistoryRecordView(Context context) {
        super(context);
        init();
    }

    public BaiduMapHistoryRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaiduMapHistoryRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_baidu_map_search_history, this);
        RecyclerView mHistoryRecyclerView = (RecyclerView) findViewById(R.id.rv_history);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mHistoryAdapter = new BaiduMapHistoryItemAdapter(getContext());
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
        List<ItemLocSuggestion> items = getHistoryList();
        updateHistroyView();
        setVisibility(LibListUtils.isListNullorEmpty(items) ? GONE : VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        if (LibListUtils.isListNullorEmpty(getHistoryList())) {
            super.setVisibility(GONE);
            return;
        }
        super.setVisibility(visibility);
    }

    private List<ItemLocSuggestion> getHistoryList() {
        List<ItemLocSuggestion> itemLocSuggestionList = new ArrayList<>();
        // A missing value reads as the empty default and yields an empty list without parsing.
        String jsonArrayListString = (String) LibPreference.get("912_search_history", KEY_NAME, "");
        if (TextUtils.isEmpty(jsonArrayListString)) {
            return itemLocSuggestionList;
        }
        JsonParser parser = new JsonParser();
        // The stored text must be a JSON array; Gson turns each element into one
        // ItemLocSuggestion.
        JsonArray array = parser.parse(jsonArrayListString).getAsJsonArray();
        for (JsonElement object : array) {
            ItemLocSuggestion suggestion = mGson.fromJson(object, ItemLocSuggestion.class);
            itemLocSuggestionList.add(suggestion);

        }
        return itemLocSuggestionList;

    }

    public void saveNewHistory(ItemLocSuggestion item) {
        List<ItemLocSuggestion> itemLocSuggestions = getHistoryList();
        if (LibListUtils.isListNullorEmpty(itemLocSuggestions)) {
            itemLocSuggestions = new ArrayList<>();
        }

        for (ItemLocSuggestion mItemLocSuggestions : itemLocSuggestions) {
            // A name already stored stops the save, and the existing entry keeps its position
            // instead of moving to the front.
            if (mItemLocSuggestions.name.equals(item.name)) {
                return;
            }
        }

        itemLocSuggestions.add(0, item);
        // Example: with five stored, the new entry at index 0 makes six, and only indexes 0 to 4
        // are written, dropping the oldest last entry.
        if (itemLocSuggestions.size() > MAX_RECORD) {
            LibPreference.put("912_search_history", KEY_NAME, mGson.toJson(itemLocSuggestions.subList(0, MAX_RECORD)));
        } else {
            LibPreference.put("912_search_history", KEY_NAME, mGson.toJson(itemLocSuggestions));
        }
        // Visibility is not changed here; the caller must call show or setVisibility to reveal a
        // view hidden while it was empty.
        updateHistroyView();
    }

    private void updateHistroyView() {
        List<ItemLocSuggestion> itemLocSuggestions = getHistoryList();
        mHistoryAdapter.setData(itemLocSuggestions);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete_all) {
            //清除地址历史存储
            LibPreference.put("912_search_history", KEY_NAME, "");
            updateHistroyView();
            setVisibility(VISIBLE);
        }

    }

    public void setOnHistoryItemClickListener(OnHistoryItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public interface OnHistoryItemClickListener {
        void onItemClick(ItemLocSuggestion itemLocSuggestion);
    }
}
