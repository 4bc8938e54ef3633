/*
 * Binds each Account in the supplied list to a row of the positive-balance item layout, showing
 * its amount, transaction type, description, date and time. Row views are reused through a
 * ViewHolder stored as the view's tag, so the child lookups happen only once per inflated row.
 */
package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draviza.feedbayk.Model.Account;
import com.draviza.feedbayk.R;

import java.util.List;

public class AccountBalanceAdapter extends ArrayAdapter<Account> {
	LayoutInflater inflater;
	Context context;

	List<Account> lists;

	public AccountBalanceAdapter(Context context, int layouID,
			List<Account> balancelist) {
		super(context, layouID, balancelist);
		this.context = context;
		this.lists = balancelist;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	class ViewHolder {
		TextView amount;
		TextView transactiontype;
		TextView fromText;
		TextView tvDate;
		TextView tvTime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// A null convertView means the list has no recycled row to offer, so a new row is inflated
		// and its five TextViews are looked up once and cached in the tag; otherwise the cached
		// holder is read back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tab_positive_balance_item,
					null);

			holder = new ViewHolder();
			holder.amount = (TextView) convertView
					.findViewById(R.id.txt_amount);
			holder.transactiontype = (TextView) convertView
					.findViewById(R.id.txt_survey_title);
			holder.fromText = (TextView) convertView
					.findViewById(R.id.txt_survey_description);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Account account = lists.get(position);
		// Removes every "INR" from the amount and appends the rupee sign, so "500 INR" becomes
		// "500 " followed by the sign. The description below instead swaps "INR" for the sign in
		// place.
		holder.amount.setText(account.getAmount()
				.replace("INR", "") + "\u20b9");
		holder.transactiontype.setText(account.getTransaction_type());
		holder.fromText.setText(account.getDescription().replace("INR", "\u20b9"));
		holder.tvDate.setText(account.getDate());
		holder.tvTime.setText(account.getTime());
		return convertView;
	}

}
