/*
 * Runs the whole app through AppHarness with two LedDeviceStub devices on separate loopback
 * addresses, covering discovery, row controls, the edit dialog, deletion, storage and the action
 * bar menu. setUp starts both stubs and then the app, and tearDown stops them in reverse order.
 * The helpers open a scan, play name and address announcements through the harness and step the
 * scan dialog one second at a time until it closes. Rows are read through SwipedeviceBinding on
 * the list's view holders. Storage is checked by creating a second wledcontrolservice and reading
 * the device list it loads. Assertions look at stub request logs and state, toast text, row
 * widgets and the service's lists.
 */
package com.oblafen.ledtrip.ui.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.oblafen.ledtrip.AppHarness;
import com.oblafen.ledtrip.MainActivity;
import com.oblafen.ledtrip.R;
import com.oblafen.ledtrip.databinding.SwipedeviceBinding;
import com.oblafen.ledtrip.dbmodel.wledDevice;
import com.oblafen.ledtrip.service.wledcontrolservice;

import device.LedDeviceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Finding, listing, row controls, editing, deleting and storing devices, and the action bar,
 * through the running app, with two device stand-ins on loopback addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * The name that rows and stored records show for a newly found device that has not been
     * edited.
     */
    private static final String NEW = "新的炫彩灯";
    private final AppHarness harness = new AppHarness();
    /**
     * a and b are on different loopback addresses, so each row, request log and state value
     * belongs to one device; a is always row 0 and b row 1.
     */
    private final LedDeviceStub a = new LedDeviceStub("127.0.0.2", 30), b = new LedDeviceStub("127.0.0.3", 30);
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The stubs are started before the app so both are already listening when it starts.
        a.start();
        b.start();
        activity = harness.start();
    }

    @After
    public void tearDown() {
        // The app is stopped before the stubs.
        harness.stop();
        a.stop();
        b.stop();
    }

    @Test
    public void findListsBothAndRowsFollowThePoll() throws Exception {
        List<String> shown = scan(() -> activity.findViewById(R.id.find_my_device_button).performClick(),
                "wled-a", "127.0.0.2", "wled-b", "127.0.0.3");
        List<String> percents = new ArrayList<>();
        // Ten texts, 10% to 100%, one for each idled second, and they must match shown exactly:
        // one update per second, and the dialog closes after the 100% step.
        for (int p = 10; p <= 100; p += 10) percents.add("正在查找炫彩灯" + p + "%");
        assertEquals(percents, shown);
        // The toast must report the count, 2, of devices that were not known before.
        assertEquals("找到2个新的炫彩灯!", ShadowToast.getTextOfLatestToast());
        for (LedDeviceStub d : new LedDeviceStub[] {a, b}) {
            // Each stub must receive both a status poll and an rfpower POST of 20.5, the value
            // later read back for the device that was never edited.
            AppHarness.waitFor(() -> d.requests().contains("GET /json/status")
                    && d.requests().contains("POST /json/rfpower {\"rfPower\":20.5}"));
        }
        // Waiting until both power switches are enabled keeps the row checks below from reading
        // rows that are not ready.
        AppHarness.waitFor(() -> row(0).powerStatusSwitch.isEnabled() && row(1).powerStatusSwitch.isEnabled());
        String[][] rows = {{"wled-a", "127.0.0.2"}, {"wled-b", "127.0.0.3"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(NEW, row(i).deviceNameTextView.getText().toString());
            assertEquals(rows[i][0], row(i).deviceHostNameTextView.getText().toString());
            assertEquals(rows[i][1], row(i).devcieHostIPTextView.getText().toString());
        }
        // Both devices must already be stored, in discovery order.
        assertEquals("wled-a wled-b", hosts(reloaded()));

        // After another tab, the manager's new view still follows the poll: a stops answering.
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        // Leaving for another tab and coming back gives the manager a new view, so the next checks
        // test that view and not the first one.
        nav.setSelectedItemId(R.id.navigation_color);
        AppHarness.idle();
        nav.setSelectedItemId(R.id.navigation_manager);
        AppHarness.idle();
        // With a silent, row 0 must turn off its switch, seek bar and edit menu, while b's row
        // stays enabled.
        a.stop();
        AppHarness.waitFor(() -> !row(0).powerStatusSwitch.isEnabled());
        assertFalse(row(0).brightnessSeekbar.isEnabled() || row(0).menuEditor.isEnabled());
        assertTrue(row(1).powerStatusSwitch.isEnabled());

        // A scan from the action bar that sees only a known device finds nothing new; back on the
        // list, a comes back.
        scan(() -> shadowOf(activity).clickMenuItem(R.id.deviceadd), "wled-b", "127.0.0.3");
        // A scan that sees only b, which is already known, must report that nothing new was found.
        assertEquals("没有找到新的炫彩灯！", ShadowToast.getTextOfLatestToast());
        a.start();
        AppHarness.waitFor(() -> row(0).powerStatusSwitch.isEnabled());
        // a's row is enabled again, and the count stays at two, so the rescan added no duplicate
        // row.
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void rowControlsReachTheirDevice() throws Exception {
        findBoth();
        // Dragging to the right end gives a full brightness of 255; dragging b's bar to the left
        // end gives 20, which is the lowest value expected.
        drag(row(0).brightnessSeekbar, 1);
        drag(row(1).brightnessSeekbar, 0);
        row(1).powerStatusSwitch.performClick();
        // After this click on row 0, the service list is expected to show device 0 unselected and
        // device 1 selected.
        row(0).deviceWorkCombin.performClick();
        AppHarness.waitFor(() -> a.bri() == 255 && b.bri() == 20 && !b.on());
        // b's brightness must arrive as a state POST carrying only bri.
        assertTrue(b.requests().contains("POST /json/state {\"bri\":20}"));
        assertTrue(a.on());
        List<wledDevice> devices = harness.serviceController.get().getTotal_devicelist();
        assertFalse(devices.get(0).bDevcieSelected);
        assertTrue(devices.get(1).bDevcieSelected);
    }

    @Test
    public void editStoresAndSendsCancelKeepsDeleteRemoves() throws Exception {
        findBoth();
        row(1).menuEditor.performClick();
        AppHarness.idle();
        EditText name = activity.findViewById(R.id.device_name_editor);
        SeekBar rf = activity.findViewById(R.id.device_rfpower);
        assertEquals(NEW, name.getText().toString());
        // In these tests the rf bar's progress is twice the rf power: 41 for 20.5 and 17 for 8.5.
        assertEquals(41, rf.getProgress());
        name.setText("Shelf");
        rf.setProgress(3);
        // Cancel after editing row 1; the request count for b further down shows that it sent
        // nothing.
        activity.findViewById(R.id.cancel_button).performClick();
        AppHarness.idle();

        row(0).menuEditor.performClick();
        AppHarness.idle();
        name.setText("Desk");
        rf.setProgress(17);
        activity.findViewById(R.id.confirm_button).performClick();
        // Confirming on row 0 must push the new rf power to a; the row's name changes while row 1
        // keeps NEW.
        AppHarness.waitFor(() -> a.rfPower() == 8.5);
        assertEquals("Desk", row(0).deviceNameTextView.getText().toString());
        assertEquals(NEW, row(1).deviceNameTextView.getText().toString());
        // b has only the rfpower POST from discovery, so neither the cancel nor a's edit reached
        // it.
        assertEquals(1, b.requests().stream().filter(r -> r.startsWith("POST /json/rfpower")).count());

        // Stored: a new service instance lists both, with what was set.
        List<wledDevice> stored = reloaded();
        // A new service instance must load both devices, with a's edited name and rf power and b's
        // defaults.
        assertEquals("wled-a wled-b", hosts(stored));
        assertEquals("Desk", stored.get(0).DevcieName);
        assertEquals(8.5, stored.get(0).Device_rfpower, 0);
        assertEquals("127.0.0.2", stored.get(0).DeviceHostIP);
        assertEquals(NEW, stored.get(1).DevcieName);
        assertEquals(20.5, stored.get(1).Device_rfpower, 0);

        // Deleting row 1 must also remove b from the service's trip devices, read straight after
        // the click.
        row(1).menuDel.performClick();
        // Gone from the music trip too, so no frame goes to it.
        List<wledDevice> tripping = new ArrayList<>();
        harness.serviceController.get().getTotalTripDevcies().forEach(t -> tripping.add(t.devicebaseinfo));
        assertEquals("wled-a", hosts(tripping));
        // Idling lets the list update before its row count is checked.
        AppHarness.idle();
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("Desk", row(0).deviceNameTextView.getText().toString());
        // Polled, because the stored list may change after the visible one.
        AppHarness.waitFor(() -> hosts(reloaded()).equals("wled-a"));

        // With the list emptied, the manager's next view opens on "find my device".
        row(0).menuDel.performClick();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_color);
        AppHarness.idle();
        nav.setSelectedItemId(R.id.navigation_manager);
        AppHarness.idle();
        assertTrue(activity.findViewById(R.id.find_my_device_button).isShown());
    }

    @Test
    public void leavingDuringAScanEndsItsDialogAndCountdown() {
        activity.findViewById(R.id.find_my_device_button).performClick();
        AppHarness.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Destroying the activity while the scan runs must dismiss the dialog; 11 s of idling then
        // runs past the ten-second countdown, and the test fails if that raises anything.
        harness.controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
    }

    @Test
    public void aboutAndPrivacyDialogsCloseAndExitStopsTheService() {
        shadowOf(activity).clickMenuItem(R.id.about_app);
        Dialog about = ShadowDialog.getLatestDialog();
        TextView link = about.findViewById(R.id.icp_linkstring);
        assertEquals("ICP备案信息查询", link.getText().toString());
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        assertEquals(Uri.parse("https://beian.miit.gov.cn/#/Integrated/index"),
                shadowOf(activity).getNextStartedActivity().getData());
        about.findViewById(R.id.about_close_btn).performClick();
        assertFalse(about.isShowing());

        shadowOf(activity).clickMenuItem(R.id.user_user_PrivacyPolicy);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.button_close).performClick();
        assertFalse(privacy.isShowing());

        shadowOf(activity).clickMenuItem(R.id.appexit);
        // Exit must stop the service itself, leave its one connection unbound and finish the
        // activity.
        assertTrue(shadowOf(harness.serviceController.get()).isStoppedBySelf());
        assertEquals(1, shadowOf(harness.app).getUnboundServiceConnections().size());
        assertTrue(activity.isFinishing());
    }

    /** Both devices found from the "find my device" button, both rows enabled. */
    private void findBoth() throws Exception {
        // Both devices are found through the button, and the method waits until both rows are
        // enabled.
        scan(() -> activity.findViewById(R.id.find_my_device_button).performClick(),
                "wled-a", "127.0.0.2", "wled-b", "127.0.0.3");
        AppHarness.waitFor(() -> row(0).powerStatusSwitch.isEnabled() && row(1).powerStatusSwitch.isEnabled());
    }

    /**
     * Opens the discovery screen, plays DNS-SD for the (name, address) pairs, then runs the scan's
     * clock until its dialog closes and the list is back; returns the dialog's texts.
     */
    private List<String> scan(Runnable open, String... found) throws Exception {
        // The announcements are sent only after the dialog is open; found holds name and address
        // pairs, so an odd length would index past its end.
        open.run();
        AppHarness.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.textView);
        for (int i = 0; i < found.length; i += 2) harness.announce(found[i], found[i + 1]);
        List<String> shown = new ArrayList<>();
        // Each text is recorded before one second of scan time passes, so shown lists what the
        // dialog showed at each step.
        while (dialog.isShowing()) {
            shown.add(text.getText().toString());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        AppHarness.idle();
        // Every scan must end back on the manager screen.
        assertEquals(R.id.navigation_manager, Navigation.findNavController(activity,
                R.id.nav_host_fragment_activity_main).getCurrentDestination().getId());
        return shown;
    }

    /** A finger drag along the bar, from its middle to a fraction of its width, through the window. */
    private void drag(SeekBar bar, float to) {
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // Touches go to the decor view in window coordinates, so the bar gets them through normal
        // dispatch; to = 0 is the bar's left edge and 1 its right edge.
        float y = at[1] + bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + bar.getWidth() / 2f, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, at[0] + to * bar.getWidth(), y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, at[0] + to * bar.getWidth(), y, 0));
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.wleddevicelistview);
    }

    private SwipedeviceBinding row(int position) {
        // Returns null for a row that is not laid out, so bind would then throw.
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        return SwipedeviceBinding.bind(holder.itemView);
    }

    /** The devices a new service instance loads from the database. */
    private static List<wledDevice> reloaded() {
        ServiceController<wledcontrolservice> second = Robolectric.buildService(wledcontrolservice.class).create();
        // The second service's list is null until it has loaded, so the method waits for it; the
        // list is read after destroy.
        AppHarness.waitFor(() -> second.get().getTotal_devicelist() != null);
        second.destroy();
        return second.get().getTotal_devicelist();
    }

    private static String hosts(List<wledDevice> devices) {
        StringBuilder s = new StringBuilder();
        // Joins the host names with single spaces, in list order, so one string comparison checks
        // both membership and order.
        for (wledDevice d : devices) s.append(s.length() == 0 ? "" : " ").append(d.DeviceHostName);
        return s.toString();
    }
}
