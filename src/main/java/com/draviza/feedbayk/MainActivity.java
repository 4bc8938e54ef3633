package com.draviza.feedbayk;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draviza.feedbayk.Activity.LoginActivity;
import com.draviza.feedbayk.Adapter.ContactReadAdapter;
import com.draviza.feedbayk.Adapter.NavDrawerAdapter;
import com.draviza.feedbayk.Fragments.DashboardFragment;
import com.draviza.feedbayk.Fragments.Feedback_Fragment;
import com.draviza.feedbayk.Fragments.HowItWorkes_Fragment;
import com.draviza.feedbayk.Fragments.LeaderBoardFragment;
import com.draviza.feedbayk.Fragments.MyChatsFragment;
import com.draviza.feedbayk.Fragments.NotificationFragment;
import com.draviza.feedbayk.Fragments.PrivatePrivacy;
import com.draviza.feedbayk.Fragments.TransactionFragment;
import com.draviza.feedbayk.Model.NavigationMenuItems;
import com.draviza.feedbayk.Model.NavigationSectionHeader;
import com.draviza.feedbayk.Receivers.NetworkSchedulerService;
import com.draviza.feedbayk.Services.SyncContact;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.INavDrawer;

import java.util.ArrayList;

import org.json.JSONArray;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The launcher: a toolbar, a navigation drawer and the R.id.main_content container that every
 * top-level fragment replaces. It opens the page a notification asks for, schedules the chat
 * sync job and uploads the phone contacts once after login.
 */
public class MainActivity extends AppCompatActivity implements DashboardFragment.OpenChatIntf, AdapterView.OnItemClickListener {

    private static final int NAV_HOME = 1;
    private static final int NAV_TRANSACTIONS = 2;
    private static final int NAV_LEADER_BOARD = 3;
    private static final int NAV_FEEDBACK = 4;
    private static final int NAV_SECTION_MORE = 5;
    private static final int NAV_HOW_IT_WORKS = 6;
    private static final int NAV_PRIVACY_POLICY = 7;

    private static final int NETWORK_JOB_ID = 0;

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ListView listview_drawer;
    private ActionBarDrawerToggle drawerToggle;
    private ArrayList<INavDrawer> navDrawerItems;
    private My_SharedPreference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preference = new My_SharedPreference(this);
        initView();
        scheduleNetworkJob();
        syncContacts();
        // A recreated activity keeps the fragment the FragmentManager restored.
        if (savedInstanceState == null) {
            openStartScreen(getIntent());
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        listview_drawer = (ListView) findViewById(R.id.list_slidermenu);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        navDrawerItems = new ArrayList<INavDrawer>();
        navDrawerItems.add(new NavigationMenuItems(NAV_HOME, R.string.menu_home, R.drawable.nav_home));
        navDrawerItems.add(new NavigationMenuItems(NAV_TRANSACTIONS, R.string.menu_transactions, R.drawable.nav_transactions));
        navDrawerItems.add(new NavigationMenuItems(NAV_LEADER_BOARD, R.string.menu_leader_board, R.drawable.nav_leader_board));
        navDrawerItems.add(new NavigationMenuItems(NAV_FEEDBACK, R.string.menu_feedback, R.drawable.nav_feedback));
        navDrawerItems.add(new NavigationSectionHeader(NAV_SECTION_MORE, R.string.menu_section_more));
        navDrawerItems.add(new NavigationMenuItems(NAV_HOW_IT_WORKS, R.string.menu_how_it_works, R.drawable.nav_how_it_works));
        navDrawerItems.add(new NavigationMenuItems(NAV_PRIVACY_POLICY, R.string.menu_privacy_policy, R.drawable.nav_privacy_policy));
        listview_drawer.setAdapter(new NavDrawerAdapter(this, navDrawerItems));
        listview_drawer.setOnItemClickListener(this);
    }

    /**
     * Notifications open this activity with "gotoNotificationPage" (the notification list) or
     * with the go_to_request_received key (the chats screen on its "Request Received" tab).
     */
    private void openStartScreen(Intent intent) {
        if (intent.getBooleanExtra("gotoNotificationPage", false)) {
            replaceFragment(new NotificationFragment(), getResources().getString(R.string.menu_notification));
        } else if (intent.getBooleanExtra(getResources().getString(R.string.go_to_request_received), false)) {
            Fragment fragment = new MyChatsFragment();
            Bundle args = new Bundle();
            args.putInt("tab", 1);
            fragment.setArguments(args);
            replaceFragment(fragment, getResources().getString(R.string.menu_my_chat));
        } else {
            replaceFragment(new DashboardFragment(), getResources().getString(R.string.app_name));
        }
    }

    private void replaceFragment(Fragment fragment, String title) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
        setTitle(title);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (navDrawerItems.get(position).getId()) {
            case NAV_HOME:
                replaceFragment(new DashboardFragment(), getResources().getString(R.string.app_name));
                break;
            case NAV_TRANSACTIONS:
                // The wallet and the feedback belong to a user, so both need a verified login.
                if (isLoggedIn()) {
                    replaceFragment(new TransactionFragment(), getResources().getString(R.string.menu_transactions));
                } else {
                    openLogin();
                }
                break;
            case NAV_LEADER_BOARD:
                replaceFragment(new LeaderBoardFragment(), getResources().getString(R.string.menu_leader_board));
                break;
            case NAV_FEEDBACK:
                if (isLoggedIn()) {
                    replaceFragment(new Feedback_Fragment(), getResources().getString(R.string.menu_feedback));
                } else {
                    openLogin();
                }
                break;
            case NAV_HOW_IT_WORKS:
                replaceFragment(new HowItWorkes_Fragment(), getResources().getString(R.string.menu_how_it_works));
                break;
            case NAV_PRIVACY_POLICY:
                replaceFragment(new PrivatePrivacy(), getResources().getString(R.string.menu_privacy_policy));
                break;
        }
    }

    private boolean isLoggedIn() {
        return "1".equals(preference.getIsLoggedIn()) && "1".equals(preference.getIsVerfied());
    }

    private void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void openChatScreen() {
        replaceFragment(new MyChatsFragment(), getResources().getString(R.string.menu_my_chat));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Screens replace each other without a back stack, so back first returns home.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (!(getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof DashboardFragment)) {
            replaceFragment(new DashboardFragment(), getResources().getString(R.string.app_name));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * NetworkSchedulerService listens for connectivity while its job runs and starts the chat
     * sync when a logged-in user comes online.
     */
    private void scheduleNetworkJob() {
        JobInfo networkJob = new JobInfo.Builder(NETWORK_JOB_ID, new ComponentName(this, NetworkSchedulerService.class))
                .setMinimumLatency(1000)
                .setOverrideDeadline(2000)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(networkJob);
    }

    /**
     * Uploads the phone numbers once, for a logged-in user who gave LoginActivity's contacts
     * permission. CONTACT_LIST is a JSON array of number strings.
     */
    private void syncContacts() {
        if (isLoggedIn() && !preference.getisContactSynced()
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, SyncContact.class);
            intent.putExtra("CONTACT_LIST", new JSONArray(new ContactReadAdapter(this).getData()).toString());
            startService(intent);
            preference.setisContactSynced(true);
        }
    }
}
