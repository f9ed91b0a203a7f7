/*
 * Builds an ApiEntity for one request. with() takes a relative path, the chained setters copy
 * loading options into the entity, and build() prefixes the current environment's base URL.
 */
package com.dradebex.library.LibUtils.url;

import com.dradebex.library.LibUtils.http.ApiEntity;

public class ApiConfig extends BaseApiConfig {
    private String mScheme;
    private String mRelativePath;
    private ApiEntity apiEntity;

    private ApiConfig(String relativePath) {
        mRelativePath = relativePath;
        apiEntity = new ApiEntity();
    }

    public static ApiConfig with(String relativePath) {
        return new ApiConfig(relativePath);
    }

    public ApiConfig showLoading(boolean showLoading) {
        if (apiEntity != null) {
            apiEntity.mShowLoading = showLoading;
        }
        return this;
    }

    public ApiConfig loadingCancelalbe(boolean cancelable) {
        if (apiEntity != null) {
            apiEntity.mLoadingCancelable = cancelable;
        }
        return this;
    }

    /**
     * 构建
     */
    public ApiEntity build() {
        mScheme = getFileScheme();
        String url = mScheme + mRelativePath;
        apiEntity.mUrl = url;
        return apiEntity;
    }

    public ApiConfig useGetFileMode() {
        return this;
    }


}
