/*
 * Reads every phone-number row from the device contacts, ordered by display name, and returns only
 * the numbers.
 */
package com.draviza.feedbayk.Adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

public class ContactReadAdapter 
{
	Context context;
	ContentResolver resolver;
	Cursor phoneCursor;
	
	public ContactReadAdapter(Context context) 
	{
		super();
		this.context = context;
	}
	 
	public List<String> getData()
	{
		List<String> phone=new ArrayList<String>();
		
		// Querying Phone.CONTENT_URI needs the READ_CONTACTS permission; without it the resolver
		// throws SecurityException.
		phoneCursor = context.getContentResolver().query(Phone.CONTENT_URI,null,null,null, Phone.DISPLAY_NAME + " ASC");
	 
			
			// A null cursor yields an empty list. A contact with several numbers adds one entry
			// per number, and repeated numbers are kept.
			if(phoneCursor!=null)
			{
				phoneCursor.getCount();
				while(phoneCursor.moveToNext())
				{
		 
					String id = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.CONTACT_ID));
					String name = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.DISPLAY_NAME));
					String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
					String photo =  phoneCursor.getString(phoneCursor.getColumnIndex(Phone.PHOTO_THUMBNAIL_URI));
					phone.add(phoneNumber);
					
				}
				phoneCursor.close();
			}
			
			return phone;
	}
}
