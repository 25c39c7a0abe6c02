/*
 * Lists collected dead-animal records with farm, reported and audited count and weight, a date
 * header, and an audit result. The date header is hidden when it matches the row above. A
 * ListBtnListener attached to a row opens a dialog to delete or modify that record. Deleting sends
 * a URL-encoded form through PigRegisterAction and stores the row index for callers to read
 * through getDelPosition. Modifying starts one of two activities for result 1000 from the context,
 * which must therefore be an Activity.
 */
package com.solraren.saasyzjg.view.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.PigRegisterAction;
import com.solraren.saasyzjg.model.CollRecord;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.util.ViewFinder;
import com.solraren.saasyzjg.view.activity.CollPigActivity;
import com.solraren.saasyzjg.view.activity.CollPigBatchActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class DJSizhuListAdapter extends DataListBaseAdapter{

	private Context context;
	private ArrayList<CollRecord> mList;
	//采集记录是否可以修改
	private boolean isModify = true;
	/**
	 * Stays -1 until a delete request is sent, then holds that row's index; nothing here resets it
	 * or removes the row.
	 */
	private int delPosition = -1;
	
	
	public DJSizhuListAdapter(Context context,ArrayList<CollRecord> list,boolean isCanModify) {
		this.context = context;
		this.mList = list;
		this.isModify = isCanModify;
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
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			v = inflater.inflate(R.layout.dongjian_sizhu_list_item, null);
		}
		
		//农场名
		TextView farmNameText = (TextView)ViewFinder.getInstance().findView(v, R.id.textView_farm_name);
		//死猪重量
		TextView deathWeightText = (TextView)ViewFinder.getInstance().findView(v, R.id.textView_death_weight);
		//死猪头数
		TextView deathCountText = (TextView)ViewFinder.getInstance().findView(v, R.id.textView_death_count);
		//审核重量
		TextView shenheWeightText = (TextView)ViewFinder.getInstance().findView(v, R.id.textView_shenhe_weight);
		//审核头数
		TextView shenheCountText = (TextView)ViewFinder.getInstance().findView(v, R.id.textView_shenhe_count);
		//头数布局
		RelativeLayout numberlayout = (RelativeLayout)ViewFinder.getInstance().findView(v, R.id.layout_num);
		//重量布局
		RelativeLayout weightlayout = (RelativeLayout)ViewFinder.getInstance().findView(v, R.id.layout_weight);
		//时间
		TextView dateText = (TextView)ViewFinder.getInstance().findView(v, R.id.date);
		//审核状态
		TextView editText = (TextView)ViewFinder.getInstance().findView(v, R.id.edit);
		
		// The count block is shown only when the death count is non-null, non-empty and not
		// exactly "0"; otherwise it is hidden, which also clears any visibility left over from a
		// recycled row.
		if (mList.get(position).getDeathnumber()!=null&&mList.get(position).getDeathnumber().length()>0&&(!mList.get(position).getDeathnumber().equals("0"))) {
			numberlayout.setVisibility(View.VISIBLE);
			//审核头数
			String shenheCount = mList.get(position).getAuditnumber();
			shenheCountText.setText(shenheCount);
			//死猪头数
			String deathCount = mList.get(position).getDeathnumber();
			deathCountText.setText(deathCount);
		}else {
			numberlayout.setVisibility(View.GONE);
		}
		
		// For slaughterhouse records, where the flag is "1", the weight comes from getWeight;
		// otherwise it comes from getDeathweight. In both cases the block appears only when the
		// value parses to a nonzero number, so "0.00" hides it.
		if (mList.get(position).getIsslaughterhouse()!=null&&mList.get(position).getIsslaughterhouse().equals("1")) {
			if (mList.get(position).getWeight()!=null&&mList.get(position).getWeight().length()>0
					&&Double.parseDouble(mList.get(position).getWeight()) != 0) {
				weightlayout.setVisibility(View.VISIBLE);
				//审核重量
				String shenheWeight = mList.get(position).getAuditweight();
				shenheWeightText.setText(shenheWeight);
				//死猪重量
				String deathWeight = mList.get(position).getWeight();
				deathWeightText.setText(deathWeight);
			}else {
				weightlayout.setVisibility(View.GONE);
			}
		}else {
			if (mList.get(position).getDeathweight()!=null&&mList.get(position).getDeathweight().length()>0
					&&Double.parseDouble(mList.get(position).getDeathweight()) != 0) {
				weightlayout.setVisibility(View.VISIBLE);
				//审核重量
				String shenheWeight = mList.get(position).getAuditweight();
				shenheWeightText.setText(shenheWeight);
				//死猪重量
				String deathWeight = mList.get(position).getDeathweight();
				deathWeightText.setText(deathWeight);
			}else {
				weightlayout.setVisibility(View.GONE);
			}
		}
		
		//农场名
		farmNameText.setText(mList.get(position).getFarmname());
		
		
		// Keeps the text up to and including the first space. When there is no space, indexOf
		// gives -1 and the result is the empty string.
		String currentString = mList.get(position).getCollectiondate().substring(0, mList.get(position).getCollectiondate().indexOf(" ")+1);
		// 收集日期，与上一条相同时隐藏
		dateText.setText(currentString);
		// Consecutive records with the same trimmed date share one visible header. Both branches
		// set visibility explicitly, because recycled rows keep their last state.
		if (position !=0) {
			String priorString = mList.get(position - 1)
					.getCollectiondate().substring(0, mList.get(position - 1)
							.getCollectiondate()
							.indexOf(" ")+1);
			if (currentString.equals(priorString)) {
				dateText.setVisibility(View.GONE);
			} else {
				dateText.setVisibility(View.VISIBLE);
			}
		} else {
			dateText.setVisibility(View.VISIBLE);
		}
		
		// A null audit time, or the literal text "null", means not yet audited; otherwise the
		// qualified flag picks the label.
		if (mList.get(position).getAuditTime()!= null && !mList.get(position).getAuditTime().equals("null")) {
			editText.setText(mList.get(position).isIsqualified()?"合格":"不合格");
		}else {
			editText.setText("未审核");
		}
		
		return v;
	}
	
	// 删除
	public class ListBtnListener implements View.OnClickListener {
		int mPosition;
		Context mContext;

		public ListBtnListener(int position, Context context) {
			mPosition = position;
			mContext = context;
		}

		@Override
		public void onClick(View v) {
			showDeleteDialog(mList.get(mPosition).getId(), mPosition, mList.get(mPosition));
		}
		
	}

	public int getDelPosition() {
		return delPosition;
	}
	
	// 删除处理
	private void showDeleteDialog(final String id, final int position, final CollRecord collRecord) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("收集记录");
		builder.setMessage("请选择你对该收集记录的操作");
		// Deletion is refused when the record has a non-empty transport marker and, after that,
		// when it has a non-empty audit number; only a record with both empty is sent for
		// deletion.
		builder.setNeutralButton("删除", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (!TextUtils.isEmpty(collRecord.getIsCollectionTransport())) {
					Toast.makeText(context, "您的记录已经进入运输程序，无法删除", Toast.LENGTH_SHORT).show();
				}else {
					if (TextUtils.isEmpty(collRecord.getAuditnumber())) {
						String userKey = UserSession.getInstance(context).getUserKey();
						String typeString = UserSession.getInstance(context).getTypeString();
						List<NameValuePair> formParams = new LinkedList<NameValuePair>();
						formParams.add(new BasicNameValuePair("userkey", userKey));
						formParams.add(new BasicNameValuePair("typestring", typeString));
						formParams.add(new BasicNameValuePair("id", id));
						// The three pairs are encoded as a UTF-8 query string of the form
						// "userkey=…&typestring=…&id=…".
						String sParaTemp = URLEncodedUtils.format(formParams,
						"UTF-8");
						PigRegisterAction action = new PigRegisterAction();
						action.deleteSiZhuListItem(sParaTemp);
						// Set right after the request is handed off, not after the server answers.
						delPosition = position;
					}else {
						Toast.makeText(context, "您的记录已经审核完毕，无法删除", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNegativeButton("修改", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				// Only an exact "true" selects the batch screen; any other value uses the
				// single-record screen.
				if (UserSession.getInstance(context).getIsBigFarm().equals("true")) {
					intent.setClass(context, CollPigBatchActivity.class);
				}else {
					intent.setClass(context, CollPigActivity.class);
				}
				
				// 判断是否可以编辑
				boolean modify = true;
				if (!TextUtils.isEmpty(collRecord.getIsCollectionTransport())) {
					modify = false;
				}
				if (!TextUtils.isEmpty(collRecord.getAuditnumber())) {
					modify = false;
				}
				Bundle bundle = new Bundle();
				// The record travels serialized under "collrecord" inside the bundle extra
				// "farminfo".
				bundle.putSerializable("collrecord", collRecord);
				intent.putExtra("farminfo", bundle);
				intent.putExtra("ismodify", modify);
				((Activity) context).startActivityForResult(intent, 1000);
			}
		});
		builder.show();
	}
}
