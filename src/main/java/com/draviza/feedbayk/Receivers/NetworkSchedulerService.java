/*
 * Runs as a scheduled job that listens for connectivity broadcasts while it is active, using a
 * NetworkChangeReceiver created in onCreate with this service as its listener. onStartJob
 * registers that receiver and onStopJob unregisters it, so a stop must follow a start. When the
 * network comes up and the stored login and verification flags both equal "1", it starts
 * FeedbaykSyncService with the user's id.
 */
package com.draviza.feedbayk.Receivers;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.sync.FeedbaykSyncService;

public class NetworkSchedulerService extends JobService implements NetworkChangeReceiver.ConnectivityReceiverListener {

    private static final String TAG = NetworkSchedulerService.class.getSimpleName();

    private NetworkChangeReceiver mConnectivityReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        mConnectivityReceiver = new NetworkChangeReceiver(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        registerReceiver(mConnectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Returning true keeps the job running after this method returns, so the receiver stays
        // registered until onStopJob.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        unregisterReceiver(mConnectivityReceiver);
        // Returning true asks the scheduler to run the job again later.
        return true;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        if (isConnected) {
            My_SharedPreference sharedPreference=new My_SharedPreference(this);
            if (sharedPreference.getIsLoggedIn().equalsIgnoreCase("1")&& sharedPreference.getIsVerfied().equalsIgnoreCase("1")){

                Intent feedBaykSyncService = new Intent(this, FeedbaykSyncService.class);
                feedBaykSyncService.putExtra(getResources().getString(R.string.user_id),sharedPreference.getuser_id());
                startService(feedBaykSyncService);
            }


        }

    }
}
