/*
 * Drives the app's start-up and then hands its fragments a bound control service. On creation it
 * asks for privacy consent once (stored in shared preferences), then starts the ad SDK and shows a
 * splash ad; dismissal, no ad or SDK failure each lead on to the main navigation screen. That
 * screen checks the microphone permission and, once it is granted, binds to wledcontrolservice.
 * Fragments talk back through the OnWledDisconverListener methods, which forward scanning and
 * shutdown to the service and store two trip flags.
 */
package com.oblafen.ledtrip;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.oblafen.ledtrip.channel.OnWledDisconverListener;
import com.oblafen.ledtrip.databinding.ActivityMainBinding;
import com.oblafen.ledtrip.service.wledcontrolservice;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the service reference and the trip flags for its fragments, which reach them only through
 * the listener methods below.
 */
public class MainActivity extends AppCompatActivity implements OnWledDisconverListener {

    private static final int AUDIO_CAPTURE_PERMISSION_REQUEST_CODE = 1;
    private static final int FOREGROUND_SERVICE_MEDIA_PROJECTION_REQUEST_CODE = 2;



    /**
     * Set only in start_main_application, so it stays null while the consent dialog or the splash
     * ad is showing.
     */
    private ActivityMainBinding binding;
    /**
     * Null until onServiceConnected runs; the listener methods that forward to it rely on the bind
     * having completed.
     */
    private wledcontrolservice controlservice;
    /**
     * Guards both unbind paths, because unbinding a connection that is not bound throws
     * IllegalArgumentException.
     */
    private boolean isBound = false;
    /**
     * Both flags start false and change only through onSettripinfo.
     */
    private boolean ledtriping = false;
    private boolean mac_or_playback = false;

    private ObserInterface fragmentInterface;

    private PowerManager.WakeLock wakeLock;

    /**
     * Either binds the service at once or defers binding to the permission launcher's callback.
     */
    private void checkRecord_audiopermission(){
        List<String> permissionsNeeded = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.RECORD_AUDIO);

