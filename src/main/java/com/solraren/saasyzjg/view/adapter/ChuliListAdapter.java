/*
 * Lists ChuliRecord rows (start date, count, weight), each with an edit icon that opens a dialog
 * offering three choices. The choices are: close, edit the record in ChulichangActivity, or enter
 * output weights. The edit path starts the activity through the fragment, so the fragment receives
 * the result. The output path checks the three weights, then builds a form from the record's
 * fields plus the new weights. It cuts photo and signature paths down to their file names and
 * passes the form, with the session token, to ChulichangAction.modifyData. The context is taken
 * from the fragment when the adapter is built.
 */
package com.solraren.saasyzjg.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.ChulichangAction;
import com.solraren.saasyzjg.model.ChuliByAnimal;
import com.solraren.saasyzjg.model.ChuliRecord;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.util.ViewFinder;
import com.solraren.saasyzjg.view.activity.ChulichangActivity;
import com.solraren.saasyzjg.view.fragment.disposal.ChuLiChangGuanLiFragment;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *@功能：处理记录 适配器
 */
public class ChuliListAdapter extends DataListBaseAdapter {
	private Context context;
	private ArrayList<ChuliRecord> mList;
	/**
	 * Used both as the source of the context and to start the edit activity, so that its result
	 * comes back to this fragment.
	 */
	private ChuLiChangGuanLiFragment chuLiChangGuanLiFragment;
	
	public ChuliListAdapter(ChuLiChangGuanLiFragment chuLiChangGuanLiFragment,
			ArrayList<ChuliRecord> mList) {
		this.chuLiChangGuanLiFragment = chuLiChangGuanLiFragment;
		this.mList = mList;
		// Read once here. Fragment.getContext returns null when the fragment is not attached, so
		// build the adapter only after the fragment is attached.
		this.context = chuLiChangGuanLiFragment.getContext();
	}

