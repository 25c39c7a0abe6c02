/*
 * Fills text views from whichever entity a wheel item reports. bindItem receives a position and a
 * BaseEntity, tests the entity's runtime type in a fixed order, and writes its name and id into
 * nameView and idView. Only the Cars branch also fills the three extra views, and only the
 * six-view constructor sets those. An entity that matches no branch leaves every view unchanged.
 */
package com.solraren.saasyzjg.listener;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solraren.saasyzjg.customviews.MyWheelView;
import com.solraren.saasyzjg.model.Bank;
import com.solraren.saasyzjg.model.BaseEntity;
import com.solraren.saasyzjg.model.Cars;
import com.solraren.saasyzjg.model.CollPoint;
import com.solraren.saasyzjg.model.Death;
import com.solraren.saasyzjg.model.Farms;
import com.solraren.saasyzjg.model.InsCompany;
import com.solraren.saasyzjg.model.TransAddress;

/**
 * Wheel Item显示监听器(从BaseEntity对象中读取字段并显示到控件中)
 */
public class EntityTextBinder extends MyWheelView.WheelItemListener {
	
	private TextView nameView, idView;
	private TextView nonTransportNumberView, nonTransportWeightView;
	private TextView weightView;
	/**
	 * detailInput is never assigned in either constructor, so the Death branch skips it when it
	 * is null.
	 */
	private EditText detailInput;
	
	/**
	 * Short form for lists that need only a name and an id. The three extra views stay null, so
	 * Cars items show only carnumber and id here.
	 */
	public EntityTextBinder(Context context, TextView nameView, TextView idView) {
		super();
		
		this.nameView = nameView;
		this.idView = idView;
	}
	
	public EntityTextBinder(Context context, TextView nameView, TextView idView,
			TextView nonTransportNumberView, TextView nonTransportWeightView,
			TextView weightView) {
		super();
		
		this.nameView = nameView;
		this.idView = idView;
		this.nonTransportNumberView = nonTransportNumberView;
		this.nonTransportWeightView = nonTransportWeightView;
		this.weightView = weightView;
	}

	@Override
	public void bindItem(int pos, BaseEntity objEntity) {
		// The parent's handling runs first. nameView is written without a null check in every
		// branch, so it must be non-null. idView must also be non-null for Death and Farms items,
		// which write it unchecked.
		super.bindItem(pos, objEntity);
		
		if (objEntity instanceof Death) {
			nameView.setText(((Death) objEntity).getName());
			idView.setText(((Death) objEntity).getId());
			// Only an id of "0" shows the detail input. Any other id sets it to GONE, which also
			// removes it from the layout.
			if (null != detailInput)
				detailInput.setVisibility(
						"0".equals(((Death) objEntity).getId()) ? View.VISIBLE : View.GONE);
		} else if (objEntity instanceof Farms) {
			nameView.setText(((Farms) objEntity).getName());
			idView.setText(((Farms) objEntity).getId());
		} else if (objEntity instanceof Cars) {
			// For Cars the name slot gets carnumber. Each remaining view is optional and is
			// skipped when null.
			nameView.setText(((Cars) objEntity).getCarnumber());
			if (null != idView)
				idView.setText(((Cars) objEntity).getId());
			if (null != nonTransportNumberView)
				nonTransportNumberView.setText(((Cars) objEntity).getNonTransportNumber());
			if (null != nonTransportWeightView)
				nonTransportWeightView.setText(((Cars) objEntity).getNonTransportWeight());
			if (null != weightView)
				weightView.setText(((Cars) objEntity).getWeight());
		} else if (objEntity instanceof Bank) {
			nameView.setText(((Bank) objEntity).getBankName());
			if (null != idView)
				idView.setText(((Bank) objEntity).getID());
		} else if (objEntity instanceof InsCompany) {
			nameView.setText(((InsCompany) objEntity).getName());
			if (null != idView)
				idView.setText(((InsCompany) objEntity).getID());
		} else if (objEntity instanceof TransAddress) {
			nameView.setText(((TransAddress) objEntity).getName());
			if (null != idView)
				idView.setText(((TransAddress) objEntity).getID());
		} else if (objEntity instanceof CollPoint) {
			nameView.setText(((CollPoint) objEntity).getName());
			if (null != idView)
				idView.setText(((CollPoint) objEntity).getID());
		}
	}

}
