/*
 * A clickable settings row that shows a title, a value and an optional summary, set up from XML
 * attributes. The constructor reads the attributes, calls onInit so a subclass can choose
 * layoutRes, and then inflates that layout into itself. onFinishInflate binds the name, value and
 * summary text views from that layout and applies the texts and sizes. setValue and setEnabled
 * update those bound views afterwards, so they need onFinishInflate to have run.
 */
package com.teldaria.saverdoctor.ztui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldaria.saverdoctor.R;

public class PreferenceItemView extends LinearLayout{
	
	protected TextView valueView;
	protected TextView nameView;
	protected TextView summaryView;
	/**
	 * Layout inflated into this row; it stays 0 unless a subclass sets it in onInit.
	 */
	protected int layoutRes;
	
	/**
	 * Text sizes in sp taken from attributes; 0 means keep the layout's own size.
	 */
	private int titleSize;
	private int summarySize;
	private int valueSize;

	protected String key;           
	private OnClickListener clickListener = null;
	protected OnZTViewChangeListener changeListener = null;
	protected OnZTViewClickListener clickCallback = null;
	protected boolean checked;
	
	protected String title = null;
	protected String summary = null;
	protected String value = null;
	/**
	 * Raw choice_mode attribute value, 0 when absent.
	 */
	protected int flags = 0;
	protected boolean enabled = true;

	public PreferenceItemView(Context context, AttributeSet attributeSet){
		super(context, attributeSet);

		TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ZTPref);
		title = typedArray.getString(R.styleable.ZTPref_title);
		titleSize = typedArray.getInt(R.styleable.ZTPref_title_size, 0);
		summary = typedArray.getString(R.styleable.ZTPref_summary);
		summarySize = typedArray.getInt(R.styleable.ZTPref_summary_size, 0);
		value = typedArray.getString(R.styleable.ZTPref_content);
		valueSize = typedArray.getInt(R.styleable.ZTPref_content_size, 0);
		checked = typedArray.getBoolean(R.styleable.ZTPref_checked, false);
		flags = typedArray.getInt(R.styleable.ZTPref_choice_mode, 0);
		key = typedArray.getString(R.styleable.ZTPref_prompt);
		typedArray.recycle();
		// Must run before inflate, because layoutRes is read on the next line.
		onInit();
		inflate(getContext(), layoutRes, this);
	}

	public void setOnZTViewChangeListener(OnZTViewChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public void setOnZTViewClickListener(OnZTViewClickListener clickListener) {
		this.clickCallback = clickListener;
	}

	/**
	 * Hook for subclasses, called from the constructor before inflation; Java runs it before any
	 * subclass field initialisers, so it cannot rely on those fields.
	 */
	protected void onInit(){
	}

	@Override
	protected void onFinishInflate(){
		nameView = (TextView)findViewById(R.id.name);
		if(!TextUtils.isEmpty(title)){
			nameView.setText(title);
			if(titleSize != 0){
				nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
			}
		}
		
		valueView = (TextView)findViewById(R.id.value);
		if(!TextUtils.isEmpty(value)) {
			valueView.setText(value);
		} 
		// Unlike the title and summary sizes, the value size applies even when no value text is
		// given, so text set later through setValue uses it.
		if(valueSize != 0){
			valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, valueSize);
		}
		
		summaryView = (TextView)findViewById(R.id.summary);
		if(!TextUtils.isEmpty(summary)) {
			// The summary is made visible only when it has text; otherwise it keeps whatever
			// visibility the layout gives it.
			summaryView.setVisibility(View.VISIBLE);
			summaryView.setText(summary);
			if(summarySize != 0){
				summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, summarySize);
			}
		}
		setGravity(Gravity.CENTER_VERTICAL);
		setFocusable(true);
		setClickable(true);
		// The row takes focus and clicks as a single unit instead of its inner text views.
		setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	}

	public void setValue(int resId){
		setValue(getContext().getString(resId));
	}
	
	public void setValue(String value){
		this.value = value;
		valueView.setText(value);
	}
	
	protected void setChecked(boolean checked){
		this.checked = checked;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void setEnabled(boolean enabled){
		// Greys out all three texts when disabled; enabling always sets white, not the layout's
		// original colours.
		if(enabled){
			nameView.setTextColor(Color.WHITE);
			summaryView.setTextColor(Color.WHITE);
			valueView.setTextColor(Color.WHITE);
		}else{
			nameView.setTextColor(Color.GRAY);
			summaryView.setTextColor(Color.GRAY);
			valueView.setTextColor(Color.GRAY);
		}
		this.enabled = enabled;
		super.setEnabled(enabled);
	}
	
	@Override
	public void setOnClickListener(OnClickListener clickListener){
		this.clickListener = clickListener;
		super.setOnClickListener(clickListener);
	}
}
