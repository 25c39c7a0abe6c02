/*
 * Lists special-processing records, one row per record showing its start date, count and weight,
 * and lets the user act on a record from the row's edit icon. The icon opens a choice dialog. One
 * choice starts ChuliTeShuActivity for result 1008 through the owning fragment. Another opens a
 * second dialog that collects three output weights. Valid weights are sent as a form, together
 * with the record's other fields and session values, through ChulichangAction.modifyTeshuData.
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
import com.solraren.saasyzjg.model.ChuliRecord;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.util.ViewFinder;
import com.solraren.saasyzjg.view.activity.ChuliTeShuActivity;
import com.solraren.saasyzjg.view.fragment.disposal.TeshuChuLiChanFragment;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

public class ChuliTeshuListAdapter extends DataListBaseAdapter {

	private Context context;
	private ArrayList<ChuliRecord> mList;
	private TeshuChuLiChanFragment teshuChuLiChanFragment;

	/**
	 * The context comes from the fragment's getContext at construction. The fragment itself is
	 * kept so the edit screen is started from it and its result is delivered back to that
	 * fragment.
	 */
	public ChuliTeshuListAdapter(TeshuChuLiChanFragment teshuChuLiChanFragment, ArrayList<ChuliRecord> list) {
		this.context = teshuChuLiChanFragment.getContext();
		this.mList = list;
		this.teshuChuLiChanFragment = teshuChuLiChanFragment;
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
			// A new row is inflated only when no recycled view is given; every text and the click
			// listener are set again below, so a reused row shows nothing from its previous
			// record.
			v = inflater.inflate(R.layout.chuli_list_item, null);
		}

		// 处理开始日期
		TextView hegeDateText = (TextView) ViewFinder.getInstance().findView(v, R.id.textView_date);
		// 数量
		TextView numberText = (TextView) ViewFinder.getInstance().findView(v, R.id.textView_num);
		// 重量
		TextView weightText = (TextView) ViewFinder.getInstance().findView(v, R.id.textView_weight);
		ImageView editImg = (ImageView) ViewFinder.getInstance().findView(v, R.id.edit);

		// The listener is replaced on every call, so the captured position always matches the
		// record now shown in this row.
		editImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChuliRecord chuliInfo = (ChuliRecord) mList.get(position);
				showEditDialog(chuliInfo);
			}
		});

		// 处理开始日期
		String hegeDate = mList.get(position).getProcessingStartDate();
		// Only the part up to and including the first space is kept, so "A B" is shown as "A "; a
		// value without a space is shown whole.
		if (hegeDate.contains(" ")) {
			int end = hegeDate.indexOf(" ");
			hegeDate = hegeDate.substring(0, end + 1);
		}
		hegeDateText.setText(hegeDate);

		// 数量
		String num = mList.get(position).getProcessingNumber();
		numberText.setText(num);

		// 重量
		String weight = mList.get(position).getProcessingWeight();
		weightText.setText(weight);

		return v;
	}

	// 编辑对话框
	private void showEditDialog(final ChuliRecord chuliInfo) {
		// The positive button only closes the dialog, the neutral one opens the output dialog, and
		// the negative one opens the edit screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("处理记录");
		builder.setMessage("请选择你对该记录的操作");
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.setNeutralButton("添加产出物", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showChanchuwuDialog(chuliInfo);
			}
		});
		builder.setNegativeButton("修改", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(context, ChuliTeShuActivity.class);
				Bundle bundle = new Bundle();
				// The record travels serialized under "chulirecord" inside the bundle extra
				// "chulirecord_bundle", which the edit screen reads back.
				bundle.putSerializable("chulirecord", chuliInfo);
				intent.putExtra("chulirecord_bundle", bundle);
				teshuChuLiChanFragment.startActivityForResult(intent, 1008);
			}
		});
		builder.show();
	}

	// 加工产出物
	private void showChanchuwuDialog(final ChuliRecord chuliInfo) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout inputLayout = (LinearLayout) inflater.inflate(R.layout.layout_chanchu, null);
		final EditText feizhaEdit = (EditText)inputLayout.findViewById(R.id.editText_feizha);
		final EditText youzhiEdit = (EditText)inputLayout.findViewById(R.id.editText_youzhi);
		final EditText qitaEdit = (EditText)inputLayout.findViewById(R.id.editText_qita);
		// A weight is prefilled only when it is non-null and not exactly "0.00"; a stored "0" or
		// "0.0" would still appear in the field.
		if (chuliInfo.getOtherWeight()!=null&&!chuliInfo.getOtherWeight().equals("0.00")) {
			qitaEdit.setText(chuliInfo.getOtherWeight());
		}
		if (chuliInfo.getOffscumWeight()!=null&&!chuliInfo.getOffscumWeight().equals("0.00")) {
			feizhaEdit.setText(chuliInfo.getOffscumWeight());
		}
		if (chuliInfo.getOilWeight()!=null&&!chuliInfo.getOilWeight().equals("0.00")) {
			youzhiEdit.setText(chuliInfo.getOilWeight());
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		// Not cancelable, so the dialog closes only through its two buttons. The confirm button
		// also closes it after a warning toast, and the user must reopen it to retry.
		dialog.setTitle("请填写产出物").setView(inputLayout).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String feizhaNum;
						String youzhiNum;
						String qitaNum;
						if (TextUtils.isEmpty(feizhaEdit.getText().toString())) {
							feizhaNum = "";
						}else {
							feizhaNum = feizhaEdit.getText().toString();
						}
						if (TextUtils.isEmpty(youzhiEdit.getText().toString())) {
							youzhiNum = "";
						}else {
							youzhiNum = youzhiEdit.getText().toString();
						}
						if (TextUtils.isEmpty(qitaEdit.getText().toString())) {
							qitaNum = "";
						}else {
							qitaNum = qitaEdit.getText().toString();
						}

						// Nothing is sent when all three fields are blank.
						if (feizhaNum.equals("")&&youzhiNum.equals("")&&qitaNum.equals("")) {// 未输入
							Toast.makeText(context, "产出物不能同时为空", Toast.LENGTH_LONG).show();
						} else {
							// Blank fields count as 0. For example, typing 1.5 only for the first
							// field sends "1.5", "0.0" and "0.0".
							float feizha=0;
							float youzhi=0;
							float qita=0;
							try {
								if (!feizhaNum.equals("")) {
									// Non-numeric text such as "." is reported by a toast and
									// nothing is sent.
									feizha = Float.parseFloat(feizhaNum);
								}
								if (!youzhiNum.equals("")) {
									youzhi = Float.parseFloat(youzhiNum);
								}
								if (!qitaNum.equals("")) {
									qita = Float.parseFloat(qitaNum);
								}
							} catch (NumberFormatException e) {
								Toast.makeText(context, "请输入正确的重量", Toast.LENGTH_LONG).show();
								return;
							}
							// The sum is checked, not each field, so typing "0" and "0.00" is
							// rejected here, and so are values that cancel out, such as 2 and -2.
							if (feizha+youzhi+qita==0) {
								Toast.makeText(context, "产出物总重量不能为0", Toast.LENGTH_LONG).show();
							}else {
								// The weights are sent as String.valueOf of the parsed floats, so
								// a typed "2" goes out as "2.0". The order offscum, oil, other
								// matches the parameters of modifyChuliTeshuData; all other fields
								// are passed unchanged from the record.
								modifyChuliTeshuData(chuliInfo.getID(),String.valueOf(feizha),String.valueOf(youzhi),String.valueOf(qita),chuliInfo.getProcessingStartDate(),chuliInfo.getProcessingEndDate(),chuliInfo.getPhoto(),chuliInfo.getProcessingNumber(),chuliInfo.getProcessingWeight(),chuliInfo.getChuLiChangSign(),chuliInfo.getChuLiSign(),chuliInfo.getDongJianSign1(),chuliInfo.getDongJianSign2(),chuliInfo.getRemark(),chuliInfo.getAnimal());
							}
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Builds a form from the session and the given values and hands it to
	 * ChulichangAction.modifyTeshuData with the session type string; nothing is returned and the
	 * list is not updated here.
	 */
	private void modifyChuliTeshuData(String id,String OffscumWeight,String OilWeight,String OtherWeight,String ProcessingStartDate,String ProcessingEndDate,String ProcessingPhoto,String ProcessingNumber,String ProcessingWeight,String chulichangsign,String ChuliSign,String DongJianSign1,String DongJianSign2,String Remark,String Animal) {
		String userKey = UserSession.getInstance(context).getUserKey();
		String type = UserSession.getInstance(context).getTypeString();
		String departmentid = UserSession.getInstance(context).getDepartmentId();
		String departmentfile = UserSession.getInstance(context).getDepartmentFile();
		// The photo value is a comma-separated list of paths. Each entry is cut to the text after
		// its last '/', and the results are joined with commas again, so "a/x.jpg,b/y.jpg" becomes
		// "x.jpg,y.jpg". An entry without '/' is kept whole, because lastIndexOf returns -1.
		String[] photoassary  = ProcessingPhoto.split(",");
		String bodyPhoto = "";
		for (int i = 0; i < photoassary.length; i++) {	
			// The comma is added only once something has been collected. An empty entry at the
			// front leaves the string empty, so the next name also starts without a comma.
			if (!"".equals(bodyPhoto)) {
				bodyPhoto += "," + photoassary[i].substring(photoassary[i].lastIndexOf("/") + 1,photoassary[i].length());
			}else {
				bodyPhoto = photoassary[i].substring(photoassary[i].lastIndexOf("/") + 1,photoassary[i].length());
			}
		}
		FormEncodingBuilder formBuilder = new FormEncodingBuilder();
		formBuilder.add("id", id);
		formBuilder.add("departmentid", departmentid);
		formBuilder.add("departmentfile", departmentfile);
		formBuilder.add("userkey", userKey);
		formBuilder.add("OffscumWeight", OffscumWeight);
		formBuilder.add("OilWeight", OilWeight);
		formBuilder.add("OtherWeight", OtherWeight);
		formBuilder.add("ProcessingStartDate", ProcessingStartDate);
		formBuilder.add("ProcessingEndDate", ProcessingEndDate);
		formBuilder.add("ProcessingPhoto", bodyPhoto);
		formBuilder.add("ProcessingNumber", ProcessingNumber);
		formBuilder.add("ProcessingWeight", ProcessingWeight);
		// Each of the four signature values is cut to its last path segment in the same way before
		// it is sent.
		formBuilder.add("chulichangsign", chulichangsign.substring(chulichangsign.lastIndexOf("/")+1,chulichangsign.length()));
		formBuilder.add("ChuLiSign", ChuliSign.substring(ChuliSign.lastIndexOf("/")+1,ChuliSign.length()));
		formBuilder.add("dongjiansign1", DongJianSign1.substring(DongJianSign1.lastIndexOf("/")+1,DongJianSign1.length()));
		formBuilder.add("dongjiansign2", DongJianSign2.substring(DongJianSign2.lastIndexOf("/")+1,DongJianSign2.length()));
		formBuilder.add("Remark", Remark);
		formBuilder.add("Animal", Animal);
		RequestBody formBody = formBuilder.build();
		ChulichangAction action = new ChulichangAction();
		action.modifyTeshuData(formBody, type);
	}
}
