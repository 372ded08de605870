/*
 * A music screen that lets the user pick a light effect for the selected devices and drive it from
 * captured audio, taken either from the microphone or from the device's own playback. Effects sit
 * in a horizontal carousel; settling on one copies its effectIndex into every selected device and
 * flags that device for update. Two switches steer capture: trip_switch starts or stops it, and
 * mac_play_switch picks playback as the source instead of the microphone. Permission and
 * screen-capture requests answer later through the registered launchers, which then start the
 * recorder in the service reached through the host's listener. Waveform frames from the service's
 * LiveData are drawn on the bar visualizer while the view lives.
 */
package com.oblafen.ledtrip.ui.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Path;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.oblafen.ledtrip.adapter.musictripAdapter;
import com.oblafen.ledtrip.channel.OnWledDisconverListener;
import com.oblafen.ledtrip.databinding.FragmentMusicBinding;
import com.oblafen.ledtrip.dbmodel.MusicTripEffect;
import com.oblafen.ledtrip.dbmodel.TripType;
import com.oblafen.ledtrip.model.wledtripinfo;
import com.oblafen.ledtrip.ui.effi.EffiLayoutmanager;
import com.oblafen.ledtrip.view.BarVisualizer;

import java.util.ArrayList;
import java.util.List;

public class MusicFragment extends Fragment {

    /**
     * Set in onCreateView; its root is the view this fragment returns.
     */
    private FragmentMusicBinding musicBinding;

    /**
     * Built in onCreateView. A carousel position is an index into this list, so onSelected reads
     * the entry directly by layoutPosition. Entry 0 is the off entry with Trip_none.
     */
    private List<MusicTripEffect> MusicTripTypes;

    /**
     * The host activity, set in onAttach. Every start, stop, device lookup and flag change goes
     * through it. Calls pass true as the second argument of onSettripinfo for playback and false
     * for the microphone, matching the branch onViewCreated takes when onGetmac_or_playback is
     * true.
     */
    private OnWledDisconverListener disconverListener;

    /**
     * Written only when trip_switch is turned on while the microphone is the source; false
     * whenever RECORD_AUDIO still had to be requested.
     */
    private boolean mac_enabled = false;
    /**
     * Written by checkplayback when the source switch is turned on, and by the projection
     * permission callback. start_music_playback_trip refuses to start while it is false.
     */
    private boolean playback_enabled = false;

    /**
     * Both fields are filled only on RESULT_OK from the capture consent screen, so the stored code
     * is always RESULT_OK. They are passed together to start_playback_recorder.
     */
    private int playbackresultCode;
    private Intent playbackIntent;

    private PowerManager.WakeLock wakeLock;
    private Switch trip_switch;
    private Switch mac_play_switch;

    private boolean isAbilityPlayRecorder = false;
    /**
     * Shows frames from whichever wave LiveData is currently observed, microphone or playback.
     */
    private BarVisualizer barVisualizer;

