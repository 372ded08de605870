/*
 * Starts the app through AppHarness and checks start-up from outside. Each test first sets what
 * the OS would hold, such as the stored privacy agreement, the microphone permission or a bindable
 * service, because launch runs the activity through setup and idles the main looper at once. The
 * first test accepts the privacy dialog and expects the action bar, the bottom navigation, one
 * bound service and its foreground notification. The others reject the dialog or answer the
 * microphone request, and tearDown destroys the service only when a test built one.
 */
package com.oblafen.ledtrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.oblafen.ledtrip.service.wledcontrolservice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/**
 * First launch and start: the privacy dialog, the splash without an ad, the main screen and the
 * service.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final AppHarness harness = new AppHarness();

    @After
    public void tearDown() {
        // stop destroys the service only if bindableService ran, so tests that never bind still
        // end cleanly.
        harness.stop();
    }

    @Test
    public void firstLaunchAcceptOpensMainScreenWithServiceInForeground() {
        // The microphone is granted but privacy is not agreed, so this launch is expected to show
        // the dialog.
        harness.grantMicrophone();
        // This must come before launch: the service has to be registered for bindService before
        // the activity binds.
        wledcontrolservice service = harness.bindableService();
        MainActivity activity = harness.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.getSupportActionBar().isShowing());

        dialog.findViewById(R.id.button_accept).performClick();
        // Idle the main looper so work posted by the click runs before the checks.
        AppHarness.idle();
        assertFalse(dialog.isShowing());
        assertTrue(harness.app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .getBoolean("hasAgreedToPrivacyPolicy", false));
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_view).getVisibility());
        assertNotNull(activity.findViewById(R.id.find_my_device_button));
        // Exactly one connection means the activity bound the service once.
        assertEquals(1, shadowOf(harness.app).getBoundServiceConnections().size());
        assertSame(service, activity.onGetServiceInst());
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // A second launch skips the dialog.
        ShadowDialog.reset();
        // With the dialogs reset, getLatestDialog stays null unless this launch shows one; the
        // agreement stored by the earlier click is what should skip it.
        MainActivity second = harness.launch();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertNotNull(second.findViewById(R.id.nav_view));
    }

    @Test
    public void rejectClosesTheApp() {
        MainActivity activity = harness.launch();
        // With no agreement stored, the dialog shows on launch, and rejecting it is expected to
        // finish the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_reject).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedMicrophoneToastsThenCloses() {
        harness.agreePrivacy();
        // Privacy is agreed but the microphone is not granted, so a permission request is expected
        // to be pending.
        MainActivity activity = harness.launch();
        answerMicrophone(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("无麦克风权限\n无法进行炫彩灯驱动！", ShadowToast.getTextOfLatestToast());
        // The activity is not finished straight after the toast; the close is expected to come
        // later.
        assertFalse(activity.isFinishing());
        // Running the main looper 3 seconds ahead releases that delayed close.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void microphoneGrantedAtThePromptKeepsTheApp() {
        harness.agreePrivacy();
        harness.bindableService();
        MainActivity activity = harness.launch();
        // Grant in the shadow as well, so later permission checks agree with the result handed to
        // the callback.
        shadowOf(harness.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        answerMicrophone(activity, PackageManager.PERMISSION_GRANTED);
        // The same 3-second advance used in the refusal test must not close the app here.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        assertNotNull(activity.onGetServiceInst());
    }

    private static void answerMicrophone(MainActivity activity, int result) {
        // The activity's own request code is reused so its result handler recognises the answer.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode,
                new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {result});
        AppHarness.idle();
    }
}
