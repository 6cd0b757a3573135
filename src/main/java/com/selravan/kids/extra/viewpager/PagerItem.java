/*
 * Base for pager pages that build their view once, in the constructor, and return that same view
 * through getView.
 */
package com.selravan.kids.extra.viewpager;

import android.content.Context;
import android.view.View;

import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;

public abstract class PagerItem {
	protected int position;
	protected QueryUserTerminalInfoResult info;
	protected View view;
	protected Context context;
	
	public PagerItem(Context context){
		this.context = context;
		// createView runs before the subclass constructor body, so an override can rely only on
		// context and info, not on subclass fields assigned later.
		this.view = createView();
	}
	public PagerItem(Context context, QueryUserTerminalInfoResult info) {
		this.context = context;
		this.info = info;
		this.view = createView();
	}
	
	public View getView(){
		return view;
	}

	public abstract View createView();
}
