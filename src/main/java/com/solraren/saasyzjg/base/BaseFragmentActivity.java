/*
 * Base activity that installs a custom title bar when actionBar is already set, then inflates the
 * subclass layout from setLayout and calls findViews followed by initialize. The title bar fields
 * are public so that subclasses can set text and click handlers on them. They stay null when
 * actionBar is null at onCreate.
 */
package com.solraren.saasyzjg.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solraren.saasyzjg.R;

public abstract class BaseFragmentActivity extends AppCompatActivity{

	public ImageView iv_top_right;//右上角按钮
	public ImageView iv_top_right1;//  右二按钮
	public TextView tv_top_right;// 右上角文字按钮
	public ImageView iv_top_left; //左上角按钮， “返回”
	public ActionBar actionBar;// 自定义titlebar
	public RelativeLayout rl_top_left; //左上角按钮，“返回”
	public TextView tv_title;// 中间标题

	public abstract void initialize();
	public abstract void findViews(Bundle savedInstanceState);
	public abstract int setLayout();

	private boolean debug=false;
	private boolean isDebug=false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Nothing in this class assigns actionBar, so this block runs only if a subclass sets the
		// field before calling super.onCreate.
		if(actionBar!=null){
			// 显示自定义视图
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(R.layout.actionbar_layout);
			// These two lookups search the activity's whole window, while the lookups below search
			// only the custom title view.
			tv_title = (TextView) findViewById(R.id.topTextView);
			tv_top_right = (TextView) findViewById(R.id.textView_top_right);

			iv_top_right =(ImageView)actionBar.getCustomView().findViewById(R.id.topimg);
			iv_top_right1 =(ImageView)actionBar.getCustomView().findViewById(R.id.topimg1);

			iv_top_left =(ImageView)actionBar.getCustomView().findViewById(R.id.iv_actionbar_left);
			rl_top_left =(RelativeLayout)actionBar.getCustomView().findViewById(R.id.btn_back_l);

		}

		setContentView(setLayout());
		findViews(savedInstanceState);
		initialize();
	}
	/*
	* 判断返回键的点击事件
	 */
	public  void WindowBack(View view){
		finish();
	}

	/**
	 * 设置是否为调试模式
	 *
	 * @param isdebug
	 */
	public void setDebug(boolean isdebug) {
		// Writes the debug field, which is the one isDebug() returns.
		this.debug = isdebug;
	}


	public boolean isDebug(){
		return debug;
	}

}
