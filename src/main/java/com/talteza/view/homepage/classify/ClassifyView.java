/*
 * A horizontally scrolling strip of recommendation lines on the home page. getData requests the
 * recommendation list asynchronously, picks either the first entry or all of the later entries
 * depending on the type, and passes that selection to setData. setData rebuilds the content
 * container with one ClassifyLineView per item. An empty or null response hides the view.
 */
package com.talteza.view.homepage.classify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.talteza.entity.response.HomeClassifyResponse;
import com.talteza.entity.response.RecommendLineItem;
import com.talteza.ui.R;
import com.talteza.view.homepage.classify.ClassifyLine.ClassifyLineView;

import java.util.ArrayList;
import java.util.List;

public class ClassifyView extends RelativeLayout {
    private Context mContext;

    private LinearLayout mContentLl;

    public ClassifyView(Context context) {
        this(context, null);
    }

    public ClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.view_classify_scroll_horzontal, this);
        mContentLl = (LinearLayout) view.findViewById(R.id.ll_content);
    }

    /**
     * Other type values, or type 2 with a single-entry list, leave the current content unchanged.
     */
    public void getData(final int type) {
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().HOMEPAGE_RECOMMEND_LIST, null, new IHttpCallBack<HomeClassifyResponse>() {
            @Override
            public void onSuccess(HomeClassifyResponse result) {
                if (result != null && !(LibListUtils.isListNullorEmpty(result.list))) {
                    List<RecommendLineItem> items = new ArrayList<>();
                    // type 1 shows only the first line, type 2 shows all the others
                    if (type == 1) {
                        items.add(result.list.get(0));
                        setData(items);
                    } else if (type == 2 && result.list.size() > 1) {
                        // Skips index 0, so a list of 4 entries yields entries 1 to 3, which
                        // become three line views.
                        for (int i = 0 ; i< result.list.size() ; i++){
                            if(i != 0 ){
                                items.add(result.list.get(i));
                            }
                        }
                        setData(items);
                    }
                } else {
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    private void setData(List<RecommendLineItem> list) {
        // An empty selection hides the whole view, but a later non-empty call does not make it
        // visible again.
        if (LibListUtils.isListNullorEmpty(list)) {
            setVisibility(View.GONE);
            return;
        }
        // Old lines are removed first, so repeated calls replace the content instead of appending
        // to it.
        mContentLl.removeAllViews();
        for (RecommendLineItem item : list) {
            ClassifyLineView lineView = new ClassifyLineView(mContext);
            // Each line is attached to the container before its item is bound.
            mContentLl.addView(lineView);
            lineView.setData(item);
        }
    }
}