	/**
	 * Three-button dialog for one record. The button labelled cancel has an empty listener, so
	 * that choice just closes the dialog.
	 */
	private void showEditDialog(final ChuliRecord chulirecord) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("处理记录");
		builder.setMessage("请选择你对该记录的操作");
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setNeutralButton("添加产出物", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showChanchuwuDialog(chulirecord);

			}
		});
		builder.setNegativeButton("修改", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent =new Intent();
				intent.setClass(context, ChulichangActivity.class);
				Bundle bundle = new Bundle();//创建Bundle对象
				// The record travels as a Serializable inside a Bundle stored under
				// "chulirecord_bundle". The activity must read it using both keys.
				bundle.putSerializable("chulirecord", chulirecord);//装入我们创建的对象
				intent.putExtra("chulirecord_bundle", bundle);
				// Request code 1003 is what the fragment's onActivityResult sees when the edit
				// finishes.
				chuLiChangGuanLiFragment.startActivityForResult(intent, 1003);
				
			}
		});
		builder.show();
	}

	/**
	 * Asks for three output weights for the record and sends the updated record when they pass the
	 * checks.
	 */
	private void showChanchuwuDialog(final ChuliRecord chuliRecord) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		LinearLayout ll_dialog = (LinearLayout) mInflater.inflate(
				R.layout.layout_chanchu, null);
		final EditText et_feizha = (EditText) ll_dialog
				.findViewById(R.id.editText_feizha);
		final EditText et_youzhi = (EditText) ll_dialog
				.findViewById(R.id.editText_youzhi);
		final EditText et_qita = (EditText) ll_dialog
				.findViewById(R.id.editText_qita);
		// The exact string "0.00" is treated as no value and left blank. Other spellings of zero,
		// such as "0", are still filled in.
		if(chuliRecord.getOtherWeight()!=null && !chuliRecord.getOtherWeight().equals("0.00")){
			et_qita.setText(chuliRecord.getOtherWeight());
		}
		if(chuliRecord.getOffscumWeight()!=null && !chuliRecord.getOffscumWeight().equals("0.00")){
			et_feizha.setText(chuliRecord.getOffscumWeight());
		}
		if(chuliRecord.getOilWeight()!=null && !chuliRecord.getOilWeight().equals("0.00")){
			et_youzhi.setText(chuliRecord.getOilWeight());
		}
		// The dialog is not cancelable, so it closes only through its two buttons. A standard
		// AlertDialog button closes the dialog even when a check below fails.
		new AlertDialog.Builder(context)
				.setTitle("请填写产出物")
				.setView(ll_dialog)
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								final String feizha_weight, youzhi_weight, qita_weight;
								// Each empty field becomes "" so the checks below can tell empty
								// fields from entered values.
								if (TextUtils.isEmpty(et_feizha.getText()
										.toString())) {
									feizha_weight = "";
								} else {
									feizha_weight = et_feizha.getText()
											.toString();
								}
								if (TextUtils.isEmpty(et_youzhi.getText()
										.toString())) {
									youzhi_weight = "";
								} else {
									youzhi_weight = et_youzhi.getText()
											.toString();
								}
								if (TextUtils.isEmpty(et_qita.getText()
										.toString())) {
									qita_weight = "";
								} else {
									qita_weight = et_qita.getText()
											.toString();
								}

								// At least one field must be filled. Otherwise a toast is shown
								// and nothing is sent.
								if (feizha_weight.equals("")
										&& youzhi_weight.equals("")
										&& qita_weight.equals("")) {
									Toast.makeText(context, "产出物不能同时为空",
											Toast.LENGTH_LONG).show();
								} else {

									// Blank fields count as 0. For example, "1.5", blank and "2"
									// give 1.5 + 0 + 2 = 3.5 below.
									float feizha = 0, youzhi = 0, qita = 0;
									try {
									if (!feizha_weight.equals(""))
										feizha = Float
												.parseFloat(feizha_weight);
									if (!youzhi_weight.equals(""))
										youzhi = Float
												.parseFloat(youzhi_weight);
									if (!qita_weight.equals(""))
										qita = Float.parseFloat(qita_weight);
									} catch (NumberFormatException e) {
										Toast.makeText(context, "产出物重量格式不正确",
												Toast.LENGTH_LONG).show();
										// Any text that is not a number stops the whole submit,
										// including fields that did parse.
										return;
									}

									float zonghe = feizha + youzhi + qita;
									// Fields that are filled but all zero, such as "0" and "0.00",
									// sum to 0 and are rejected.
									if (zonghe == 0) {
										Toast.makeText(context, "产出物总重量不能为0",
												Toast.LENGTH_LONG).show();
									} else {

										String userkey = UserSession
												.getInstance(context)
												.getUserKey();
										String token = UserSession.getInstance(
												context).getTypeString();
										String departmentid = UserSession
												.getInstance(context)
												.getDepartmentId();
										String departmentfile = UserSession
												.getInstance(context)
												.getDepartmentFile();
										String Processingphoto = "";
										// A comma-separated list of paths is reduced to file
										// names. For example, "a/b/1.jpg,a/c/2.jpg" becomes
										// "1.jpg,2.jpg". An entry with no "/" is kept whole,
										// because lastIndexOf gives -1 and the start index becomes
										// 0.
										String photos[] = chuliRecord.getPhoto()
												.split(",");
										for (int i = 0; i < photos.length; i++) {
											// While Processingphoto is still empty, no leading
											// comma is added.
											if (!"".equals(Processingphoto)) {
												Processingphoto = Processingphoto
														+ ","
														+ photos[i]
																.substring(
																		photos[i]
																				.lastIndexOf("/") + 1,
																		photos[i]
																				.length());
											} else {
												Processingphoto = photos[i]
														.substring(
																photos[i]
																		.lastIndexOf("/") + 1,
																photos[i]
																		.length());
											}
										}
										FormEncodingBuilder localBuilder = new FormEncodingBuilder();
										// The form resends the record's existing fields together
										// with the new weights.
										localBuilder.add("id",
												chuliRecord.getID());
										localBuilder.add("userkey", userkey);
										localBuilder.add("output", "1");
										localBuilder.add("departmentid",
												departmentid);
										localBuilder.add("departmentfile",
												departmentfile);
										// String.valueOf(float) writes 1.5f as "1.5" and 0 as
										// "0.0", so blank fields are sent as "0.0".
										localBuilder.add("OffscumWeight",
												String.valueOf(feizha));
										localBuilder.add("OilWeight",
												String.valueOf(youzhi));
										localBuilder.add("OtherWeight",
												String.valueOf(qita));
										localBuilder.add(
												"ProcessingStartDate",
												chuliRecord
														.getProcessingStartDate());
										localBuilder.add("ProcessingEndDate",
												chuliRecord
														.getProcessingEndDate());
										localBuilder.add("ProcessingPhoto",
												Processingphoto);
										localBuilder
												.add("ProcessingNumber",
														chuliRecord
																.getProcessingNumber());
										localBuilder
												.add("ProcessingWeight",
														chuliRecord
																.getProcessingWeight());
										// Each signature path is cut to the text after its last
										// "/", the same way as the photos.
										localBuilder
												.add("chulichangsign",
														chuliRecord
																.getChuLiChangSign()
																.substring(
																		chuliRecord
																				.getChuLiChangSign()
																				.lastIndexOf(
																						"/") + 1,
																		chuliRecord
																				.getChuLiChangSign()
																				.length()));
										localBuilder
												.add("ChuLiSign",
														chuliRecord
																.getChuLiSign()
																.substring(
																		chuliRecord
																				.getChuLiSign()
																				.lastIndexOf(
																						"/") + 1,
																		chuliRecord
																				.getChuLiSign()
																				.length()));
										localBuilder
												.add("dongjiansign1",
														chuliRecord
																.getDongJianSign1()
																.substring(
																		chuliRecord
																				.getDongJianSign1()
																				.lastIndexOf(
																						"/") + 1,
																		chuliRecord
																				.getDongJianSign1()
																				.length()));
										localBuilder
												.add("dongjiansign2",
														chuliRecord
																.getDongJianSign2()
																.substring(
																		chuliRecord
																				.getDongJianSign2()
																				.lastIndexOf(
																						"/") + 1,
																		chuliRecord
																				.getDongJianSign2()
																				.length()));
										localBuilder.add("Remark",
												chuliRecord.getRemark());
										// Each processed animal adds two fields whose names end in
										// its animal ID. For example, ID 3 gives
										// "ProcessAnimalnumber3" and "ProcessAnimalweight3".
										List<ChuliByAnimal> mList = new ArrayList<ChuliByAnimal>();
										mList.addAll(chuliRecord
												.getProcessingDetail());
										for (int i = 0; i < mList.size(); i++) {
											localBuilder
													.add("ProcessAnimalnumber"
															+ mList.get(i)
																	.getAnimalID(),
															mList.get(i)
																	.getAnimalnumber()
																	+ "");
											localBuilder
													.add("ProcessAnimalweight"
															+ mList.get(i)
																	.getAnimalID(),
															mList.get(i)
																	.getAnimalweight()
																	+ "");
										}
										RequestBody formBody = localBuilder
												.build();
										// The session's type string is passed as the token next to
										// the form.
										ChulichangAction localUserAction = new ChulichangAction();
										localUserAction.modifyData(formBody, token);
									}
								}
							}
						}).setNegativeButton("取消", null).show();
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
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.chuli_list_item, null);
		}
		TextView textView_date = (TextView) ViewFinder.getInstance().findView(
				view, R.id.textView_date);
		TextView textView_num = (TextView) ViewFinder.getInstance().findView(
				view, R.id.textView_num);
		TextView textView_weight = (TextView) ViewFinder.getInstance()
				.findView(view, R.id.textView_weight);
		ImageView edit = (ImageView) ViewFinder.getInstance().findView(view,
				R.id.edit);
		// The listener is set again on every bind, so a recycled icon opens the record at its
		// current position.
		edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				final ChuliRecord chuliRecord = mList.get(position);
				showEditDialog(chuliRecord);
			}
		});
		String date = mList.get(position).getProcessingStartDate();
		// Only the text up to and including the first space is shown. For example, "day time" is
		// shown as "day " with the trailing space kept; text without a space is shown whole.
		if (date.contains(" ")) {
			textView_date.setText(date.substring(0, date.indexOf(" ") + 1));
		} else {
			textView_date.setText(date);
		}
		textView_num.setText(mList.get(position).getProcessingNumber());
		textView_weight.setText(mList.get(position).getProcessingWeight());

		return view;
	}
}
