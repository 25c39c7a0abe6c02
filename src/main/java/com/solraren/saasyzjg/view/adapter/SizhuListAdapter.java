/*
 * Binds collection records to list rows, showing either death counts or weights, a date header and
 * an edit icon that opens a delete/modify dialog. Each edit click goes through ListBtnListener to
 * showDeleteDialog, which either sends a delete request through PigRegisterAction and remembers
 * the row in delPosition, or asks the fragment to load the record for editing. Callers read
 * getDelPosition to learn which row a delete request was sent for; it stays -1 until the first
 * request.
 */
package com.solraren.saasyzjg.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.PigRegisterAction;
import com.solraren.saasyzjg.model.CollRecord;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.util.ViewFinder;
import com.solraren.saasyzjg.view.fragment.collect.BingSiZhuDengJiListFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class SizhuListAdapter extends DataListBaseAdapter {

	private Context context;
	private ArrayList<CollRecord> mList;
	/**
	 * When false, getView hides the edit icon (INVISIBLE keeps its space) and attaches no
	 * listener, so neither dialog action can be reached.
	 */
	private boolean isModify = true;
	/**
	 * Row of the last delete request, -1 until one is sent; it is set right after the request
	 * call, whatever the call's result.
	 */
	private int delPosition = -1;
	
	public SizhuListAdapter(Context context, ArrayList<CollRecord> mList,boolean isModify) {
		this.context = context;
		this.mList = mList;
		this.isModify = isModify;
		// This constructor builds its own fragment instance, so the modify action calls
		// getCollrecord on that new fragment, not on one supplied by the caller.
		fragment = new BingSiZhuDengJiListFragment();
	}
	
	private BingSiZhuDengJiListFragment fragment;
	public SizhuListAdapter(BingSiZhuDengJiListFragment fragment,ArrayList<CollRecord> mList,boolean isModify) {
		this.fragment = fragment;
		this.mList = mList;
		this.isModify = isModify;
		// The context comes from the fragment, so the fragment must be attached here; a detached
		// fragment returns null, and the inflater and dialog calls later need a context.
		context = fragment.getContext();
	}
	
	/**
	 * 收集记录的删除/修改对话框
	 */
	private void showDeleteDialog(final String id,final int position,
			final CollRecord collRecord) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("收集记录");
		builder.setMessage("请选择你对该收集记录的操作");
		builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletion is refused in two stages: a non-empty transport marker blocks it first,
				// then a non-empty audit number; only a record with both empty is sent.
				if (TextUtils.isEmpty(collRecord.getIsCollectionTransport())) {
					if (TextUtils.isEmpty(collRecord.getAuditnumber())) {// 未审核
						
					    String userKey = UserSession.getInstance(context).getUserKey();
					    String typeString = UserSession.getInstance(context).getTypeString();
					    // Builds a form-encoded string of userkey, typestring and id, each UTF-8
					    // percent-encoded and joined with '&', which deleteSiZhuListItem receives
					    // as its parameter string.
					    List<NameValuePair> params = new LinkedList<NameValuePair>();
						params.add(new BasicNameValuePair("userkey", userKey));
						params.add(new BasicNameValuePair("typestring", typeString));
						params.add(new BasicNameValuePair("id", id));
						
						String paramString = URLEncodedUtils.format(params, "UTF-8");
						(new PigRegisterAction()).deleteSiZhuListItem(paramString);
						delPosition = position;
					} else {
						Toast.makeText(context, "您的记录已经审核完毕，无法删除", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "您的记录已经进入运输程序，无法删除", Toast.LENGTH_SHORT).show();
				}
			}
		});

		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setNeutralButton("修改", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
						// Modify is allowed only when both the transport marker and the audit
						// number are empty; for example an empty marker with an audit number set
						// gives false.
						boolean mCanModify = TextUtils.isEmpty(collRecord.getIsCollectionTransport()); // 尚未进入运输程序
						mCanModify = TextUtils.isEmpty(collRecord.getAuditnumber()) ? mCanModify : false; // 已经审核则不可修改
						// The temporary flag is true only for farm type exactly "2"; null or any
						// other value gives false.
						boolean istemp = collRecord.getFarmtype()!=null&&collRecord.getFarmtype().equals("2")?true:false; //是否是临时收集
						// The record is requested by id on every Modify click, even when
						// modification is not allowed, with the two computed flags passed along.
						fragment.getCollrecord(collRecord.getId(), true, mCanModify, istemp);
			}
		});

		builder.show();
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getDelPosition() {
		return delPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.sizhu_list_item, null);
		}
		TextView mQianzhui = (TextView)ViewFinder.getInstance().findView(convertView, R.id.textView_farm_name);
		TextView mYuanShu = (TextView)ViewFinder.getInstance().findView(convertView, R.id.textView_die_tip);
		TextView mDeathCount = (TextView)ViewFinder.getInstance().findView(convertView, R.id.textView_death_count);
		TextView mShenheTip = (TextView)ViewFinder.getInstance().findView(convertView, R.id.textView_shenhe_tip);
		TextView mShenhe = (TextView)ViewFinder.getInstance().findView(convertView, R.id.textView_shenhe_count);
		TextView maDate = (TextView)ViewFinder.getInstance().findView(convertView, R.id.date);
		ImageView mEdit = (ImageView)ViewFinder.getInstance().findView(convertView, R.id.edit);
		// The first bind of a row view stores the layout's original tip texts as tags keyed by the
		// views' own ids, so later binds of the recycled view can restore them after a weight row
		// overwrote them.
		if(mYuanShu.getTag(R.id.textView_die_tip) == null){
			mYuanShu.setTag(R.id.textView_die_tip, mYuanShu.getText());
			mShenheTip.setTag(R.id.textView_shenhe_tip, mShenheTip.getText());
		}
		
		// Only "1" switches the row to weight fields; for other values the two tip labels go back
		// to the layout's original text.
		if(mList.get(position).getIsslaughterhouse()!=null&&mList.get(position).getIsslaughterhouse().equals("1")){
			mYuanShu.setText("收集重量");
			mShenheTip.setText("审核重量");
			mDeathCount.setText(mList.get(position).getWeight());
			mShenhe.setText(mList.get(position).getAuditweight());
		}else{
			mYuanShu.setText((CharSequence) mYuanShu.getTag(R.id.textView_die_tip));
			mShenheTip.setText((CharSequence) mShenheTip.getTag(R.id.textView_shenhe_tip));
			mShenhe.setText(mList.get(position).getAuditnumber());
			mDeathCount.setText(mList.get(position).getDeathnumber());
		}
		mQianzhui.setText(mList.get(position).getFarmname());
		// The date part is everything up to and including the first space; for example "A B" gives
		// "A ", and a value with no space gives "" because indexOf returns -1.
		String currentDateString = mList.get(position).getCollectiondate().substring(0,mList.get(position).getCollectiondate().indexOf(" ")+1);
		maDate.setText(currentDateString);
		// The header shows on the first row, or when the date differs from the previous row's, so
		// only adjacent rows with the same date share one header.
		if(position != 0){
			String lastDateString = mList.get(position -1).getCollectiondate().substring(0,mList.get(position -1).getCollectiondate().indexOf(" ")+1);
			if(currentDateString.equals(lastDateString)){
				maDate.setVisibility(View.GONE);
			}else{
				maDate.setVisibility(View.VISIBLE);
			}
		}else{
			maDate.setVisibility(View.VISIBLE);
		}
		
		if(isModify){
			mEdit.setVisibility(View.VISIBLE);
			// A new listener is attached on each bind and captures this position, so a recycled
			// view acts on the row it currently shows.
			mEdit.setOnClickListener(new ListBtnListener(position, context));
		}else{
			mEdit.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	public class ListBtnListener implements View.OnClickListener{
		int mPosition;
		Context mContext;
		public ListBtnListener(int position, Context context){
			mPosition = position;
			mContext = context;
		}
		
		@Override
		public void onClick(View v){
			// The record is read from mList at click time using the captured position.
			showDeleteDialog(mList.get(mPosition).getId() , mPosition , mList.get(mPosition));
		}
	}

}
