/*
 * Walks the brand path under Robolectric. models builds the model list screen from the four
 * extras, and owners taps a named model row and builds the owner listing that the tap starts. The
 * first test seeds two owners of the same model in Backend and checks that a tap on each leads to
 * its own action. The second test checks BrandBikesListAdapterNew's ad rows directly. The third
 * test points the static AppConstant.FEEDBYAK_BASE_URL at a second backend, and its finally block
 * stops that backend and calls Backend.start again.
 */
package com.draviza.feedbayk;

import static com.draviza.feedbayk.Backend.mobile;
import static com.draviza.feedbayk.Backend.owner;
import static com.draviza.feedbayk.Backend.row;
import static com.draviza.feedbayk.Backend.string;
import static com.draviza.feedbayk.Backend.text;
import static com.draviza.feedbayk.Backend.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.draviza.feedbayk.Activity.ChatActivity;
import com.draviza.feedbayk.Activity.SubCategoryUserListingActivity;
import com.draviza.feedbayk.Activity.SubcategoryListActivity;
import com.draviza.feedbayk.Adapter.BrandBikesListAdapterNew;
import com.draviza.feedbayk.Model.BrandBikesListModel;
import com.draviza.feedbayk.Utils.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.FeedbaykBackend;

/**
 * A brand's models → a model's owners → a request. Nothing in the app creates BrandsRecyclerAdapter, so the path
 * starts from the intent it builds (CAT_ID, CAT_NAME, SUB_CAT_ID, SUB_CAT_NAME).
 */
@RunWith(RobolectricTestRunner.class)
public class BrandPathTest {

