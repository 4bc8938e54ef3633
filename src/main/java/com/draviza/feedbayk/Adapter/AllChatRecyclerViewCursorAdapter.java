/*
 * Shows chat messages from a database cursor in a RecyclerView, laying out each row as either a
 * sent bubble or a received bubble. It builds on CursorRecyclerViewAdapter: onCreateViewHolder
 * wraps the view made by the inner cursor adapter, and onBindViewHolder moves the cursor to the
 * row before binding. ViewHolder.bindCursor reads the chat_sent, chat_message and date_time
 * columns, and it reads the stored user name from shared preferences for the sender badge.
 */
package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.My_SharedPreference;

public class AllChatRecyclerViewCursorAdapter extends
		CursorRecyclerViewAdapter<AllChatRecyclerViewCursorAdapter.ViewHolder> {
	private Context context;

	private My_SharedPreference preference;

	public AllChatRecyclerViewCursorAdapter(Context context) {
		super(context);
		this.context = context;
		preference = new My_SharedPreference(context);
		// Registers the inner cursor adapter with a null cursor, no flags and the chat_list_items
		// row layout.
		setupCursorAdapter(null, 0, R.layout.chat_list_items, false);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(mCursorAdapter.newView(mContext,
				mCursorAdapter.getCursor(), parent));

	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Marking the holder non-recyclable keeps RecyclerView from handing this row's view to
		// another position.
		holder.setIsRecyclable(false);
		// The cursor must sit on the row's position before binding, because bindCursor and
		// bindView read the cursor's current row rather than taking an index.
		mCursorAdapter.getCursor().moveToPosition(position);
		setViewHolder(holder, position);
		mCursorAdapter.bindView(null, mContext, mCursorAdapter.getCursor());
	}

	public class ViewHolder extends RecyclerViewCursorViewHolder {

		TextView tvReceiver;
		TextView tvSender;
		LinearLayout receiverLayout;
		LinearLayout senderLayout;
		TextView senderImageView;
		TextView receiverImageView;
		TextView senderTime;
		TextView receiverTime;

		Cursor mCursor;

		@Override
		public void bindCursor(Cursor cursor, int position) {
			// Any chat_sent value other than 1 or 2 matches no case, so neither layout's
			// visibility is changed. A null or non-numeric value makes Integer.parseInt throw
			// NumberFormatException.
			mCursor = cursor;

			// 1 = sent by this user, 2 = received
			switch (Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("chat_sent")))) {
			case 1:
				senderLayout.setVisibility(View.VISIBLE);

				tvSender.setText(cursor.getString(cursor
						.getColumnIndex("chat_message")));
				senderTime.setText(cursor.getString(cursor
						.getColumnIndex("date_time")));
				// The sender badge shows the first character of the stored user name, so "Ravi"
				// shows "R". substring(0, 1) throws if the name is empty.
				senderImageView.setText(preference.getuserName().toString()
						.substring(0, 1));

				receiverLayout.setVisibility(View.GONE);
				break;
			// Received rows always show the fixed letter "F" in the badge and hide the sender
			// layout, mirroring case 1.
			case 2:
				receiverLayout.setVisibility(View.VISIBLE);
				tvReceiver.setText(cursor.getString(cursor
						.getColumnIndex("chat_message")));
				receiverImageView.setText("F");
				receiverTime.setText(cursor.getString(cursor
						.getColumnIndex("date_time")));
				senderLayout.setVisibility(View.GONE);

				break;

			}
		}

		/**
		 * Looks up every child view once per row. Both message texts are made selectable so the
		 * user can copy message text.
		 */
		public ViewHolder(final View itemView) {
			super(itemView);

			tvReceiver = (TextView) itemView.findViewById(R.id.tvMessage);
			tvSender = (TextView) itemView.findViewById(R.id.tvMessage2);
			receiverLayout = (LinearLayout) itemView.findViewById(R.id.receiver);
			senderLayout = (LinearLayout) itemView.findViewById(R.id.sender);
			senderImageView = (TextView) itemView
					.findViewById(R.id.senderImageView);
			receiverImageView = (TextView) itemView
					.findViewById(R.id.receiverImageView);
			senderTime = (TextView) itemView.findViewById(R.id.senderTime);
			receiverTime = (TextView) itemView.findViewById(R.id.receiverTime);
			tvReceiver.setTextIsSelectable(true);
			tvSender.setTextIsSelectable(true);
		}
	}
}
