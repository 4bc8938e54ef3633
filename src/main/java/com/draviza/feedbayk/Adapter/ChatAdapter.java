/*
 * Renders one chat row per ChatMessages entry; each row holds both a sender layout and a receiver
 * layout, and only one of them is left visible. getView first picks a side from the message's sent
 * flag. It then picks again by comparing the message's receiver id with the user id stored in
 * My_SharedPreference. That second choice sets both layouts, so it decides what is finally shown.
 */
package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviza.feedbayk.Model.ChatMessages;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.Utils.ScreenResolutionUtil;

import java.util.List;

public class ChatAdapter extends ArrayAdapter<ChatMessages>{

	Context mContext;
	int layouID;
	List<ChatMessages> chatsList;
	LayoutInflater inflater;
	My_SharedPreference preference;
	
	 private int width;
	
	public ChatAdapter(Context con, int layoutResourceId, List<ChatMessages> chats_list) {
    	super(con, layoutResourceId, chats_list);
        mContext = con;
        layouID = layoutResourceId;
        this.chatsList=chats_list;
        
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The stored preference is read for every row in getView to decide which side a message
        // appears on.
        preference = new My_SharedPreference(mContext);
        width=ScreenResolutionUtil.getScreenWidth(mContext);
    }

	@Override
    public ChatMessages getItem(int position) 
	{
        return chatsList.get(position);
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ChatHolder holder=null;
		// Child views are looked up only when a row is first inflated and are kept in the tag for
		// recycled rows.
		if (convertView == null) 
		{
			convertView = inflater.inflate(layouID, null);
			holder = new ChatHolder();
			holder.tvReceiver = (TextView)convertView.findViewById(R.id.tvMessage);
			holder.tvSender = (TextView)convertView.findViewById(R.id.tvMessage2);
			holder.receiverLayout =(LinearLayout)convertView.findViewById(R.id.receiver);
			holder.senderLayout =(LinearLayout)convertView.findViewById(R.id.sender);
			holder.senderImageView =(TextView)convertView.findViewById(R.id.senderImageView);
			holder.receiverImageView =(TextView)convertView.findViewById(R.id.receiverImageView);
			
			holder.senderTime =(TextView)convertView.findViewById(R.id.senderTime);
			holder.receiverTime =(TextView)convertView.findViewById(R.id.receiverTime);
			
			convertView.setTag(holder);
		} else {
			holder = (ChatHolder) convertView.getTag();
		}
		
		ChatMessages item=chatsList.get(position);
		// A sent flag of 1 shows the sender side, with the first character of the sender's name as
		// its badge; 2 shows the receiver side with a fixed "F" badge; any other value leaves both
		// layouts as they were.
		switch(item.getSent())
		{
		case 1:
			holder.senderLayout.setVisibility(View.VISIBLE);
			holder.tvSender.setText(item.getMsg());
			holder.senderTime.setText(item.getDate_time());
			
			// substring(0, 1) needs a non-empty sender name, because it throws
			// StringIndexOutOfBoundsException on an empty string.
			holder.senderImageView.setText(item.getSender_name().toString().substring(0, 1));
			holder.receiverLayout.setVisibility(View.GONE);
			break;
		case 2:
			holder.receiverLayout.setVisibility(View.VISIBLE);
			holder.tvReceiver.setText(item.getMsg());
			
			holder.receiverImageView.setText("F");
			holder.receiverTime.setText(item.getDate_time());
			
			holder.senderLayout.setVisibility(View.GONE);
			break;
		}
		
		
		// Messages addressed to the stored user go on the receiver side and all others on the
		// sender side; each branch sets the visibility of both layouts, so a recycled row never
		// shows both.
		if(preference.getuser_id().equals(item.getReciever_id()))
		{
			holder.receiverLayout.setVisibility(View.VISIBLE);
			holder.tvReceiver.setText(item.getMsg());
			holder.receiverImageView.setText("F");
			holder.receiverTime.setText(item.getDate_time());
			
			holder.senderLayout.setVisibility(View.GONE);
		}
		else
		{
			holder.senderLayout.setVisibility(View.VISIBLE);
			
			holder.tvSender.setText(item.getMsg());
			holder.senderTime.setText(item.getDate_time());
			
			holder.senderImageView.setText(item.getSender_name().toString().substring(0, 1));
			holder.receiverLayout.setVisibility(View.GONE);
		}
		 
		return convertView;


	}
	
	class ChatHolder {
		LinearLayout receiverLayout,senderLayout;
		TextView tvSender,tvReceiver,senderImageView,receiverImageView;
		TextView senderTime,receiverTime;
	}

}
