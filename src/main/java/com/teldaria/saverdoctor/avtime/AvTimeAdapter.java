/*
 * Feeds a list view with AvTime entries, each row showing an icon, a name and either a scaled
 * remaining time or a check box; check box clicks go to one shared listener, which saves the state
 * through the DAO.
 */
package com.teldaria.saverdoctor.avtime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldaria.saverdoctor.ZTSaverDoctor;
import com.teldaria.saverdoctor.process.AppUtils;
import com.teldaria.saverdoctor.process.Constants;

import com.teldaria.saverdoctor.R;

import java.util.List;

public class AvTimeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private float scale;
	public List items;
	public float ratio;
	private boolean showRemain;
	protected View.OnClickListener checkListener;
	AvTimeDao dao;
	private String hourUnit;
	private String minuteUnit;
	private int totalMinutes;

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public AvTimeAdapter(Context context, List items, float ratio, boolean showRemain) {
		checkListener = new AvTimeCheckListener(this);
		// remaining times are scaled by the device's capacity relative to the base value
		scale = AppUtils.getBatteryCapacity(context);
		// A capacity of zero or less falls back to a scale of 1; otherwise a capacity equal to the
		// base gives 1 and one twice as large gives 2.
		scale = scale <= 0 ? 1 : (scale / Constants.BASE_CAPACITY);
		this.ratio = ratio;
		this.items = items;
		this.hourUnit = context.getString(R.string.hour);
		this.minuteUnit = context.getString(R.string.minute);
		this.showRemain = showRemain;
		this.inflater = LayoutInflater.from(context);
		dao = AvTimeDao.getInstance(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public AvTime getEntry(int position) {
		return (AvTime) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AvTimeViewHolder holder = null;
		View view = null;
		// Recycled rows carry their holder as the view tag, so child views are looked up only when
		// a row is first inflated.
		if (convertView != null) {
			view = convertView;
			holder = (AvTimeViewHolder) view.getTag();
		} else {
			holder = new AvTimeViewHolder(this);
			view = inflater.inflate(R.layout.list_item_avtime, null);
			holder.icon = (ImageView) view.findViewById(R.id.ota_app_icon);
			holder.descView = (TextView) view.findViewById(R.id.avtime_desc);
			holder.remainView = (TextView) view.findViewById(R.id.avtime_remain);
			holder.checkBox = (CheckBox) view.findViewById(R.id.av_check);
			view.setTag(holder);
		}
		AvTime at = (AvTime) items.get(position);
		holder.icon.setBackgroundResource(ZTSaverDoctor.iconResIds.get(at.iconId));
		holder.descView.setText(at.name);
		// For example retime 460 with scale 1 and ratio 1 gives 460 minutes, shown as "7 hour 40
		// minute" with the unit strings; the cast drops any fraction.
		totalMinutes = (int) (at.retime * scale * ratio);
		StringBuilder remain = new StringBuilder();
		remain.append(totalMinutes / 60).append(" ").append(hourUnit).append(" ").append(totalMinutes % 60).append(" ").append(minuteUnit);
		holder.remainView.setText(remain.toString());
		holder.checkBox.setVisibility(View.VISIBLE);
		holder.checkBox.setChecked(at.checked == 1);
		// The listener reads this tag to find the clicked entry, so it has to be reset on every
		// bind of a recycled row.
		holder.checkBox.setTag(position);
		holder.checkBox.setOnClickListener(checkListener);
		// Remaining-time mode hides the check box and selection mode hides the time, overriding
		// the visibility set above.
		if (showRemain) {
			holder.checkBox.setVisibility(View.INVISIBLE);
			holder.remainView.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.remainView.setVisibility(View.INVISIBLE);
		}
		return view;
	}

}