    /**
     * Registered as a field initializer because AndroidX only accepts launcher registration before
     * the fragment is created. A grant starts the microphone trip at once, so the user need not
     * tap again; a refusal or a missing entry unchecks trip_switch.
     */
    private final ActivityResultLauncher<String[]> record_audio_PermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            permissions -> {
                Boolean RECORD_AUDIO_granted = permissions.get(android.Manifest.permission.RECORD_AUDIO);
                if (RECORD_AUDIO_granted != null && RECORD_AUDIO_granted) {
                    start_music_macphone_trip();
                } else {
                    Toast.makeText(getContext(), "无麦克风权限\n无法进行炫彩灯驱动！", Toast.LENGTH_LONG).show();
                    trip_switch.setChecked(false);
                }
            }
    );

    /**
     * Unlike the microphone launcher, a grant here only sets playback_enabled and starts nothing;
     * the user still turns trip_switch on to begin.
     */
    private final ActivityResultLauncher<String[]> media_projection_PermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            permissions -> {
                // From Android 14, capturing playback also needs
                // FOREGROUND_SERVICE_MEDIA_PROJECTION. A refusal rejects playback even if
                // RECORD_AUDIO was granted; no entry means it was held and so not asked for.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    Boolean FORGROUND_SERVICE_MEDIA_PROJECTION_granted = permissions.get(android.Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION);
                    if (FORGROUND_SERVICE_MEDIA_PROJECTION_granted != null && !FORGROUND_SERVICE_MEDIA_PROJECTION_granted) {
                        Toast.makeText(getContext(), "无媒体投影权限\n无法进行炫彩灯驱动！", Toast.LENGTH_LONG).show();
                        mac_play_switch.setChecked(false);
                        playback_enabled = false;
                        return;
                    }
                }
                // checkplayback always puts RECORD_AUDIO in this request, so the entry is
                // expected; a null is treated the same as a refusal.
                Boolean RECORD_AUDIO_granted = permissions.get(android.Manifest.permission.RECORD_AUDIO);
                if (RECORD_AUDIO_granted != null && RECORD_AUDIO_granted) {
                    playback_enabled = true;
                } else {
                    Toast.makeText(getContext(), "无麦克风权限\n无法进行炫彩灯驱动！", Toast.LENGTH_LONG).show();
                    mac_play_switch.setChecked(false);
                    playback_enabled = false;
                }
            }
    );
    
    /**
     * Receives the answer from the system screen-capture consent dialog opened by
     * requestProjection.
     */
    private final ActivityResultLauncher<Intent> playbackResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        playbackIntent = result.getData();
                        playbackresultCode = result.getResultCode();
                        // The observer is bound to the view lifecycle, so it is dropped when the
                        // view is destroyed. onViewCreated reattaches it. An earlier start's
                        // observer is removed first, so each frame is drawn once.
                        disconverListener.onGetServiceInst().getplaybackWave().removeObservers(getViewLifecycleOwner());
                        disconverListener.onGetServiceInst().getplaybackWave().observe(getViewLifecycleOwner(), barvisualdata -> {
                            barVisualizer.updateData(barvisualdata);
                        });
                        // Called after the observer is attached, so the visualizer receives frames
                        // from the start.
                        disconverListener.onGetServiceInst().start_playback_recorder(playbackIntent, playbackresultCode);
                    } else {
                        // On refusal, both switches and the trip flags are reset so nothing shows
                        // a trip running.
                        disconverListener.onSettripinfo(false, true);
                        Toast.makeText(getContext(), "无媒体投影权限\n无法进行炫彩灯驱动！", Toast.LENGTH_LONG).show();
                        mac_play_switch.setChecked(false);
                        trip_switch.setChecked(false);
                    }
                }
    });

    /**
     * Starts microphone capture. The old observer is removed before a new one is added, so
     * repeated starts while the same view is alive do not draw each frame twice.
     */
    private void start_music_macphone_trip() {
        // The running flag and the microphone source are recorded before capture starts, so
        // onViewCreated can restore the right observer.
        disconverListener.onSettripinfo(true, false);
        disconverListener.onGetServiceInst().getmacWave().removeObservers(getViewLifecycleOwner());
        disconverListener.onGetServiceInst().getmacWave().observe(getViewLifecycleOwner(), barvisualdata -> {
            barVisualizer.updateData(barvisualdata);
        });
        disconverListener.onGetServiceInst().start_mac_recorder();

    }
    /**
     * Also called when nothing is running, for example on every click of the source switch.
     */
    private void stop_music_macphone_trip() {
        disconverListener.onSettripinfo(false, false);
        disconverListener.onGetServiceInst().stop_mac_recorder();
    }

    /**
     * Needs playback_enabled from an earlier checkplayback or callback. The running flag is set
     * before consent is given; the refusal branch of playbackResultLauncher clears it again.
     */
    private void start_music_playback_trip() {
        if(playback_enabled) {
            disconverListener.onSettripinfo(true, true);
            requestProjection();
        } else {
            // The source switch is unchecked here, so the user must choose playback again and pass
            // the permission check.
            Toast.makeText(getContext(), "无媒体投影和麦克风权限\n无法进行炫彩灯驱动！", Toast.LENGTH_LONG).show();
            mac_play_switch.setChecked(false);
        }
    }

    /**
     * Clears the running flag with playback as source, then stops the playback recorder. Like the
     * microphone stop, it runs even when nothing is capturing.
     */
    private void stop_music_playback_trip() {
        disconverListener.onSettripinfo(false, true);
        disconverListener.onGetServiceInst().stop_palyback_recorder();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        musicBinding = FragmentMusicBinding.inflate(inflater, container, false);
        barVisualizer = musicBinding.displaybar;
        barVisualizer.setDensity(40);
        barVisualizer.setGap(4);
        trip_switch = musicBinding.startSwitch;
        mac_play_switch = musicBinding.inputSwitch;

        // onSelected stores effectIndex into a device's trip_index, and the restore below uses
        // trip_index as a list position. The two agree only while each entry's effectIndex equals
        // its position here, so entries must stay in step with TripType when added or reordered.
        MusicTripTypes = new ArrayList<>();
        MusicTripTypes.add(new MusicTripEffect("音乐律动", "关闭", TripType.Trip_none));
        MusicTripTypes.add(new MusicTripEffect("能量叠加", "单向颗粒", TripType.trip_energy_overlap_single_noflur));
        MusicTripTypes.add(new MusicTripEffect("能量叠加", "双向颗粒", TripType.trip_energy_overlap_double_noflur));
        MusicTripTypes.add(new MusicTripEffect("能量叠加", "单向模糊", TripType.trip_energy_overlap_single_flur));
        MusicTripTypes.add(new MusicTripEffect("能量叠加", "双向模糊", TripType.trip_energy_overlap_double_flur));
        MusicTripTypes.add(new MusicTripEffect("能量分割", "单向颗粒", TripType.trip_energy_addtive_single_noflur));
        MusicTripTypes.add(new MusicTripEffect("能量分割", "双向颗粒", TripType.trip_energy_addtive_double_noflur));
        MusicTripTypes.add(new MusicTripEffect("能量分割", "单向模糊", TripType.trip_energy_addtive_single_flur));
        MusicTripTypes.add(new MusicTripEffect("能量分割", "双向模糊", TripType.trip_energy_addtive_double_flur));
        MusicTripTypes.add(new MusicTripEffect("低频能量", "单向颗粒", TripType.trip_bladePowerPlus_low_single_noflur));
        MusicTripTypes.add(new MusicTripEffect("低频能量", "双向颗粒", TripType.trip_bladePowerPlus_low_double_noflur));
        MusicTripTypes.add(new MusicTripEffect("低频能量", "单向模糊", TripType.trip_bladePowerPlus_low_single_flur));
        MusicTripTypes.add(new MusicTripEffect("低频能量", "双向模糊", TripType.trip_bladePowerPlus_low_double_flur));
        MusicTripTypes.add(new MusicTripEffect("中频能量", "单向颗粒", TripType.trip_bladePowerPlus_mid_single_noflur));
        MusicTripTypes.add(new MusicTripEffect("中频能量", "双向颗粒", TripType.trip_bladePowerPlus_mid_double_noflur));
        MusicTripTypes.add(new MusicTripEffect("中频能量", "单向模糊", TripType.trip_bladePowerPlus_mid_single_flur));
        MusicTripTypes.add(new MusicTripEffect("中频能量", "双向模糊", TripType.trip_bladePowerPlus_mid_double_flur));
        MusicTripTypes.add(new MusicTripEffect("低频强度", "单向颗粒", TripType.trip_magnitude_low_noflur));
        MusicTripTypes.add(new MusicTripEffect("低频强度", "单向模糊", TripType.trip_magnitude_low_flur));
        MusicTripTypes.add(new MusicTripEffect("中频强度", "单向颗粒", TripType.trip_magnitude_mid_noflur));
        MusicTripTypes.add(new MusicTripEffect("中频强度", "单向模糊", TripType.trip_magnitude_mid_flur));
        MusicTripTypes.add(new MusicTripEffect("滚动效果", "单向颗粒", TripType.trip_scroll_noflur));
        MusicTripTypes.add(new MusicTripEffect("滚动效果", "单向模糊", TripType.trip_scroll_flur));
        MusicTripTypes.add(new MusicTripEffect("频谱效果", "单向颗粒", TripType.trip_spectrum_noflur));
        MusicTripTypes.add(new MusicTripEffect("频谱效果", "单向模糊", TripType.trip_spectrum_flur));
        MusicTripTypes.add(new MusicTripEffect("波长效果", "单向颗粒", TripType.trip_wavelength_noflur));
        MusicTripTypes.add(new MusicTripEffect("波长效果", "单向模糊", TripType.trip_wavelength_flur));
        MusicTripTypes.add(new MusicTripEffect("区块反射", "单向颗粒", TripType.trip_blockreflection_noflur));
        MusicTripTypes.add(new MusicTripEffect("区块反射", "单向模糊", TripType.trip_blockreflection_flur));
        MusicTripTypes.add(new MusicTripEffect("爬虫效果", "单向颗粒", TripType.trip_crawler_noflur));
        MusicTripTypes.add(new MusicTripEffect("爬虫效果", "单向模糊", TripType.trip_crawler_flur));
        MusicTripTypes.add(new MusicTripEffect("超级能量", "单向颗粒", TripType.trip_energy2_noflur));
        MusicTripTypes.add(new MusicTripEffect("超级能量", "单向模糊", TripType.trip_energy2_flur));
        MusicTripTypes.add(new MusicTripEffect("火焰特效", "单向颗粒", TripType.trip_fire_noflur));
        MusicTripTypes.add(new MusicTripEffect("火焰特效", "单向模糊", TripType.trip_fire_flur));
        MusicTripTypes.add(new MusicTripEffect("故障特效", "单向颗粒", TripType.trip_glitch_noflur));
        MusicTripTypes.add(new MusicTripEffect("故障特效", "单向模糊", TripType.trip_glitch_flur));
        MusicTripTypes.add(new MusicTripEffect("熔岩特效", "单向颗粒", TripType.trip_lavalamp_noflur));
        MusicTripTypes.add(new MusicTripEffect("熔岩特效", "单向模糊", TripType.trip_lavalamp_flur));
        MusicTripTypes.add(new MusicTripEffect("行军特效", "单向颗粒", TripType.trip_marching_noflur));
        MusicTripTypes.add(new MusicTripEffect("行军特效", "单向模糊", TripType.trip_marching_flur));
        MusicTripTypes.add(new MusicTripEffect("熔化特效", "单向颗粒", TripType.trip_melt_noflur));
        MusicTripTypes.add(new MusicTripEffect("熔化特效", "单向模糊", TripType.trip_melt_flur));

        // A straight horizontal line across the full screen width, along which the carousel lays
        // out its items. On a 1080 px wide screen it runs from (0, 250) to (1080, 250).
        Path path = new Path();
        //画直线 适配各种尺寸屏幕
        DisplayMetrics metrics= getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        path.moveTo(0, 250);
        path.lineTo(width, 250);

        musictripAdapter adapter=new musictripAdapter(MusicTripTypes);
        EffiLayoutmanager layoutmanager = new EffiLayoutmanager(path, 200);
        layoutmanager.setAutoSelect(true);
        layoutmanager.setOrientation(RecyclerView.HORIZONTAL);
        layoutmanager.setItemDirectionFixed(false);
        layoutmanager.setScrollMode(EffiLayoutmanager.SCROLL_MODE_CENTER);
        layoutmanager.setItemScaleRatio(0F, 0.0F, 0.6F, 0.45F,1F,
                                                0.5F, 0.6F, 0.55F,0F,
                                                1.0F);

        // Applies the chosen effect to every selected device, not only the first. With no device
        // selected, or an empty device list, nothing changes.
        layoutmanager.setOnItemSelectedListener(new EffiLayoutmanager.OnItemSelectedListener() {
            @Override
            public void onSelected(int layoutPosition) {
                List<wledtripinfo> disconvertripinfos = disconverListener.onGetServiceInst().getTotalTripDevcies();
                // Position is the list index, so a position outside the list's range would throw
                // here.
                MusicTripEffect effect = MusicTripTypes.get(layoutPosition);
                for(int i = 0; i < disconvertripinfos.size(); i++) {
                    wledtripinfo trip = disconvertripinfos.get(i);
                    if(trip.devicebaseinfo.bDevcieSelected) {
                        trip.trip_index = effect.effectIndex;
                        trip.btrip_update = true;
                    }
                }
            }
        });

        musicBinding.musicTypeview.setLayoutManager(layoutmanager);
        musicBinding.musicTypeview.setAdapter(adapter);

        //根据当前选中的设备 设置相关的音乐频谱效果ID
        wledtripinfo selecteddevice = getselecteddevice();
        //初始化
        if(selecteddevice == null) {
            // With no selected device the carousel starts on the off entry.
            layoutmanager.scrollToPosition(0);
        } else {
            // Only the first selected device decides the starting position, because
            // getselecteddevice returns the first match.
            layoutmanager.scrollToPosition(selecteddevice.trip_index);
        }

        // isChecked already holds the new state when the click arrives. The source switch decides
        // the branch: in playback mode the microphone is stopped first, so at most one recorder
        // runs.
        trip_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mac_play_switch.isChecked()) {
                    if (trip_switch.isChecked()) {
                        stop_music_macphone_trip();
                        start_music_playback_trip();
                    } else {
                        // trip_switch was just turned off while playback is the source.
                        stop_music_playback_trip();
                    }
                }
                else {
                if (trip_switch.isChecked()){
                    //判断麦克风权限是否打开
                    mac_enabled = checkRecord_audio();
                    if(mac_enabled) {
                        // Playback is stopped before the microphone starts, so the two recorders
                        // never run together.
                        stop_music_playback_trip();
                        start_music_macphone_trip();
                    }
                } else {
                    stop_music_macphone_trip();
                }
                }
            }
        });

        // Any change of source stops both recorders and unchecks trip_switch, so capture always
        // has to be restarted after switching. Checking it verifies permissions now, so a later
        // playback start can skip the request.
        mac_play_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trip_switch.setChecked(false);
                stop_music_macphone_trip();
                stop_music_playback_trip();
                if (mac_play_switch.isChecked()) {
                    playback_enabled = checkplayback();
                }
            }
        });

        return musicBinding.getRoot();
    }

    /**
     * Scans the service's device list on every call and returns the first device marked selected,
     * or null when none is.
     */
    private wledtripinfo getselecteddevice() {
        List<wledtripinfo> disconvertripinfos = disconverListener.onGetServiceInst().getTotalTripDevcies();
        for (int i = 0; i < disconvertripinfos.size(); i++) {
            wledtripinfo trip = disconvertripinfos.get(i);
            if (trip.devicebaseinfo.bDevcieSelected) {
                return trip;
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A new view gets a new lifecycle owner, so observers from the old view are gone. If the host
     * reports a trip running, the matching wave is observed again; no removal is needed because
     * nothing is attached to the fresh owner.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(disconverListener.onGetTripinfo()) {
            if(disconverListener.onGetmac_or_playback()) {
                disconverListener.onGetServiceInst().getplaybackWave().observe(getViewLifecycleOwner(), barvisualdata -> {
                    barVisualizer.updateData(barvisualdata);
                });
            } else {
                disconverListener.onGetServiceInst().getmacWave().observe(getViewLifecycleOwner(), barvisualdata -> {
                    barVisualizer.updateData(barvisualdata);
                });
            }
        }
    }

    /**
     * Returns true only when RECORD_AUDIO is already granted. Otherwise it launches the request,
     * shows an explanatory toast and returns false; the result then arrives in
     * record_audio_PermissionLauncher, which starts the trip itself.
     */
    private boolean checkRecord_audio() {
        List<String> permissionsToRequest = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(android.Manifest.permission.RECORD_AUDIO);
            String[] permissions = new String[permissionsToRequest.size()];
            permissionsToRequest.toArray(permissions);
            record_audio_PermissionLauncher.launch(permissions);
            Toast.makeText(getContext(),"麦克风权限使用说明:" +
                    "\n采集音频驱动炫彩灯！", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Below Android 14 only RECORD_AUDIO is checked. On Android 14 with RECORD_AUDIO granted but
     * FOREGROUND_SERVICE_MEDIA_PROJECTION missing, the request holds both permissions and the
     * method returns false.
     */
    private boolean checkplayback() {
        List<String> permissionsToRequest = new ArrayList<>();
        boolean media_projection_enabled = true;
        // The method returns true only when every required one is already granted. Otherwise
        // the request carries RECORD_AUDIO even when held, because the result callback reads it
        // from the answer, which holds only the permissions asked for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(android.Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION);
                media_projection_enabled = false;
            }
        }
        boolean record_audio_enabled = true;
        permissionsToRequest.add(android.Manifest.permission.RECORD_AUDIO);
        if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            record_audio_enabled = false;
        }
        if(media_projection_enabled && record_audio_enabled) {
            return true;
        }
        else {
            String[] permissions = new String[permissionsToRequest.size()];
            permissionsToRequest.toArray(permissions);
            media_projection_PermissionLauncher.launch(permissions);
            Toast.makeText(getContext(),"麦克风权限使用说明:" +
                        "\n采集音频驱动炫彩灯！", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Opens the system screen-capture consent dialog; the answer arrives in
     * playbackResultLauncher, which starts or rolls back playback capture.
     */
    private void requestProjection() {
        MediaProjectionManager mMediaProjectionManager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent intent = mMediaProjectionManager.createScreenCaptureIntent();
        playbackResultLauncher.launch(intent);
        Toast.makeText(getContext(),"投影权限使用说明:" +
                "\n采集播放音乐驱动炫彩灯！", Toast.LENGTH_LONG).show();
    }

    /**
     * Runs before onCreateView and onViewCreated, so the listener is set by the time they use it.
     * A host that does not implement OnWledDisconverListener makes attachment fail with a
     * RuntimeException carrying the context's string.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnWledDisconverListener) {
            disconverListener = (OnWledDisconverListener) context;
        } else {
            throw new RuntimeException(context.toString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
