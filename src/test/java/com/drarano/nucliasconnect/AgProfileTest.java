package com.drarano.nucliasconnect;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.activity.ToolbarActivity;
import com.drarano.nucliasconnect.cwm.CwmProfileFragment;
import com.drarano.nucliasconnect.cwm.CwmRegisterFragment;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.model.CloudConfig;
import com.drarano.nucliasconnect.model.ConnectionProfile;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.drarano.nucliasconnect.MainActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The drawer's AG profiles (ToolbarActivity TYPE 0): the saved list, deleting, and the way into the CWM flow. */
@RunWith(RobolectricTestRunner.class)
public class AgProfileTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static CloudConfig profile(String name, long time) {
        CloudConfig config = new CloudConfig();
        config.setName(name);
        config.setSiteNetwork(name + " site");
        config.setUuid("uuid-" + name);
        config.setUrl("127.0.0.1:8443");
        config.setDate(new Date(time));
        return config;
    }

    private static ToolbarActivity open() {
        return Robolectric.buildActivity(ToolbarActivity.class, MainActivityTest.drawerItem(MainActivityTest.start(), 0)).setup().get();
    }

    private static View row(ToolbarActivity screen, int position, int id) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        return list.getChildAt(position).findViewById(id);
    }

    private static void tap(ToolbarActivity screen, int position, int id) {
        row(screen, position, id).performClick();
        settle(screen);
    }

    @Test
    public void listsNewestFirstAndDeletesAfterConfirming() {
        CloudConfig newer = profile("newer", 2_000_000_000L);
        PreferenceStore.saveItems(context, "AG_PROFILE", Arrays.asList(profile("older", 1_000_000_000L), newer));
        PreferenceStore.putString2(context, "PROFILE_PICKED", new Gson().toJson(newer));
        ToolbarActivity screen = open();
        assertEquals(screen.getString(R.string.ag_profile_title), ((TextView) screen.findViewById(R.id.textView)).getText().toString());
        assertEquals("newer", ((TextView) row(screen, 1, R.id.textViewName)).getText().toString());
        assertEquals("older site", ((TextView) row(screen, 2, R.id.textViewSiteNetwork)).getText().toString());

        screen.findViewById(R.id.remove).performClick();
        settle(screen);
        assertEquals(View.VISIBLE, row(screen, 2, R.id.imageButtonDelete).getVisibility());
        // One row at a time awaits confirmation
        tap(screen, 1, R.id.imageButtonDelete);
        tap(screen, 2, R.id.imageButtonDelete);
        assertEquals(View.VISIBLE, row(screen, 1, R.id.imageButtonDelete).getVisibility());
        assertEquals(View.VISIBLE, row(screen, 2, R.id.buttonDelete).getVisibility());

        tap(screen, 2, R.id.buttonDelete);
        List<CloudConfig> saved = PreferenceStore.loadItems(context, "AG_PROFILE", CloudConfig.class);
        assertEquals(Arrays.asList(newer), saved);
        assertNotNull(PreferenceStore.getString2(context, "PROFILE_PICKED"));

        // The picked one goes too: its pick is dropped and the empty panel offers sign-in
        tap(screen, 1, R.id.imageButtonDelete);
        tap(screen, 1, R.id.buttonDelete);
        assertTrue(PreferenceStore.loadItems(context, "AG_PROFILE", CloudConfig.class).isEmpty());
        assertNull(PreferenceStore.getString2(context, "PROFILE_PICKED"));
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(screen.getString(R.string.ag_profile_description),
                ((TextView) screen.findViewById(R.id.textViewDescription)).getText().toString());
        screen.findViewById(R.id.buttonSignIn).performClick();
        settle(screen);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CwmRegisterFragment);
    }

    @Test
    public void emptyListWithASavedCwmProfileOffersAdding() {
        PreferenceStore.addItem(context, "CWM_PROFILE", new ConnectionProfile("site", "127.0.0.1", "admin"), ConnectionProfile.class);
        ToolbarActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayout).getVisibility());
        assertEquals(screen.getString(R.string.ag_profile_description_add),
                ((TextView) screen.findViewById(R.id.textViewDescription)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.buttonSignIn).getVisibility());
        assertNull(screen.findViewById(R.id.remove));

        screen.findViewById(R.id.imageButtonAdd).performClick();
        settle(screen);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CwmProfileFragment);
    }
}
