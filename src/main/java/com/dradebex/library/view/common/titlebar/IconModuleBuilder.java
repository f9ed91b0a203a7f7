/*
 * Builds one title-bar icon view at a time for CommonTitleBar's left and right slots. Each create
 * method (the two arrows, setLeftImageIcon, setRightImageIcon, setRightView) replaces mView.
 * setLeftVisible and setOnclickListener act on whatever view is current, so they only take effect
 * after a create method. getView hands that view to CommonTitleBar.setLeftModule or
 * setRightModule. Drawables come from LibFrame.getResources(); the context argument is only used
 * to construct the ImageView.
 */
package com.dradebex.library.view.common.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradebex.library.LibFrame;
import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.R;

public class IconModuleBuilder {
    /**
     * Written on every getInstance() call but never read anywhere else in this class.
     */
    private static IconModuleBuilder mInstance;
    /**
     * The current view, null until a create method or setRightView sets it. Setting it again drops
     * the earlier view from the builder.
     */
    private View mView;
    /**
     * Each call creates a new builder and overwrites mInstance. The chained methods return
     * the builder they are called on.
     */
    public static IconModuleBuilder getInstance(){
        mInstance = new IconModuleBuilder();
        return mInstance;
    }

    private IconModuleBuilder(){}

    /**
     * Wrap-content width and match-parent height, so the arrow fills the slot's height.
     */
    public IconModuleBuilder getLeftBlackArrow(Context context){
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setImageDrawable(LibFrame.getResources().getDrawable(R.drawable.back_left_arrow));
        imageView.setLayoutParams(params);
        mView = imageView;
        return this;
    }

    public IconModuleBuilder getLeftWhiteArrow(Context context){
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setImageDrawable(LibFrame.getResources().getDrawable(R.drawable.back_left_arrow_white));
        imageView.setLayoutParams(params);
        mView = imageView;
        return this;
    }

    public IconModuleBuilder setLeftVisible(int visible){
        if(mView != null){
            mView.setVisibility(visible);
        }
        return this;
    }

    public IconModuleBuilder setOnclickListener(View.OnClickListener listener){
        // A null listener is ignored, so this method cannot clear an existing listener.
        if(listener!=null && mView!= null){
            mView.setOnClickListener(listener);
        }
        return this;
    }

    public IconModuleBuilder setLeftImageIcon(Context context,int src) {
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.END_OF);
        imageView.setImageDrawable(LibFrame.getResources().getDrawable(src));
        imageView.setLayoutParams(params);

        mView = imageView;
        return this;
    }

    public IconModuleBuilder setRightImageIcon(Context context,int res){
        ImageView inputSearchIv = new ImageView(context);
        // The icon view is a 50dp square with 15dp padding on each side, which leaves a 50 - 2*15
        // = 20dp area for the drawable. It is centered vertically in the slot.
        int padding = LibDensityUtils.dp2px(15f);
        inputSearchIv.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(
                LibDensityUtils.dp2px(50f), LibDensityUtils.dp2px(50f));
        searchParams.addRule(RelativeLayout.CENTER_VERTICAL);
        inputSearchIv.setImageDrawable(LibFrame.getResources().getDrawable(res));
        inputSearchIv.setLayoutParams(searchParams);
        mView = inputSearchIv;
        return this;
    }

    public IconModuleBuilder setRightView(View v){
        mView = v;
        return this;
    }

    /**
     * Returns null if no create method or setRightView has run. CommonTitleBar adds the result to
     * a slot without checking it.
     */
    public View getView() {
        return mView;
    }
}
