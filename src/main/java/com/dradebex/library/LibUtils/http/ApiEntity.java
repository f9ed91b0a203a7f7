/*
 * Describes a request: its URL and two flags, both true by default.
 */
package com.dradebex.library.LibUtils.http;

public class ApiEntity {

	public String mUrl;
	public boolean mShowLoading = true;
	public boolean mLoadingCancelable = true;

}