    /**
     * Builds the model list for one brand from the same extras the brand adapter would put in its
     * intent. It returns once the RecyclerView has an adapter.
     */
    static SubcategoryListActivity models(String catId, String catName, String subCatId, String subCatName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubcategoryListActivity.class)
                .putExtra("CAT_ID", catId).putExtra("CAT_NAME", catName)
                .putExtra("SUB_CAT_ID", subCatId).putExtra("SUB_CAT_NAME", subCatName);
        // setup() runs the activity through create, start and resume, so the screen's request for
        // models has already been made.
        SubcategoryListActivity activity = Robolectric.buildActivity(SubcategoryListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewModels);
        // The adapter is set only when the models reply arrives. Reading rows before that would
        // find no adapter.
        Backend.await(() -> list.getAdapter() != null);
        return activity;
    }

    /** Taps the model's row; returns the owners screen it opens, once its reply is shown. */
    static SubCategoryUserListingActivity owners(SubcategoryListActivity models, String modelName) {
        // The loop does not stop at the first match, so every row whose name matches is clicked.
        // If no row matches, no activity is started and the method returns null.
        RecyclerView list = models.findViewById(R.id.recyclerViewModels);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text(row, R.id.txt_bikename).equals(modelName)) {
                row.findViewById(R.id.listItemLayout).performClick();
            }
        }
        // Returns the next intent the models screen started. It is null when the tap opened
        // nothing, as for a model with no owners in the third test.
        Intent intent = shadowOf(models).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        SubCategoryUserListingActivity activity = Robolectric.buildActivity(SubCategoryUserListingActivity.class, intent).setup().get();
        ListView users = activity.findViewById(R.id.listViewUsers);
        View none = activity.findViewById(R.id.txtNoData);
        // Either a filled list or the visible no-data view ends the wait, so an empty reply does
        // not block.
        Backend.await(() -> users.getAdapter() != null || none.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void brandModelsToOwnersToARequestThatOpensTheChat() throws Exception {
        Backend.start();
        String chatName = unique("Bruno"), newName = unique("Bea"), chatMobile = mobile();
        // Both owners get the same three ids as the Pulsar 150 row under Bajaj ("12"), so both are
        // listed for that model.
        String chatOwner = owner(chatName, chatMobile, "103", "12", "1");
        owner(newName, mobile(), "103", "12", "1");
        String viewer = Backend.user(unique("Vito"));
        // Puts the chat owner's mobile in the viewer's contacts. This is what makes that row show
        // the in-contact label checked below.
        OwnersListingTest.syncContacts(chatMobile);
        // The viewer's request to the chat owner is accepted. A tap on that owner then opens a
        // chat, while a tap on the other owner, who has no request, sends one.
        Backend.request(viewer, chatOwner, "103");
        Backend.accept(chatOwner, viewer);

        SubCategoryUserListingActivity activity = owners(models("1", "Bike", "12", "Bajaj"), "Pulsar 150");
        assertEquals("Pulsar 150", activity.getSupportActionBar().getTitle());
        ListView users = activity.findViewById(R.id.listViewUsers);
        View chatRow = null, newRow = null;
        int newPosition = -1;
        // Each match overwrites the earlier value. The names come from unique(), so each row
        // variable ends up holding its single matching row.
        for (int i = 0; i < users.getAdapter().getCount(); i++) {
            View row = users.getAdapter().getView(i, null, users);
            chatRow = text(row, R.id.txt_user_name).equals(chatName) ? row : chatRow;
            newRow = text(row, R.id.txt_user_name).equals(newName) ? row : newRow;
            newPosition = text(row, R.id.txt_user_name).equals(newName) ? i : newPosition;
        }

        // The new owner has no accepted request, so this tap sends a request and shows a toast
        // with that owner's name.
        newRow.findViewById(R.id.imageViewMessage).performClick();
        Backend.await(() -> ("Request sent to " + newName + ".").equals(ShadowToast.getTextOfLatestToast()));
        chatRow.findViewById(R.id.imageViewMessage).performClick();
        // The accepted owner's tap starts ChatActivity. The extras carry the viewer as sender, the
        // owner as receiver and the owner's name.
        Intent chat = Backend.awaitStarted(activity);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(chatOwner, chat.getStringExtra("msg_reciever_id"));
        assertEquals(viewer, chat.getStringExtra("msg_sender_id"));
        assertEquals(chatName, chat.getStringExtra("chat_with"));

        // The row of the owner in the viewer's contacts, bound again for the other owner, loses the label.
        assertEquals(View.VISIBLE, chatRow.findViewById(R.id.txtInContact).getVisibility());
        // Passes the chat owner's row as convertView so the adapter rebinds it for the new owner.
        // The label must then be reset to GONE rather than kept from the earlier binding.
        View reused = users.getAdapter().getView(newPosition, chatRow, users);
        assertEquals(newName, text(reused, R.id.txt_user_name));
        assertEquals(View.GONE, reused.findViewById(R.id.txtInContact).getVisibility());
    }

    /** Nothing in the app creates BrandBikesListAdapterNew; it lists models with an ad row before every two. */
    @Test
    public void brandBikesListHasAnAdRowBeforeEveryTwoModels() {
        List<BrandBikesListModel> models = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            // Five models, so the list should hold 5 model rows plus ad rows.
            models.add(new BrandBikesListModel("3", "10" + i, "Model " + i, "", "Honda", "", "80", "4", "4", "4", 0));
        }
        BrandBikesListAdapterNew adapter = new BrandBikesListAdapterNew(RuntimeEnvironment.getApplication(),
                R.layout.brand_bikes_list_item, models);
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);

        // 8 = 5 models + 3 ad rows. The ads sit at positions 0, 3 and 6, each before a pair of
        // models, with the last pair holding only Model 5.
        assertEquals(8, adapter.getCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A ListView requires every view type to be below getViewTypeCount(), or recycling
            // fails.
            assertTrue(adapter.getItemViewType(i) < adapter.getViewTypeCount());
            View row = adapter.getView(i, null, list);
            // Positions divisible by 3 (0, 3, 6) are the ad rows. All others are models, and their
            // names are collected in order.
            if (i % 3 == 0) {
                assertNotNull(row.findViewById(R.id.adViewHeader));
            } else {
                shown.add(text(row, R.id.txt_bikename));
            }
        }
        assertEquals(List.of("Model 1", "Model 2", "Model 3", "Model 4", "Model 5"), shown);
    }

    @Test
    public void aModelWithoutOwnersShowsNoFeedbackProvider() throws Exception {
        Backend.start();
        // A second backend, separate from the one Backend.start set up. It supplies the model list
        // for Royal Enfield with no owners.
        FeedbaykBackend empty = FeedbaykBackend.start(0);
        try {
            // The base URL is a static that every screen reads, so the finally block stops this
            // backend and calls Backend.start again.
            AppConstant.FEEDBYAK_BASE_URL = empty.baseUrl();
            SubcategoryListActivity models = models("1", "Bike", "13", "Royal Enfield");
            RecyclerView list = models.findViewById(R.id.recyclerViewModels);
            // The first model row reports 0 owners, so the app should refuse to open a listing for
            // it.
            assertEquals("Feedback Providers : (0 Owners)", text(row(list, 0), R.id.txt_total_available_user));
            // null means the tap on Classic 350 started no activity, and a toast is shown instead.
            assertEquals(null, owners(models, "Classic 350"));
            assertEquals(string(R.string.no_feedback_provider), ShadowToast.getTextOfLatestToast());
        } finally {
            empty.stop();
            Backend.start();
        }
    }
}
