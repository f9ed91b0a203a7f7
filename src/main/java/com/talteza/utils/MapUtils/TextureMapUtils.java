package com.talteza.utils.MapUtils;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mapapi.map.TextureMapView;

/*
单例缓存TextureMapView，避免每次重新创建
 */
public class TextureMapUtils {

    private static TextureMapView mInstance;

    private TextureMapUtils(){

    }

    /**
     * The view is built on the application context, and that same view is returned for every
     * later context, detached from any previous parent.
     */
    public static TextureMapView getTextureMapView(Context context){
        if(mInstance==null){
            mInstance = new TextureMapView(context.getApplicationContext());
        }
        if(mInstance.getParent() instanceof ViewGroup){
            ((ViewGroup) mInstance.getParent()).removeView(mInstance);
        }
        return mInstance;
    }

}
