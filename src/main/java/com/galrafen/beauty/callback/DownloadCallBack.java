/*
 * Base callback for a download that produces a TYPE result, with empty success and failure hooks.
 * onBefore and onAfter show and dismiss a loading dialog only when an activity was supplied and
 * showLoading is set.
 */
package com.galrafen.beauty.callback;

import com.galrafen.beauty.baseclass.BaseActivity;

public abstract class DownloadCallBack<TYPE> {

	private BaseActivity activity;
	private boolean showLoading=false;

	/**
	 * Has no activity, so no dialog is ever shown.
	 */
	public DownloadCallBack(){}

	public DownloadCallBack(BaseActivity activity,boolean showLoading){
		this.activity=activity;
		this.showLoading=showLoading;
	}

	/**
	 * Shows the loading dialog by default.
	 */
	public DownloadCallBack(BaseActivity activity){
		this(activity,true);
	}

	public void onBefore(){
		if(activity!=null&&showLoading){
			activity.showLoadingDialog(true);
		}
	}

	public void onAfter(){
		if(activity!=null&&showLoading){
			activity.dismissLoadingDialog();
		}
	}

	public void onSuccess(TYPE result){

	}
	public void onFailed(){
	}
}