            // The array only ever holds RECORD_AUDIO, since that is the one permission checked.
            String[] list = new String[permissionsNeeded.size()];
            permissionsNeeded.toArray(list);
            record_audio_PermissionLauncher.launch(list);
            // The explanation toast is shown alongside the system prompt, not before it.
            Toast.makeText(this,"麦克风权限使用说明:\n动炫彩灯需要麦克风权限才可以运行！",Toast.LENGTH_LONG).show();
        }
        else
        {
            //音频录制权限已经授予
            start_backend_service();

        }

    }

    private void showPrivacyPolicyDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.startnote, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("隐私协议");
        builder.setView(dialogView);
        // The dialog can end only through its two buttons: accept, or reject, which closes the
        // activity.
        builder.setCancelable(false); // 防止用户通过点击对话框外部关闭对话框

        Button buttonAccept = dialogView.findViewById(R.id.button_accept);
        Button buttonReject = dialogView.findViewById(R.id.button_reject);

        buttonReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 处理拒绝同意
                finish();
            }
        });

        // The dialog is created before the accept listener is set, because that listener dismisses
        // this instance.
        AlertDialog dialog = builder.create();

        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Once this is stored, later launches go straight from onCreate to initializeSdk.
                editor.putBoolean("hasAgreedToPrivacyPolicy", true);
                editor.apply(); // 异步保存
                dialog.dismiss(); // 关闭对话框
                // 在用户同意后，初始化广告SDK和主界面
                initializeSdk();

            }
        });

        dialog.show();
    }

    /**
     * Registered in a field initializer so registration happens before the activity is started, as
     * the result API requires.
     */
    private ActivityResultLauncher<String[]> record_audio_PermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissions -> {
                Boolean record_audio = permissions.get(Manifest.permission.RECORD_AUDIO);
                // The map entry can be null, for example when the request is cancelled, so it is
                // null-checked before unboxing.
                if (record_audio != null && record_audio) {
                    // 麦克风权限授予
                    start_backend_service();
                } else {
                    // 麦克风权限未授予，需要提醒用户
                    Toast.makeText(this,"无麦克风权限\n无法进行炫彩灯驱动！",Toast.LENGTH_LONG).show();
                    // A refusal closes the activity 3000 ms later, once the toast has been read.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            finish();
                        }
                    }, 3000);
                }
            });


    /**
     * Callback a fragment registers through onRegisterCallback; callobserlivedata is invoked when
     * the service connection is made.
     */
    public interface ObserInterface{
        void callobserlivedata();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            wledcontrolservice.LocalBinder binder = (wledcontrolservice.LocalBinder) service;
            controlservice = binder.getService();
            // The registered fragment is notified only after controlservice is assigned, so it can
            // fetch the service through onGetServiceInst.
            fragmentInterface.callobserlivedata();
            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            isBound = false;
        }
    };


    private SplashAD splashAD;
    private ViewGroup container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar stays hidden during consent and splash, and start_main_application shows
        // it again.
        getSupportActionBar().hide();
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        boolean hasAgreedToPrivacyPolicy = prefs.getBoolean("hasAgreedToPrivacyPolicy", false);
        if (!hasAgreedToPrivacyPolicy) {
            showPrivacyPolicyDialog();
        } else {
            initializeSdk();
        }
    }

    private void initializeSdk() {
        // The splash layout supplies the container that the ad view is shown in.
        setContentView(R.layout.activity_splash);
        container = this.findViewById(R.id.splash_container);
        // SDK 初始化
        GDTAdSdk.initWithoutStart(this, "YOUR_GDT_APP_ID");

        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                // Both a dismissed ad and a missing ad continue to the main screen, so start-up
                // does not depend on an ad being served.
                splashAD = new SplashAD(getApplicationContext(), "YOUR_SPLASH_POS_ID", new SplashADListener() {
                    @Override
                    public void onADDismissed() {
                        start_main_application();
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        start_main_application();
                    }

                    @Override
                    public void onADPresent() {

                    }

                    @Override
                    public void onADClicked() {

                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onADExposure() {

                    }

                    @Override
                    public void onADLoaded(long expireTimestamp) {

                    }
                });
                splashAD.showAd(container);
            }

            @Override
            public void onStartFailed(Exception e) {
                // Without the ad SDK there is no splash ad; the app goes on to its main screen.
                start_main_application();
            }
        });
    }


    private void start_backend_service(){
        Intent serviceIntent = new Intent(MainActivity.this, wledcontrolservice.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the binder arrives later in
        // serviceConnection.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }




    private void start_main_application(){


        getSupportActionBar().show();
        // Replaces the splash layout with the main layout, whose navigation host and bottom bar
        // are wired up next.
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        View root = binding.getRoot();
        setContentView(root);

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_color, R.id.navigation_effi, R.id.navigation_music,R.id.navigation_manager)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        // The action bar title and up button follow the current destination; the four top-level
        // ids get no up arrow.
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(binding.navView, navController);


        // The permission check runs last, so the service binds only after the main screen is in
        // place.
        checkRecord_audiopermission();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any way out of the activity unbinds it from the service, not only the exit item.
        if(isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }
    }

    /**
     * Stops the service, then unbinds and clears isBound, so the unbind in onDestroy is skipped
     * when finish() tears the activity down.
     */
    @Override
    public void onfinishApplication() {

        controlservice.setStopService();
        if(isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }
        finish();
    }

    @Override
    public void onStartScanWledDevice() {
        controlservice.startscanDevice();
    }

    /**
     * Returns the service's stopscanDevice result to the caller unchanged.
     */
    @Override
    public int onStopScanWledDevice() {
        return controlservice.stopscanDevice();
    }

    @Override
    public wledcontrolservice onGetServiceInst() {
        return controlservice;
    }

    @Override
    public boolean onGetTripinfo() {
        return ledtriping;
    }

    @Override
    public boolean onGetmac_or_playback() {
        return mac_or_playback;
    }

    /**
     * Only one observer is held; a later registration replaces the earlier one.
     */
    @Override
    public void onRegisterCallback(ObserInterface callbackInterface) {
        fragmentInterface = callbackInterface;
    }

    /**
     * The flags live in the activity, not in a fragment, so any fragment calling onGetTripinfo or
     * onGetmac_or_playback sees the last values set here.
     */
    @Override
    public void onSettripinfo(boolean check,boolean isMac) {
        ledtriping = check;
        mac_or_playback =isMac;
    }


}
