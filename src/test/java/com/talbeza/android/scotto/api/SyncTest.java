/*
 * These Robolectric tests cover the cloud sync that the result screen offers. The helpers build
 * the app's state directly. swing writes a GSG file and a swingtb row, swingsUntil adds rows until
 * the unsynced count reaches a target, and result saves the preferences the screen reads and then
 * starts ClubHeadActivity. prompt, press and upload read and drive the latest AlertDialog, while
 * serverSwing and column read back what the server and the database hold. Each test chains these
 * calls in the order a person would tap, and checks the prompt counts, the network and SD card
 * checks, the two-way merge of edits and deletions, and the handling of missing files and refused
 * logins.
 */
package com.talbeza.android.scotto.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Screens;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.AppController;
import com.talbeza.android.scotto.db.ManagementDatabase;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.entrance.AccountTest;
import com.talbeza.android.scotto.storedata.ClubHeadActivity;
import com.talbeza.android.scotto.storedata.StoreDataItem;

import server.StandInServer;

/** The result screen offers a cloud sync at the unsynced counts the code names, and the sync runs both ways. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * This asset path points to the one complete GSG file. preset() reads it, and the last swing
     * of each swingsUntil batch carries its bytes.
     */
    static final String GSG = "gsg/20261216_202810051_pre0001.gsg";

    @Before
    public void phoneWithSdCard() {
        // Upload checks the card state, so each test starts with the card mounted; the tests that
        // remove it also mount it again.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static byte[] preset() throws IOException {
        // The asset is read again on each call, so every caller gets its own array.
        try (InputStream in = app().getAssets().open(GSG)) {
            return in.readAllBytes();
        }
    }

    /** A swing as the measuring screen saves it: its GSG file in the data directory and its swingtb row. */
    static int swing(byte[] gsg) throws IOException {
        // The nanoTime suffix stops repeated calls from writing the same file, even if
        // createFileName returns the same name twice.
        String file = AppController.getInstance().createFileName().replace(".gsg", "_" + System.nanoTime() + ".gsg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(gsg);
        }
        ContentValues v = new ContentValues();
        // A single timestamp is used for all three fields. Its first eight characters (yyyyMMdd)
        // become swingDate, its last six (HHmmss) become swingTime, and refixTime keeps all
        // fourteen.
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        v.put("swingDate", now.substring(0, 8));
        v.put("swingTime", now.substring(8));
        v.put("refixTime", now);
        // This ties the row to the uuid of whichever account is logged in at the time of the call.
        v.put("uuid", new LoginAccount(app()).getLoginUuid());
        // The remaining columns get fixed values by group (empty text, 1, 0 or 1.5), so rows
        // differ only in uuid, fileName and the timestamps.
        for (String name : new String[]{"userName", "deviceId", "memo", "swingClubModelNumber"}) {
            v.put(name, "");
        }
        for (String name : new String[]{"clubTableId", "simpleJudge", "isNew", "swingArcType", "impactType", "swingClubType"}) {
            v.put(name, 1);
        }
        for (String name : new String[]{"isPro", "cloudState", "isFavorite", "handedness", "swingClubBrand", "swingClubSexType"}) {
            v.put(name, 0);
        }
        for (String name : new String[]{"swingSpeed", "faceAngle", "swingClubLength", "swingClubLieAngle", "swingClubLoftAngle",
                "swingClubFaceAngle", "swingClubGripLength"}) {
            v.put(name, 1.5);
        }
        v.put("tempo", "0.80/0.40");
        v.put("fileName", file);
        v.put("appName", "Scotto");
        v.put("appVersion", "1.00");
        v.put("deviceInfo", "robolectric:robolectric:android:15");
        v.put("swingClubName", "Pin");
        // The value returned by insertRecord is narrowed to int, and the other helpers and the
        // tests use it as the row's _id.
        return (int) new SwingDataDBUtility(app(), false).insertRecord("swingtb", v);
    }

    /** Swings measured (stood in for) until the unsynced count reaches the given one; returns the last, a whole GSG file. */
    static int swingsUntil(int count) throws IOException {
        // needed is how many rows to add; at zero or below, the loop does nothing and -1 comes
        // back. For example, with 97 unsynced and a target of 100, needed is 3. The first two rows
        // get three-byte files and only the third gets the full preset file.
        int needed = count - new SwingDataDBUtility(app(), false).getCloudUnsyncCount();
        int id = -1;
        for (int i = 1; i <= needed; i++) {
            id = swing(i == needed ? preset() : new byte[]{'G', 'S', 'G'});
        }
        return id;
    }

    /** The result screen, as the measuring screen opens it after saving a swing (MeasurePrepareActivity.openClubHead). */
    static Activity result(Activity from, int swingId) {
        // These preferences are saved before startActivity, so they are in place when
        // ClubHeadActivity starts.
        Utility.savePreference(from, "selectedSwingData", String.valueOf(swingId));
        Utility.savePreference(from, "storeDataActivityId", String.valueOf(131093));
        Utility.savePreference(from, "isFragmentOverlay", String.valueOf(true));
        // With FLAG_ACTIVITY_CLEAR_TOP, an instance of ClubHeadActivity that is already in the
        // task is brought forward and the screens above it are closed.
        from.startActivity(new Intent(from, ClubHeadActivity.class).putExtra("callingActivity", 65538)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // Screens.idle runs the main looper and returns the screen just started, which is where
        // any sync prompt appears.
        return Screens.idle(from);
    }

    static Dialog dialog() {
        return ShadowAlertDialog.getLatestDialog();
    }

    /** The message of the sync dialog on screen, or null when none is showing. */
    static String prompt() {
        Dialog dialog = dialog();
        // ProgressDialog is itself an AlertDialog, so it is excluded here. A dismissed dialog can
        // still be the latest one, hence the isShowing check.
        return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()
                ? Shadows.shadowOf((AlertDialog) dialog).getMessage().toString() : null;
    }

    /** Taps a button of the dialog on screen; returns the screen then. */
    static Activity press(Activity screen, int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        // Idling after the click lets the button's handler run and returns whichever screen is on
        // top afterwards.
        return Screens.idle(screen);
    }

    /** Taps Upload on the prompt and lets the sync run until its progress dialog has gone; returns the screen then. */
    static Activity upload(Activity screen) {
        Activity next = press(screen, Dialog.BUTTON_POSITIVE);
        // Screens.until keeps running the looper until the condition holds, for at most 60
        // seconds. The wait ends at once if the latest dialog is not a ProgressDialog, for example
        // when Upload showed an error message instead of starting.
        Screens.until(() -> !(dialog() instanceof ProgressDialog) || !dialog().isShowing(), 60);
        // One more idle picks up whatever was posted as the progress dialog closed, such as the
        // finish message.
        return Screens.idle(next);
    }

    static String string(int id) {
        return app().getString(id);
    }

    /** The position of a swing in the stored-swings list. */
    static int row(ListView list, int rowId) {
        int position = 0;
        // Entries that are not a StoreDataItem are skipped. The loop has no end check, so rowId
        // must be present in the list.
        while (!(list.getAdapter().getItem(position) instanceof StoreDataItem)
                || ((StoreDataItem) list.getAdapter().getItem(position)).getId() != rowId) {
            position++;
        }
        return position;
    }

    static Map<String, String> serverSwing(int rowId) {
        // The local _id is mapped to the server swing id stored in the row, and that id is then
        // looked up in the server's swings.
        return Screens.server().swings.get(Integer.parseInt(new SwingDataDBUtility(app(), false).getSwingIdById(rowId)));
    }

    static String column(int rowId, String name) {
        SwingDataDBUtility db = new SwingDataDBUtility(app(), false);
        Cursor cursor = db.queryTable("swingtb", new String[]{name}, "_id = ?", new String[]{String.valueOf(rowId)}, null, null, null);
        // The result is null both when the row is gone and when the column is null, which lets
        // later checks detect deletion by asking for _id.
        String value = cursor.moveToNext() ? cursor.getString(0) : null;
        db.closeCursor(cursor);
        return value;
    }

    /** A swing that another phone of the user uploaded, with its fields under the server's names. */
    static int theirSwing(String userId) throws IOException {
        Map<String, String> fields = new HashMap<>();
        // Every server name (the second entry of each fieldKeyNames pair) starts as "1". The file
        // fields are then dropped, and the fields that need a real format are set to proper
        // values.
        for (String[] names : LookupTables.fieldKeyNames) {
            fields.put(names[1], "1");
        }
        fields.remove("swing_data_url");
        fields.remove("swing_data");
        fields.put("swung_at", "2024-05-01 09:30:00");
        fields.put("tempo", "0.80/0.40");
        fields.put("memo", "");
        fields.put("is_new", "0");
        fields.put("is_favorite", "0");
        // addSwing returns the server id of the new swing, which the test later matches against
        // swingtb.swingId.
        return Screens.server().addSwing(userId, fields, preset());
    }

    @Test
    public void resultScreenSyncsTheSwingsBothWays() throws Exception {
        // The server holds the user and one of the user's swings before the phone logs in, so the
        // first sync has something to download.
        StandInServer server = Screens.server();
        AccountTest.serverUser("sync1", "secret1", "sync1@example.com");
        int theirs = theirSwing("sync1");
        Activity home = AccountTest.logIn("sync1", "secret1");

        // the 100th unsynced swing: its result screen asks, and Upload syncs
        Activity screen = result(home, swingsUntil(100));
        // At exactly 100 unsynced swings, the result screen shows the first prompt.
        assertEquals(string(R.string.encourage_bindserver_first), prompt());
        upload(screen);
        assertEquals(string(R.string.dialog_message_finish_bind_server), prompt());
        SwingDataDBUtility db = new SwingDataDBUtility(app(), false);
        // Only rows with isPro = 0 are checked. Each one, whether uploaded or downloaded, must end
        // with cloudState 3 and a file byte-identical to the server's copy.
        Cursor rows = db.queryTable("swingtb", new String[]{"_id", "swingId", "fileName", "cloudState"}, "isPro = 0", null, null, null, null);
        List<Integer> uploaded = new ArrayList<>();
        int downloaded = -1;
        while (rows.moveToNext()) {
            assertEquals(3, rows.getInt(3));
            int swingId = Integer.parseInt(rows.getString(1));
            assertEquals("sync1", server.swings.get(swingId).get("user_id"));
            assertArrayEquals(server.files.get(swingId), Files.readAllBytes(new File(rows.getString(2)).toPath()));
            // The one row whose server id equals theirs came down from the server; every other row
            // went up.
            if (swingId == theirs) {
                downloaded = rows.getInt(0);
            } else {
                uploaded.add(rows.getInt(0));
            }
        }
        db.closeCursor(rows);
        List<Map<String, String>> held = server.swings.values().stream().filter(swing -> swing.get("user_id").equals("sync1")).toList();
        // held holds all of sync1's swings on the server, which must be each uploaded row plus the
        // one that was already there, so nothing was duplicated or missed.
        assertEquals(uploaded.size() + 1, held.size());
        assertTrue(downloaded > 0);
        // The max by compareTo works because the format is fixed-width. Taking out dashes, spaces
        // and colons turns yyyy-MM-dd HH:mm:ss into yyyyMMddHHmmss, which is the form the stored
        // last sync time must have.
        String newest = held.stream().map(swing -> swing.get("updated_at")).max(String::compareTo).get();
        assertEquals(newest.replaceAll("[- :]", ""), new ManagementDatabase(app()).getLastSyncTime());

        // the downloaded swing opens from the list
        press(screen, Dialog.BUTTON_POSITIVE);
        // The finish dialog is dismissed first. Then the centre lower tab opens the stored-swings
        // list.
        Activity list = Screens.tap(screen, R.id.lower_tab_center);
        ListView view = list.findViewById(R.id.listView1);
        // row finds the downloaded swing's position, whatever order the adapter puts the rows in.
        view.performItemClick(null, row(view, downloaded), 0);
        Activity opened = Screens.idle(list);
        assertEquals(ClubHeadActivity.class, opened.getClass());
        // The list stores the chosen row's _id in the same preference that result() writes.
        assertEquals(String.valueOf(downloaded), Utility.loadPreference(opened, "selectedSwingData", ""));

        // here: the downloaded swing opened (no longer new), starred and given a memo, and another deleted
        Activity summary = Screens.tap(opened, R.id.mode_selector_left);
        Screens.tap(summary, R.id.summary_favorite);
        ((ViewPager) summary.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The pager is moved to index 2, its third page, before summary_comment is tapped.
        Activity memo = Screens.tap(summary, R.id.summary_comment);
        ((TextView) memo.findViewById(R.id.comment_edit)).setText("a memo");
        // The title's right button keeps the typed memo, which the next sync sends to the server.
        Screens.tap(memo, R.id.button_title_right);
        // The summary's list tab opens the list, and then the list's own title right button is
        // tapped before a row's delete button is used.
        list = Screens.tap(Screens.tap(summary, R.id.lower_tab_center), R.id.button_title_right);
        int deletedHere = uploaded.get(0);
        // The server id is read before deleting, since afterwards the row is gone and can no
        // longer be looked up.
        String deletedHereId = new SwingDataDBUtility(app(), false).getSwingIdById(deletedHere);
        view = list.findViewById(R.id.listView1);
        // getView builds the row's view from the adapter, so its delete button can be clicked
        // without a laid-out list.
        view.getAdapter().getView(row(view, deletedHere), null, view).findViewById(R.id.storedDataItem_btn_delete).performClick();
        // there: another deleted, and a third starred; and the server has forgotten the phone's token
        String later = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 2000));
        int deletedThere = uploaded.get(1);
        // The file name is read now, because after the sync the row must be gone.
        String deletedThereFile = column(deletedThere, "fileName");
        // cloud_state "2" is the value a deletion leaves on the server, as the later check of
        // deletedHereId confirms.
        serverSwing(deletedThere).putAll(Map.of("cloud_state", "2", "updated_at", later));
        int starredThere = uploaded.get(2);
        serverSwing(starredThere).putAll(Map.of("is_favorite", "1", "cloud_state", "1", "updated_at", later));
        // Dropping every token of sync1 means the next sync has to sign in again.
        server.tokens.values().removeIf("sync1"::equals);

        // the next time the count reaches 100
        screen = result(list, swingsUntil(100));
        assertEquals(string(R.string.encourage_bindserver_first), prompt());
        upload(screen);
        assertEquals(string(R.string.dialog_message_finish_bind_server), prompt());
        Map<String, String> changed = server.swings.get(theirs);
        // The phone's star, memo and is_new reach the server. The local deletion becomes
        // cloud_state "2" there. Both deleted rows are gone locally, the file of the swing deleted
        // on the server side is removed, and that side's star comes down.
        assertEquals("1", changed.get("is_favorite"));
        assertEquals("a memo", changed.get("memo"));
        assertEquals("1", changed.get("is_new"));
        assertEquals("2", server.swings.get(Integer.parseInt(deletedHereId)).get("cloud_state"));
        assertNull(column(deletedHere, "_id"));
        assertNull(column(deletedThere, "_id"));
        assertFalse(new File(deletedThereFile).exists());
        assertEquals("1", column(starredThere, "isFavorite"));
    }

    @Test
    public void thePromptComesAtTheNamedCountsAndUploadNeedsNetworkAndCard() throws Exception {
        Activity screen = Screens.home();
        // At 99, no new dialog appears, so the latest dialog is still the same object as before.
        Dialog before = dialog();
        screen = result(screen, swingsUntil(99));
        assertSame(before, dialog());

        // 100, Upload without network
        screen = result(screen, swingsUntil(100));
        assertEquals(string(R.string.encourage_bindserver_first), prompt());
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network, Upload shows the no-network message. The original info is put
        // back afterwards for the later steps.
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        press(screen, Dialog.BUTTON_POSITIVE);
        assertEquals(string(R.string.common_network_disable), prompt());
        Shadows.shadowOf(network).setActiveNetworkInfo(connected);

        // 200, Upload without the SD card
        screen = result(screen, swingsUntil(200));
        // The prompt text depends on the count: one message at 100, another at 200 and a third at
        // 300.
        assertEquals(string(R.string.encourage_bindserver_second), prompt());
        // With the card removed, Upload shows the media-removed message instead of syncing; the
        // card is mounted again afterwards.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        press(screen, Dialog.BUTTON_POSITIVE);
        assertEquals(string(R.string.dialog_message_sdcard_state_media_removed), prompt());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // 300, Not now
        screen = result(screen, swingsUntil(300));
        assertEquals(string(R.string.encourage_bindserver_third), prompt());
        press(screen, Dialog.BUTTON_NEGATIVE);
        assertNull(prompt());

        // 350 asks to upload before the oldest swings go; Later, and it asks no more
        int last = swingsUntil(350);
        // last is kept so the same swing's result screen can be opened again. After Later, opening
        // it puts up no new dialog.
        screen = result(screen, last);
        assertEquals(string(R.string.encourage_bindserver_confirm_delete), prompt());
        press(screen, Dialog.BUTTON_NEGATIVE);
        before = dialog();
        result(screen, last);
        assertSame(before, dialog());
    }

    @Test
    public void aSwingWithoutItsFileMayGoAndARefusedLoginDropsTheAccount() throws Exception {
        AccountTest.serverUser("sync2", "secret2", "sync2@example.com");
        Activity home = AccountTest.logIn("sync2", "secret2");
        // This swing is made right after login and its file is deleted, so the upload finds a row
        // with no file.
        int lost = swing(preset());
        assertTrue(new File(column(lost, "fileName")).delete());
        Activity screen = upload(result(home, swingsUntil(100)));
        // The formatted message carries the number of missing files, which is 1 here.
        assertEquals(app().getString(R.string.dialog_message_confirm_remove_not_exist_gsg, 1), prompt());
        press(screen, Dialog.BUTTON_POSITIVE);
        // Accepting the prompt sets the lost row's cloudState to 2, and the sync goes on to its
        // finish message.
        assertEquals("2", column(lost, "cloudState"));
        assertEquals(string(R.string.dialog_message_finish_bind_server), prompt());
        press(screen, Dialog.BUTTON_POSITIVE);

        // the password was changed elsewhere: the server refuses the stored login
        Screens.server().users.get("sync2").put("password", "changed2");
        Screens.server().tokens.values().removeIf("sync2"::equals);
        screen = result(screen, swingsUntil(200));
        assertEquals(string(R.string.encourage_bindserver_second), prompt());
        screen = upload(screen);
        assertEquals(string(R.string.common_network_auth_error), ShadowToast.getTextOfLatestToast());
        // After the refusal, no stored account has the user id sync2. Stored user ids are
        // encrypted, hence decryptFromBase64.
        assertTrue(new LoginAccount(app()).listAccounts().stream().noneMatch(account -> "sync2".equals(Utility.decryptFromBase64(((AccountEntry) account).userId))));
    }
}
