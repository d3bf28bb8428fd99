/*
 * A custom dialog with an optional title, message, single- or multi-choice list and up to two
 * buttons, reporting the outcome through an OnResultListener. Setters return the dialog for
 * chaining and reveal the views they fill. A list click records the choice in checkedIndex or
 * checkedStates. The positive button, or a list click when no positive button is shown, reports ok
 * with that choice. The negative button, an outside tap or another cancel such as the back key
 * goes through cancel and reports not ok with resultIndex. show resets resultIndex to -1 each
 * time.
 */
package com.teldaria.saverdoctor.ztui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.teldaria.saverdoctor.process.Logger;

import com.teldaria.saverdoctor.R;

public class ZTDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener{
	private View mainWindow;
	private TextView titleView;
	private TextView messageView;
	ListView listView;
	private View buttonLayout;
	private Button positiveButton;
	private Button negativeButton;

	private Resources resources;

	private boolean paddingApplied = false;
	private boolean cancelable = true;

	/**
	 * Padding read from the layout's button bar and restored by updateButtonPadding.
	 */
	private int buttonSidePadding, buttonBottomPadding;

	private boolean multiChoiceMode = false;
	//MULTI CHOICE MODE INITIAL STATE
	boolean[] checkedStates = null;
	//CURRENT CHECKED INDEX WHILE SINGLE CHOICE.
	private int checkedIndex = -1;
	//CLICK RESULT INDEX,WHEN DIALOG CLOSE
	private int resultIndex = -1;

	private OnResultListener resultListener = null;

	public ZTDialog(Context context){
		this(context, 0);
	}

	public ZTDialog(Context context, int layoutResid){
		super(context,R.style.Theme_NoBackground);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.resources = context.getResources();
		// 0 selects the default popup layout.
		layoutResid = layoutResid == 0 ? R.layout.popup_dialog : layoutResid;
		// super is used because this class's own setContentView inserts into the inflated layout
		// instead of replacing it.
		super.setContentView(layoutResid);

		mainWindow = findViewById(R.id.main_window);
		titleView = (TextView)findViewById(R.id.title_default_text);
		listView  = (ListView)findViewById(android.R.id.list);
		buttonLayout = findViewById(R.id.button_layout);
		positiveButton = (Button)findViewById(android.R.id.button3);
		negativeButton = (Button)findViewById(android.R.id.button1);
		messageView = (TextView)findViewById(android.R.id.message);

		if(listView != null){
			listView.setOnItemClickListener(this);
		}
		buttonSidePadding = buttonLayout.getPaddingLeft();
		buttonBottomPadding = buttonLayout.getPaddingBottom();
	}

	private void updateButtonPadding(){
		// The first button set keeps side padding, and any later call drops the sides to 0; for
		// example, positive then negative: the first call pads both sides and the second clears
		// them.
		if(paddingApplied){
			buttonLayout.setPadding(0, 0, 0, buttonBottomPadding);
		}else{
			buttonLayout.setPadding(buttonSidePadding, 0, buttonSidePadding, buttonBottomPadding);
		}
		paddingApplied = true;
	}

	//SINGLE CHOICE ITEMS
	public ZTDialog setSingleChoiceItems(CharSequence[] items, int checkedIndex){
		if(items != null && checkedIndex <= items.length){
			multiChoiceMode = false;
			listView.setVisibility(View.VISIBLE);
			SingleChoiceAdapter singleAdapter = new SingleChoiceAdapter(this, getContext(), R.layout.popup_dialog_singlechoice, android.R.id.text1, items);
			listView.setAdapter(singleAdapter);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// Single mode reports checkedIndex; checkedStates stays as it was, which is null
			// unless multi choice was set.
			listView.setItemChecked(checkedIndex, true);
			this.checkedIndex = checkedIndex;
		}else{
			Logger.logError("ZTDialog", " Please make sure sigle choice content right!!!");
		}
		return this;
	}

