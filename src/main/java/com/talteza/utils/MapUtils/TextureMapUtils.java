package com.talteza.utils.MapUtils;

import android.content.Context;

import com.baidu.mapapi.map.TextureMapView;

/*
单例缓存TextureMapView，避免每次重新创建
 */
public class TextureMapUtils {

    private static TextureMapView mInstance;

    private TextureMapUtils(){

    }

    /**
     * The first caller's context is kept in the view, and that same view is returned for every
     * later context.
     */
    public static TextureMapView getTextureMapView(Context context){
        if(mInstance==null){
            mInstance = new TextureMapView(context);
        }
        return mInstance;
    }

}
