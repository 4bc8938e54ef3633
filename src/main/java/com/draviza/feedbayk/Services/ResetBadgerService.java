/*
 * Handles each intent by posting the RESET_FEEDBACK_BADGER request to the FeedBayk base URL, with
 * the user id and chat id taken from the intent's extras. Without a connection the intent is
 * dropped and not retried, and any failure is only printed.
 */
package com.draviza.feedbayk.Services;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.ServerSocket;

public class ResetBadgerService extends IntentService {

    public ResetBadgerService( ) {
        super(ResetBadgerService.class.getSimpleName());
    }
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // IntentService already handles intents one at a time on its worker thread. This lock is
        // held on the service instance.
        synchronized (this) {
            try {
                if(AppUtils.isConnectingToInternet(this))
                {
                    ServerSocket.POST(new String[]{"21", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.RESET_FEEDBACK_BADGER,
                            intent.getStringExtra(getResources().getString(R.string.user_id)), intent.getStringExtra(getResources().getString(R.string.chat_id))});
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }

        }
    }

    private void UpdateChanges() {

    }
}