	//MULTI CHOICE ITEMS.
	public ZTDialog setMultiChoiceItems(CharSequence[] itemNames, boolean[] checkedItems){
		if(itemNames != null && checkedItems != null && itemNames.length == checkedItems.length){
			multiChoiceMode = true;
			listView.setVisibility(View.VISIBLE);
			// Copied, so clicks never change the caller's array; results report this copy.
			checkedStates = checkedItems.clone();
			MultiChoiceAdapter multiAdapter = new MultiChoiceAdapter(this, getContext(), R.layout.popup_dialog_multichoice, android.R.id.text1, itemNames);
			listView.setAdapter(multiAdapter);
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		}else{
			Logger.logError("ZTDialog", " Please make sure multi choice content right!!!");
		}
		return this;
	}
	
	public ZTDialog setPositiveButton(int resId){
		return setPositiveButton(resources.getString(resId));
	}

	public ZTDialog setPositiveButton(String text){
		buttonLayout.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(text);
		positiveButton.setOnClickListener(this);
		updateButtonPadding();
		return this;
	}

	public ZTDialog setNegativeButton(int resId){
		return setNegativeButton(resources.getString(resId));
	}

	public ZTDialog setNegativeButton(String text){
		buttonLayout.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(text);
		negativeButton.setOnClickListener(this);
		updateButtonPadding();
		return this;
	}

	public ZTDialog setMessage(int resId){
		return setMessage(resources.getString(resId));
	}

	public ZTDialog setMessage(String message){
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(message);
		return this;
	}

	@Override
	public void setContentView(int layoutResId){
		setContentView(getLayoutInflater().inflate(layoutResId, null));
	}

	@Override
	public void setContentView(View view){
		((ViewGroup)findViewById(R.id.layout)).addView(view, 2);
	}

	@Override
	public void show(){
		resultIndex = -1;
		super.show();
	}

	@Override
	public void onAttachedToWindow(){
		super.onAttachedToWindow();
		//SHOW SINGLE CHOICE ITEM WHILE INITIAL.
		if(listView.getVisibility() == View.VISIBLE && listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE){
			// Scrolls so the preselected item is visible when the dialog opens.
			listView.setSelection(checkedIndex);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mainWindow.setOnClickListener(this);
		// Clicks inside the content container reach onClick with a different id, so they do
		// nothing instead of reaching main_window's cancel.
		findViewById(R.id.layout).setOnClickListener(this);
	}

	@Override
	public void setTitle(CharSequence title){
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	@Override
	public void setTitle(int titleId){
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(titleId);
	}

	private final void notifyResult(boolean ok){
		if(resultListener != null){
			if(ok){
				resultListener.onResult(true, checkedIndex, checkedStates);
			}else{
				resultListener.onResult(false, resultIndex, checkedStates);
			}
		}
	}

	@Override
	public void onClick(View view){
		if(view.getId() == R.id.main_window){
			if(cancelable){
				// -3 marks an outside tap and -2 the negative button; cancel passes this code to
				// the listener.
				resultIndex = -3;
				cancel();
			}
		}else if(view == positiveButton){
			// Notifies before dismissing, because dismiss itself sends no result.
			notifyResult(true);
			dismiss();
		}else if(view == negativeButton){
			resultIndex = -2;
			cancel();
		}
	}

	@Override
	public void setCancelable(boolean isCancelable){
		super.setCancelable(isCancelable);
		// Kept so that outside taps on main_window also respect it.
		cancelable = isCancelable;
	}

	public ZTDialog setOnResultListener(OnResultListener resultListener){
		this.resultListener = resultListener;
		return this;
	}

	public void setImgSegVisibility(int visibility){
		this.findViewById(R.id.img_seg).setVisibility(visibility);
	}

	@Override
	public void cancel(){
		// Every cancel path reports not ok with the current resultIndex before closing.
		notifyResult(false);
		super.cancel();
	}

	@Override
	public void dismiss(){
		super.dismiss();
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int index, long id){
		if(multiChoiceMode){
			// Reads the list's own toggled state after the click.
			checkedStates[index] = listView.isItemChecked(index);
		}else{
			checkedIndex = index;
		}
		// While a positive button is shown, the choice waits for it; otherwise a tap confirms and
		// closes at once.
		if(positiveButton != null && positiveButton.getVisibility() == View.VISIBLE){
			//INDICATE USER MAKE A SELECT JOB, WHEN ONE OF THESE BUTTONS HAS VISIBILITY.
		}else{
			notifyResult(true);
			dismiss();
		}
	}
}
