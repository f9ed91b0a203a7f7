/*
 * Record for one page-view row: the five text fields that PageTaDao writes and reads.
 */
package com.dradebex.library.database;

public class TaInput {
	
	/**
	 * 入页前页面链接
	 */
	public String fromPage;
	
	/**
	 * 当前页面链接
	 */
	public String  currentPage; 
	
	/**
	 * 存储当前页的额外信息，json格式
	 */
	public String extraInfo; 
	/**
	 * 设备id
	 */
	public String device;
	/**
	 * 会话id
	 */
	public String sessionId;
}
