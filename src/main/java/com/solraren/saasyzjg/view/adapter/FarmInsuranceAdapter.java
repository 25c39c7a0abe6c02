/*
 * Builds an insurance entry form for a farm, one row per Animal type, where the user enters an
 * insured count and picks an insurer, a clause (A or B) and whether the animals are under
 * contract. getView fills each recycled or newly inflated insurance_item row from the Animal at
 * that position. It hides the clause and contract parts for names containing 母猪, tints odd rows,
 * and disables editing for audited non-contract entries. The insurer picker draws its choices from
 * baoxianArrayList, while the clause and contract pickers are built fresh as small single-choice
 * dialogs on each tap. Choices made in the dialogs are written only to the row's text views, not
 * back to list_type.
 */
package com.solraren.saasyzjg.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.customviews.XCFlowLayout;
import com.solraren.saasyzjg.listener.EntityTextBinder;
import com.solraren.saasyzjg.model.Animal;
import com.solraren.saasyzjg.model.BaseEntity;
import com.solraren.saasyzjg.model.InsCompany;
import com.solraren.saasyzjg.model.Insurance;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.util.ViewFinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FarmInsuranceAdapter extends BaseAdapter {
	/**
	 * Only held and exposed through its getter and setter; getView never reads it.
	 */
	private ArrayList<BaseEntity> yinhangArrayList=new ArrayList<BaseEntity>();	
	/**
	 * Source of the insurer choices, read at click time, so a list set after the rows are drawn is
	 * still the one offered.
	 */
	private ArrayList<Insurance> baoxianArrayList=new ArrayList<Insurance>();
	/**
	 * The rows, read directly by getCount and getView; after setList_type the ListView shows the
	 * new list only once the adapter is notified.
	 */
	private List<Animal> list_type;
	private Context context;

	public ArrayList<Insurance> getBaoxianArrayList() {
		return baoxianArrayList;
	}

	public void setBaoxianArrayList(ArrayList<Insurance> baoxianArrayList) {
		this.baoxianArrayList = baoxianArrayList;
	}
	@Override
	public int getCount() {
		return list_type.size();
	}

	@Override
	public Object getItem(int i) {
		return list_type.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public List<Animal> getList_type() {
		return list_type;
	}

	public void setList_type(List<Animal> list_type) {
		this.list_type = list_type;
	}

	public FarmInsuranceAdapter(Context context, List<Animal> list_type) {
		super();
		this.context = context;
		this.list_type = list_type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=null;
		if(convertView==null){
			view=LayoutInflater.from(context).inflate(R.layout.insurance_item, null);
		}else{
			view=convertView;
		}
		//不是母猪所有的都要填 否则 不要填
		final EditText num=(EditText) ViewFinder.getInstance().findView(view, R.id.editText_toubaonum);
		TextView ins_item_1=(TextView) ViewFinder.getInstance().findView(view, R.id.ins_item_1);
		TextView ins_item_tiaokuan=(TextView) ViewFinder.getInstance().findView(view, R.id.ins_item_tiaokuan);
		LinearLayout rg_insurance=(LinearLayout) ViewFinder.getInstance().findView(view, R.id.rg_insurance);
		final TextView ins_item_tiaokuan_text=(TextView) ViewFinder.getInstance().findView(view, R.id.ins_item_tiaokuan_text);
		final TextView ins_item_hetongzhu_text=(TextView) ViewFinder.getInstance().findView(view, R.id.ins_item_hetongzhu_text);
		TextView ins_item_time=(TextView) ViewFinder.getInstance().findView(view, R.id.ins_item_time_1);
		LinearLayout ins_item_radiogroup=(LinearLayout) ViewFinder.getInstance().findView(view, R.id.ins_item_radiogroup);
		View ins_item_line5=(View) ViewFinder.getInstance().findView(view, R.id.ins_item_line5);
		
		//母猪 不要填东西
		if(list_type.get(position).getName()!=null&& list_type.get(position).getName().contains("母猪")){
			ins_item_tiaokuan.setVisibility(View.GONE);
			rg_insurance.setVisibility(View.GONE);
			ins_item_time.setVisibility(View.GONE);
			ins_item_radiogroup.setVisibility(View.GONE);
			ins_item_line5.setVisibility(View.GONE);
		}else{
			ins_item_tiaokuan.setVisibility(View.VISIBLE);
			rg_insurance.setVisibility(View.VISIBLE);
			ins_item_time.setVisibility(View.VISIBLE);
			ins_item_radiogroup.setVisibility(View.VISIBLE);
			ins_item_line5.setVisibility(View.VISIBLE);
			String strTypeCode=UserSession.getInstance(context).getTypeCode();
			// The session type code presets the clause only when the item has no insuranceType and
			// the code is non-empty: "1" gives A条款, "2" gives B条款, and any other code leaves the
			// text unchanged.
			if(list_type.get(position).getInsuranceType()==null&&(strTypeCode!=null&&strTypeCode.length()>0)){
				//按类型码预设保险条款
				if(strTypeCode.equals("1")){
					ins_item_tiaokuan_text.setText("A条款");
					
				}else if(strTypeCode.equals("2")){
					ins_item_tiaokuan_text.setText("B条款");
				}
			}
			
			
		}
		TextView ins_item_4 = (TextView) ViewFinder.getInstance().findView(view, R.id.ins_item_4);
		
		final TextView gongsiname=(TextView) ViewFinder.getInstance().findView(view, R.id.editText_toubaogongsi);
		final TextView gongsiid = (TextView)ViewFinder.getInstance().findView(view, R.id.textView_gongsiid);

		// setOnClickListener replaces the listener left by the row's previous position, so each
		// tap works on the current row's views.
		gongsiname.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The picker will not open until a count is entered; a toast is shown instead.
				if(TextUtils.isEmpty(num.getText().toString())){
					Toast.makeText(context, "请首先填写投保数量", Toast.LENGTH_SHORT).show();
					return;
				}
			
				// Each Insurance is copied into an InsCompany carrying only its name and ID,
				// giving the dialog a BaseEntity list.
				List<BaseEntity> list = new ArrayList<BaseEntity>();
				for(Insurance obj : baoxianArrayList){
					InsCompany ins = new InsCompany();
					ins.setName(obj.getName());
					ins.setID(obj.getID());
					list.add(ins);
				}
				
				// EntityTextBinder is given both the name view and the ID view of this row.
				new DialogUtil().showSelectDialog(context,list,true ,new EntityTextBinder(context,gongsiname,gongsiid), 0);
				String type_id = gongsiid.getText().toString();
				// Right after the dialog call returns, a still-empty name is filled with the first
				// company and its ID, so with at least one company the insurer does not stay blank
				// by default.
				if(list.size()>0 && gongsiname.getText().length()==0){
					 InsCompany obj = (InsCompany)list.get(0);
					 gongsiname.setText(obj.getName());
					 gongsiid.setText(obj.getID());
				}
				
			}
			
		});
		

		
		//数量输入变化后红点
		num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// INVISIBLE keeps the marker's space, so the row layout does not shift as the
				// count is typed or cleared.
				ins_item_4.setVisibility(s.toString().length()>0?View.VISIBLE:View.INVISIBLE);
			}
		});
		
		//隔行换色
		LinearLayout ins_item_backgroud;
		// Odd positions get the light tint and even ones white, e.g. positions 0, 1, 2 give white,
		// tint, white; both branches set a color because rows are recycled.
		if((position)%2==1){
			ins_item_backgroud = (LinearLayout) ViewFinder.getInstance().findView(view, R.id.ins_item_backgroud);
			ins_item_backgroud.setBackgroundColor(Color.parseColor("#f2fafd"));
		}else{
			ins_item_backgroud = (LinearLayout) ViewFinder.getInstance().findView(view, R.id.ins_item_backgroud);
			ins_item_backgroud.setBackgroundColor(Color.WHITE);
		}
		
		//赋值项  
		if(list_type.get(position).getName()!=null&&list_type.get(position).getName().length()!=0&& list_type.get(position).getName().contains("猪")){
			//把名字改成  中也 公猪  母猪  肥猪  投保数量
			ins_item_1.setText(list_type.get(position).getName()  + "投保数");
		}
		//投保数量
		if(list_type.get(position).getCount()!=null&&list_type.get(position).getCount().length()>0&&!list_type.get(position).getCount().equals("0")){
			// A null, empty or "0" count shows as an empty field; setText also fires the watcher
			// added above, so the marker follows the loaded value.
			num.setText(list_type.get(position).getCount());
		}else{
			num.setText("");
		}
		
		//是否签订合同
		ins_item_hetongzhu_text.setText(list_type.get(position).isIscontract()?"是":"否");
		
		// The item's own insuranceType overrides the session preset: "1" gives A条款, "2" gives B条款,
		// and any other value clears the text.
		if(list_type.get(position).getInsuranceType()!=null){
			//A条款  B条款
			ins_item_tiaokuan_text.setText(list_type.get(position).getInsuranceType().equals("1")?"A条款":list_type.get(position).getInsuranceType().equals("2")?"B条款":"");
		}
		
		
		// Disables these views for audited, non-contract items and re-enables them otherwise,
		// since rows are recycled.
		if(!list_type.get(position).isIscontract()&&list_type.get(position).getInsuranceaudit()!=null&&list_type.get(position).getInsuranceaudit().equals("1")){//不投保 不能 操作
			num.setEnabled(false);
			gongsiname.setEnabled(false);
			ins_item_hetongzhu_text.setEnabled(false);
			ins_item_tiaokuan_text.setEnabled(false);
			ins_item_tiaokuan.setClickable(false);
		}else{
			num.setEnabled(true);
			gongsiname.setEnabled(true);
			ins_item_hetongzhu_text.setEnabled(true);
			ins_item_tiaokuan_text.setEnabled(true);
		}
		
		//投保公司
		gongsiname.setText(list_type.get(position).getInsuranceName());
		// The insurer ID sits in its own text view next to the name, and both the picker binder
		// and the default fill set the two together.
		gongsiid.setText(list_type.get(position).getInsurance());
		
		//保险条款 弹出alert选择框
		ins_item_tiaokuan_text.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The dialog is rebuilt on every tap, so both boxes start unchecked and the
				// current clause is not preselected.
				final List<String> ht_list=Arrays.asList("A条款","B条款");
				final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(context).create();
				LinearLayout dialog_select_layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_select_layout, null);
				XCFlowLayout notice_content = (XCFlowLayout) dialog_select_layout.findViewById(R.id.notice_content);
				
				
				//创建CheckBox的布局参数  
		        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
		        // Margins and padding here are raw pixel values, not dp.
		        lp.leftMargin = 20;  
		        lp.rightMargin = 20;  
		        lp.topMargin = 10;  
		        lp.bottomMargin = 10;  
		        final List<CheckBox> checkBoxList=new ArrayList<CheckBox>();
		        for (int i = 0; i < ht_list.size(); i++) {
		            final CheckBox cb = new CheckBox(context);  
		            cb.setPadding(20, 0, 20, 0);  
		            cb.setText(ht_list.get(i));  
		            // With the check mark drawable removed, the selector background is the only
		            // sign that a box is selected.
		            cb.setButtonDrawable(null);  
		            cb.setBackground(context.getResources().getDrawable(R.drawable.selector_item_bg));  
		            cb.setTextColor(context.getResources().getColor(R.color.text_normal));  
		            notice_content.addView(cb, lp);  
		              
		            // Checking one box unchecks every box with different text, so the pair acts
		            // like a radio group; a box can still be unchecked, leaving no choice at all.
		            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
		                @Override  
		                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
		                    //有一个checkbox被勾选，则其他的checkbox变为非勾选状态  
		                    if(isChecked)  
		                    {  
		                        for (CheckBox checkBoxOther : checkBoxList) {  
		                            if (!checkBoxOther.getText().equals(buttonView.getText()))  
		                                checkBoxOther.setChecked(false);  
		                        }  
		                    }  
		                }  
		            });  
		          
		            // The listener reads checkBoxList, which is filled after the listener is
		            // attached; this works because the list is read only when a box is toggled.
		            checkBoxList.add(cb);  
		        } 
				TextView notice_tite=(TextView) dialog_select_layout.findViewById(R.id.notice_tite);
				final TextView text_ok=(TextView) dialog_select_layout.findViewById(R.id.text_ok);
				text_ok.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// The first checked box's label is taken; with none checked the result
						// stays "" and the clause text is cleared.
						String result="";
						for(int i=0;i<checkBoxList.size();i++){
			                 if (checkBoxList.get(i).isChecked()) {//如果第i个checkedBox处于勾选状态
			                	 	 result=ht_list.get(i);
			                         break;
			                     }
			                     else if (!checkBoxList.get(checkBoxList.size() - 1).isChecked()) {
			                    	 result="";
			                     }
			            }
						ins_item_tiaokuan_text.setText( result.trim());
						builder.dismiss();
						
					}
					
				});
				
				TextView text_cancel=(TextView) dialog_select_layout.findViewById(R.id.text_cancel);
				// Cancel closes the dialog without touching the current value.
				text_cancel.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
					
				});
				
				notice_tite.setText("保险条款");
				
				builder.setView(dialog_select_layout);
				// Not cancelable, so back presses and outside taps do not close it; only OK and
				// cancel do.
				builder.setCancelable(false);
				//显示Dialog  
				builder.show();
			}
			
		});
		
		//是否签订合同
		ins_item_hetongzhu_text.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Labels are padded with spaces to widen the chips; the OK handler trims them, so
				// the row shows plain 是 or 否, matching what getView writes.
				final List<String> ht_list=Arrays.asList("    是    ","    否    ");
				final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(context).create();
				LinearLayout dialog_select_layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_select_layout, null);
				XCFlowLayout notice_content = (XCFlowLayout) dialog_select_layout.findViewById(R.id.notice_content);
				
				
				//创建CheckBox的布局参数  
		        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
		        lp.leftMargin = 20;  
		        lp.rightMargin = 20;  
		        lp.topMargin = 10;  
		        lp.bottomMargin = 10;  
		        final List<CheckBox> checkBoxList=new ArrayList<CheckBox>();
		        for (int i = 0; i < ht_list.size(); i++) {
		            final CheckBox cb = new CheckBox(context);  
		            cb.setPadding(20, 0, 20, 0);  
		            cb.setText(ht_list.get(i));  
		            cb.setButtonDrawable(null);  
		            cb.setBackground(context.getResources().getDrawable(R.drawable.selector_item_bg));  
		            cb.setTextColor(context.getResources().getColor(R.color.text_normal));  
		            notice_content.addView(cb, lp);  
		              
		            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
		                @Override  
		                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
		                    //有一个checkbox被勾选，则其他的checkbox变为非勾选状态  
		                    if(isChecked)  
		                    {  
		                        for (CheckBox checkBoxOther : checkBoxList) {  
		                            if (!checkBoxOther.getText().equals(buttonView.getText()))  
		                                checkBoxOther.setChecked(false);  
		                        }  
		                    }  
		                }  
		            });  
		          
		            checkBoxList.add(cb);  
		        } 
				TextView notice_tite=(TextView) dialog_select_layout.findViewById(R.id.notice_tite);
				final TextView text_ok=(TextView) dialog_select_layout.findViewById(R.id.text_ok);
				text_ok.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						String result="";
						for(int i=0;i<checkBoxList.size();i++){
			                 if (checkBoxList.get(i).isChecked()) {//如果第i个checkedBox处于勾选状态
			                	 	 result=ht_list.get(i);
			                         break;
			                     }
			                     else if (!checkBoxList.get(checkBoxList.size() - 1).isChecked()) {
			                    	 result="";
			                     }
			            }
						ins_item_hetongzhu_text.setText( result.trim());
						builder.dismiss();
						
					}
					
				});
				
				TextView text_cancel=(TextView) dialog_select_layout.findViewById(R.id.text_cancel);
				text_cancel.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
					
				});
				
				// Same single-choice dialog as the clause picker, reused for the contract answer.
				notice_tite.setText("合同猪");
				
				builder.setView(dialog_select_layout);
				builder.setCancelable(false);
				//显示Dialog  
				builder.show();
			}
			
		});
		
		return view;
	}

	public ArrayList<BaseEntity> getYinhangArrayList() {
		return yinhangArrayList;
	}

	public void setYinhangArrayList(ArrayList<BaseEntity> yinhangArrayList) {
		this.yinhangArrayList = yinhangArrayList;
	}


}
