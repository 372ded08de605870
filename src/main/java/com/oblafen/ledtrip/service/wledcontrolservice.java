/*
 * Runs a foreground Android service that keeps a list of lighting devices, sends them JSON over
 * HTTP through Volley, and streams audio-driven frames to them through sACNInst. onCreate loads
 * the stored devices from Room on a worker thread and queues a status GET and an rfPower POST for
 * each. It then schedules a status poll every 5 seconds and loops, taking wledRequestObject items
 * from a blocking queue and handing them to Volley. A status reply that carries rfPower marks its
 * device running and adds it to wledtripinfoList. The microphone or playback capture thread walks
 * that list each frame, after feeding samples to musictrip. The public setters build JSON and
 * enqueue it, so they return before any reply; observers learn of changes through LiveData posts.
 */
package com.oblafen.ledtrip.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.oblafen.ledtrip.R;
import com.oblafen.ledtrip.callback.devicerefreshcallback;
import com.oblafen.ledtrip.dao.effiModeDao;
import com.oblafen.ledtrip.dao.wledDeviceDao;
import com.oblafen.ledtrip.database.oblafenDatabase;
import com.oblafen.ledtrip.dbmodel.LedWorkType;
import com.oblafen.ledtrip.dbmodel.Requesturl;
import com.oblafen.ledtrip.dbmodel.TripType;
import com.oblafen.ledtrip.dbmodel.wledDevice;
import com.oblafen.ledtrip.dbmodel.wledRequestObject;
import com.oblafen.ledtrip.model.wledtripinfo;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the discovery listener so newly found network services become stored devices; bound
 * clients reach the instance through LocalBinder.
 */
public class wledcontrolservice extends Service implements wleddisconvery.DeviceDiscoveredListener {
    private RequestQueue             wledcontrolqueue;
    private wleddisconvery           wleddisconvery;
    private wledDeviceDao            wledDeviceDao;
    private effiModeDao              effiModeDao;
    private oblafenDatabase        db;
    private sACNInst                 sACNController;
    /**
     * Counts only hostnames not already in total_devicelist; startscanDevice resets it and
     * stopscanDevice returns it.
     */
    private int                      disconvered_devices_number;
    /**
     * Floor applied by setBrightness and SetDeviceBrightness: a request of 5 is stored and sent as
     * 20. No upper bound is applied.
     */
    private int                      min_brightness = 20;//led 亮度最低值

    /**
     * Assigned on the service thread after the database load, so the methods that walk it need
     * that load to have finished.
     */
    List<wledDevice>                 total_devicelist;
    // Shared with the capture threads, which walk it once a frame while the main thread adds to it
    // and removes from it.
    List<wledtripinfo>               wledtripinfoList = new CopyOnWriteArrayList<>();//触发的设备

    /**
     * Keeps the request worker loop alive; onDestroy and setStopService clear it. This is separate
     * from each device's own isRuning field.
     */
    private volatile boolean         isRuning = true;
    /**
     * Starts true, is set true again by start_mac_recorder, and is cleared by stop_mac_recorder,
     * onDestroy and setStopService.
     */
    private volatile boolean         isMacRecording = true;


    private int                      frameRate=60;
    private int                      sampleRate=44100;
    /**
     * Samples per read, one display frame of audio: 44100 / 60 = 735.
     */
    private int                      bufferSize= sampleRate/frameRate ;

    /**
     * 735 floats, filled by whichever capture thread is running and passed straight to musictrip.
     */
    private float[] audio_buffer =new float[bufferSize];

    /**
     * Passed to the musictrip constructor along with the frame rate and sample rate.
     */
    private int                      fft_size = 4096;
    private int                      channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int                      audioFormat = AudioFormat.ENCODING_PCM_FLOAT;
    private AudioRecord              macrecorder;
    private AudioRecord              playeraudioRecorder;
    private volatile boolean         isPlayingRecording = false;

    musictrip                        musictripinst;
    private MediaProjection          mediaProjection;//系统声音采集对象


    private TimerTask scan_task;
    private Timer     scan_timer;

    private devicerefreshcallback    device_refresh_callback;
    private Thread                   serviceThread;
    private Thread                   macrecordingThread;
    private Notification             notification;

    private final String             NOTIFICATION_ID   ="LEDTrip";
    private final String             NOTIFI_TITLE   ="炫彩律动";
    private final String             NOTIFI_CONTENT   ="炫彩律动音乐同步";


    private int phaseindex =0 ;

    private final IBinder            binder=new LocalBinder();
    /**
     * Both wave streams carry musictrip's analysisSource.fullbank, posted after every successful
     * read from the matching recorder.
     */
    private final MutableLiveData<double[]> mac_wave = new MutableLiveData<>();
    private final MutableLiveData<double[]> play_backwave = new MutableLiveData<>();
    /**
     * Posted when a device's running flag flips in a status reply or an error; device_scan is
     * posted when the list is first built or a device is added.
     */
    private final MutableLiveData<List<wledDevice>> device_update = new MutableLiveData<>();
    private final MutableLiveData<List<wledDevice>> device_scan = new MutableLiveData<>();
    /**
     * Many threads put into this queue (setters, the poll timer, discovery), and only the service
     * thread's loop takes from it. LinkedBlockingQueue's default capacity is Integer.MAX_VALUE, so
     * put does not wait in practice.
     */
    private BlockingQueue<wledRequestObject> requestQueue = new LinkedBlockingQueue<>();

    private Thread              playrecordingThread;

    @Override
    public void onCreate() {
        super.onCreate();
        // Volley performs the network I/O and delivers replies; the worker loop only builds
        // requests and adds them here.
        wledcontrolqueue = Volley.newRequestQueue(this);
        sACNController = new sACNInst();

        // All reads and updates of this database in this class are made on threads other than the
        // one running onCreate.
        db =  Room.databaseBuilder(getApplicationContext(), oblafenDatabase.class, "oblafen-database").build();

        wleddisconvery = new wleddisconvery(this);
        // Paired with the unregister call in onDestroy.
        wleddisconvery.registerDeviceDiscoveredListener(this);

        // 启动一个新的线程
        serviceThread = new Thread ( new Runnable() {
            @Override
            public void run() {
                // The load runs on this thread because Room refuses queries on the main thread by
                // default.
                List<wledDevice> devices = db.wledDeviceDao().getallwledDevices();
                wledDevice devc;
                /// 触发列表生成
                for(int i=0;i<devices.size();i++)
                {
                    devc= devices.get(i);
                    // Each stored device starts as powered on, unselected and not running. It only
                    // becomes running after a status reply that includes rfPower.
                    devc.Device_poweron  = true;
                    devc.bDevcieSelected = false;
                    devc.isRuning        = false;
                }
                //数据分析工具初始化
                musictripinst = new musictrip(wledtripinfoList,fft_size,frameRate,sampleRate);

                // The synchronized wrapper locks each single call, letting the timer, this thread
                // and callers share the list. The index loops elsewhere still take size and get as
                // separate calls.
                total_devicelist = Collections.synchronizedList(devices);
                device_scan.postValue(total_devicelist);

                //设备查询
                for (int i=0;i<total_devicelist.size();i++)
                {
                    devc = total_devicelist.get(i);
                    // Both calls only enqueue; the loop further down sends them once this setup
                    // finishes.
                    start_device_info(devc);
                    set_device_rfpower(devc);
                }

                // The timer's own thread queues a status GET for every device, first after 5 s and
                // then every 5 s; the replies keep running state and trip membership current.
                scan_timer = new Timer();
                scan_task  = new TimerTask() {
                    @Override
                    public void run() {
                        for (int i=0;i<total_devicelist.size();i++)
                        {
                            wledDevice devc = total_devicelist.get(i);
                            start_device_info(devc);
                        }
                    }
                };

                //5秒扫描设备一次
                scan_timer.scheduleAtFixedRate(scan_task, 5000, 5000);

                while (isRuning) {
                    try {
                        wledRequestObject requestObject = requestQueue.take();
                        String url="http://"+requestObject.HostIPAddress+requestObject.HostRequest;
                        JsonObjectRequest request = new JsonObjectRequest(requestObject.RequestMethod,url, requestObject.JsonData,new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Only GET status replies are parsed; POST replies are just
                                // logged.
                                if(requestObject.RequestMethod==Request.Method.GET) {
                                    if (requestObject.HostRequest.compareTo(Requesturl.getstatus)==0) {
                                        try {
                                            if (response.has("leds_count") == true) {
                                                // Stored before the membership check below, so a new
                                                // trip entry gets the count from this same reply,
                                                // e.g. leds_count 60 gives led_number 60.
                                                requestObject.wledDevice.devcie_lednumber = response.getInt("leds_count");
                                            }

                                            // The presence of rfPower is the sign the device
                                            // answered as expected. The update is posted once for
                                            // the false-to-true transition, not on every poll.
                                            if (response.has("rfPower") == true) {
                                                if(requestObject.wledDevice.isRuning==false) {
                                                    requestObject.wledDevice.isRuning = true;
                                                    device_update.postValue(total_devicelist);
                                                }

                                                // Membership is keyed by hostname, so later polls do
                                                // not add duplicates. They also do not refresh
                                                // led_number on an existing entry.
                                                if(wdevice_exist(requestObject.wledDevice)==false){
                                                    wledtripinfo wledinfo = new wledtripinfo(requestObject.wledDevice);
                                                    wledinfo.trip_info.led_number = requestObject.wledDevice.devcie_lednumber;
                                                    wledtripinfoList.add(wledinfo);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            // Volley runs this listener on the main thread by
                                            // default, so this exception is thrown there.
                                            throw new RuntimeException(e);
                                        }
                                    }
                                }
                                Log.d("REQUEST",requestObject.JsonData.toString());
                                Log.d("JSON", response.toString());
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A failed request marks the device not running, with one update
                                // post per transition. The trip entry stays in the list, but both
                                // capture loops skip devices that are not running.
                                if (requestObject.wledDevice.isRuning)
                                {
                                    requestObject.wledDevice.isRuning = false;
                                    device_update.postValue(total_devicelist);
                                }
                                Log.d("JSON", error.toString());
                            }
                        });

                        // 将请求添加到请求队列中
                        wledcontrolqueue.add(request);

                    } catch (InterruptedException e) {
                        // 处理中断异常
                        e.printStackTrace();
                        // 处理中断时，恢复中断标志位
                        Thread.currentThread().interrupt();
                    }
                }
            }
        });
        // Android 8 and later need the channel to exist before startForeground can post the
        // notification through it.
        NotificationChannel channel = new NotificationChannel(NOTIFICATION_ID, NOTIFI_TITLE, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(NOTIFI_CONTENT);
        getSystemService(NotificationManager.class).createNotificationChannel(channel);
        notification = new Notification.Builder(this,NOTIFICATION_ID)
                .setContentTitle(NOTIFI_TITLE)
                .setContentText(NOTIFI_CONTENT)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setColor(Color.rgb(250,6,6))
                .setLargeIcon(BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.ic_launcher))
                .build();
        // From Android 14 the foreground type must be named. The microphone type is used here, and
        // start_playback_recorder restarts with the media-projection type under the same
        // notification id 5755.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            startForeground(5755,notification,ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        else
            startForeground(5755,notification);

    // 启动线程
    serviceThread.start();
}

    /**
     * Linear scan comparing hostnames with compareTo, which throws if either hostname is null.
     */
    private boolean wdevice_exist(wledDevice opdevice)
    {
        for (int i=0;i<wledtripinfoList.size();i++)
        {
            if(wledtripinfoList.get(i).devicebaseinfo.DeviceHostName.compareTo(opdevice.DeviceHostName)==0)
                return true;
        }
        return false;
    }

@Override
    public void onDestroy() {
        // The flag is cleared before the interrupt so the worker loop exits instead of waiting
        // again; the capture threads end with their flags.
        isRuning =false;
        isMacRecording = false;
        isPlayingRecording = false;
        // Cancelling the timer stops new status polls before the worker thread is interrupted and
        // joined.
        if(scan_timer!=null) {
            scan_timer.cancel();
            scan_timer = null;
        }

        // Passing true also removes the notification.
        stopForeground(true);
        // 停止线程
        if (serviceThread != null) {
            serviceThread.interrupt(); // 中断线程
            try {
                // Waits for the request loop to end. The capture threads are not joined; they stop
                // and release their recorders once their flags are seen.
                serviceThread.join(); // 等待线程终止
            } catch (InterruptedException e) {
                Log.e("OBLAFEN", "Error joining thread!", e);
            }
        }
        wleddisconvery.unregisterDeviceDiscoveredListener(this);
        super.onDestroy();
    }

    /**
     * Runs for each discovered service; a service whose name matches a known hostname is ignored
     * and is not counted.
     */
    @Override
    public void onDeviceDiscovered(NsdServiceInfo serviceInfo) {
        String hostname = serviceInfo.getServiceName();
        for (int i=0;i<total_devicelist.size();i++)
        {
            wledDevice devc = total_devicelist.get(i);
            if (hostname.compareTo(devc.DeviceHostName)==0)
                return;
        }

        disconvered_devices_number++;

        // A new device defaults to red at brightness 20 with rfPower 20.5. It is marked selected,
        // so SetDeviceBrightness applies to it right away.
        wledDevice devc = new wledDevice();
        devc.isRuning = false;
        devc.Device_poweron = true;
        devc.Device_rfpower = 20.5;
        devc.Device_Brightness = 20;
        devc.Device_Color_red = 255;
        devc.Device_Color_green = 0;
        devc.Device_Color_blue = 0;
        // InetAddress.toString puts a slash before the literal address, and this strips every
        // slash from the text.
        devc.DeviceHostIP = serviceInfo.getHost().toString().replace("/", "");
        devc.Device_EffiType = 0;
        devc.DeviceTripType = TripType.Trip_none;
        devc.DevcieName = "新的炫彩灯";
        devc.Device_workType = LedWorkType.work_type_color;
        devc.bDevcieSelected = true;
        devc.DeviceHostName = hostname;
        // The insert runs on the callback's thread, before the device joins the in-memory list and
        // is queried.
        db.wledDeviceDao().inserwledDevice(devc);

        total_devicelist.add(devc);

        start_device_info(devc);
        set_device_rfpower(devc);
        device_scan.postValue(total_devicelist);
    }

    /**
     * Reset first, so the value stopscanDevice returns counts only devices found between the two
     * calls.
     */
    public void startscanDevice()
    {
        disconvered_devices_number = 0;
        wleddisconvery.startDiscovery();
    }

    public int  stopscanDevice()
    {
        wleddisconvery.stopDiscovery();
        return disconvered_devices_number;
    }

    /**
     * Posts the device's current rfPower to the setrfpower path and saves the device. Any failure
     * is printed and the request is dropped.
     */
    public void set_device_rfpower(wledDevice operdevice)
    {
        JSONObject jsobject = new JSONObject();
        try {
            jsobject.put("rfPower",operdevice.Device_rfpower);
            wledRequestObject requestObject = new wledRequestObject(operdevice, operdevice.DeviceHostIP,Requesturl.setrfpower, Request.Method.POST,jsobject);
            requestQueue.put(requestObject);
            saveDevice_setting(operdevice);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A GET with an empty JSON body; the worker loop's reply handler turns the answer into LED
     * count, running state and trip membership.
     */
    public void start_device_info(wledDevice operdevice)
    {
        JSONObject jsobject = new JSONObject();
        wledRequestObject requestObject = new wledRequestObject(operdevice, operdevice.DeviceHostIP,Requesturl.getstatus, Request.Method.GET,jsobject);
        try {
            requestQueue.put(requestObject);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false without RECORD_AUDIO. Otherwise it moves the service to the media-projection
     * foreground type before getMediaProjection, which Android 14 requires.
     */
    public boolean start_playback_recorder(Intent playbackIntent,int resultCode)
    {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED)
            return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            startForeground(5755,notification,ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        else
            startForeground(5755,notification);

        // The minimum buffer for mono float at 44100 Hz; the builder is given four times that as
        // headroom.
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        MediaProjectionManager projectionManager = (MediaProjectionManager) this.getBaseContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // requireNonNull throws for a null intent before any recorder is built.
        MediaProjection playbackProjection = projectionManager.getMediaProjection(resultCode, Objects.requireNonNull(playbackIntent));

        AudioRecord.Builder builder = new AudioRecord.Builder();
        AudioFormat audioFormat = new AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(channelConfig).setEncoding(AudioFormat.ENCODING_PCM_FLOAT).build();
        builder.setAudioFormat(audioFormat);
        builder.setBufferSizeInBytes(minBufferSize * 4);
        // Captures only the playback of apps whose audio is marked as game or media.
        AudioPlaybackCaptureConfiguration conf = new AudioPlaybackCaptureConfiguration.Builder(playbackProjection)
                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                .addMatchingUsage(AudioAttributes.USAGE_GAME).build();
        builder.setAudioPlaybackCaptureConfig(conf);

        playeraudioRecorder = builder.build();
        playeraudioRecorder.startRecording();

        // Set before the thread starts so its loop runs from the first check.
        isPlayingRecording = true;

        playrecordingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isPlayingRecording) {
                    // 获取数据
                    int bytesRead = playeraudioRecorder.read(audio_buffer, 0, bufferSize, AudioRecord.READ_BLOCKING);
                    if (bytesRead > 0) {
                        // 处理音频数据
                        musictripinst.music_trip_data(audio_buffer);
                        play_backwave.postValue(musictripinst.analysisSource.fullbank);

                        // Sends one sACN packet per frame to each running device whose trip_index
                        // is not Trip_none.
                        for(wledtripinfo ptriptinfo : wledtripinfoList){
                            if(ptriptinfo.trip_index ==TripType.Trip_none) continue;
                            if(ptriptinfo.devicebaseinfo.isRuning)
                            {
                                sACNController.sendsACNpackage(ptriptinfo.devicebaseinfo.DeviceHostIP,ptriptinfo.trip_info.led_tripinfo);
                            }
                        }

                        Log.d("PLAYBACK", String.format("receive audio %d", bytesRead));
                    }
                }
                // 停止录制
                playbackProjection.stop();
                // Projection and recorder are stopped, and the recorder released, on this thread once
                // isPlayingRecording is cleared.
                playeraudioRecorder.stop();
                playeraudioRecorder.release();
            }
        });
        playrecordingThread.start();
        return true;
    }

    /**
     * Uses the builder's default input source, the microphone, and otherwise mirrors the playback
     * path: same format, buffer, analysis and sending.
     */
    public boolean start_mac_recorder()
    {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED)
            return false;

        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        AudioRecord.Builder builder = new AudioRecord.Builder();
        AudioFormat audioFormat = new AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(channelConfig).setEncoding(AudioFormat.ENCODING_PCM_FLOAT).build();
        builder.setAudioFormat(audioFormat);
        builder.setBufferSizeInBytes(minBufferSize * 4);

        macrecorder = builder.build();
        macrecorder.startRecording();

        isMacRecording = true;
        macrecordingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isMacRecording) {
                    // 获取数据
                    int bytesRead = macrecorder.read(audio_buffer, 0, bufferSize, AudioRecord.READ_BLOCKING);
                    if (bytesRead > 0) {
                        // 处理音频数据
                        musictripinst.music_trip_data(audio_buffer);
                        mac_wave.postValue(musictripinst.analysisSource.fullbank);

                        for(wledtripinfo ptriptinfo : wledtripinfoList){
                            if(ptriptinfo.trip_index ==TripType.Trip_none) continue;
                            if(ptriptinfo.devicebaseinfo.isRuning)
                            {
                                sACNController.sendsACNpackage(ptriptinfo.devicebaseinfo.DeviceHostIP,ptriptinfo.trip_info.led_tripinfo);
                            }
                        }
                    }
                }
                // 停止录制
                macrecorder.stop();
                macrecorder.release();
            }
        });
        macrecordingThread.start();

        return true;
    }

    /**
     * Each call starts its own thread, so two quick saves of the same device can complete in
     * either order.
     */
    public void saveDevice_setting(final wledDevice Current_dev)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                db.wledDeviceDao().update(Current_dev);
            }}).start();
    }

    public void setDevice_palettes(wledDevice Current_dev,String typeindex)
    {
        JSONObject jsobject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject seg      = new JSONObject();
        try {
            // The palette index is sent as a string under "seg" to the setstate path.
            seg.put("pal",typeindex);
            jsonArray.put(seg);
            jsobject.put("seg",seg);

            wledRequestObject requestObject = new wledRequestObject(Current_dev, Current_dev.DeviceHostIP,Requesturl.setstate, Request.Method.POST,jsobject);
            requestQueue.put(requestObject);
            //保存设备参数
            saveDevice_setting(Current_dev);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void setDevice_EffectType(wledDevice Current_dev,String typeindex)
    {
        JSONObject jsobject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject seg      = new JSONObject();
        try {
            seg.put("fx",typeindex);
            jsonArray.put(seg);
            // Here "seg" holds an array with one segment, carrying the effect index as a string.
            jsobject.put("seg",jsonArray);

            wledRequestObject requestObject = new wledRequestObject(Current_dev, Current_dev.DeviceHostIP,Requesturl.setstate, Request.Method.POST,jsobject);
            requestQueue.put(requestObject);
            //保存设备参数
            saveDevice_setting(Current_dev);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Updates the in-memory power flag and posts "on". Unlike the brightness and rfPower setters,
     * it does not write the device to the database.
     */
    public void setDevice_powerstate(wledDevice Current_dev,boolean bPowerState)
    {
        JSONObject jsobject = new JSONObject();
        try {
            Current_dev.Device_poweron = bPowerState;
            jsobject.put("on",bPowerState);
            wledRequestObject requestObject = new wledRequestObject(Current_dev, Current_dev.DeviceHostIP,Requesturl.setstate, Request.Method.POST,jsobject);
            requestQueue.put(requestObject);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Removed from the in-memory list and the music trip at once; the database delete runs later on
     * its own thread.
     */
    public void remove_device(final  wledDevice Current_dev)
    {
        // The in-memory removals happen at once. The trip entry is matched by object identity, so
        // the same instance held in the list must be passed.
        total_devicelist.remove(Current_dev);
        wledtripinfoList.removeIf(trip -> trip.devicebaseinfo == Current_dev);

        // 创建并启动新线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 在新线程中执行数据库删除操作
                db.wledDeviceDao().delete(Current_dev);
            }
        }).start();
    }

    /**
     * Sends one segment that spans the whole strip, e.g. 60 LEDs gives start 0, stop 60, len 60.
     * The device is not saved here.
     */
    public void setDevice_ledNumber(wledDevice Current_dev)
    {
        int devcie_lednumber= Current_dev.devcie_lednumber;
        JSONObject jsobject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject seg      = new JSONObject();

        try {
            seg.put("start",0);
            seg.put("stop",devcie_lednumber);
            seg.put("len",devcie_lednumber);
            jsonArray.put(seg);
            jsobject.put("seg",jsonArray);
            wledRequestObject requestObject = new wledRequestObject(Current_dev, Current_dev.DeviceHostIP,Requesturl.setstate, Request.Method.POST,jsobject);
            requestQueue.put(requestObject);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setBrightness(wledDevice Current_dev,int brightness)
    {
        JSONObject         jsobject = new JSONObject();
        // Clamped and stored on the device before the request is built, e.g. 10 becomes 20.
        if(brightness<min_brightness)
            brightness = min_brightness;
        Current_dev.Device_Brightness = brightness;

        try {
            jsobject.put("bri",brightness);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        wledRequestObject requestObject = new wledRequestObject(Current_dev, Current_dev.DeviceHostIP,Requesturl.setstate, Request.Method.POST,jsobject);
        try {
            requestQueue.put(requestObject);
            saveDevice_setting(Current_dev);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every device in the list gets the new colour in memory, but only selected devices receive a
     * request and a database save. Colorset needs at least three entries.
     */
    public void SetDeviceBrightness(int[]Colorset,int brightness ,boolean nobrightness)
    {
        wledDevice    Current_dev;
        JSONObject    jsobject;
        for (int i=0;i<total_devicelist.size();i++) {
            Current_dev = total_devicelist.get(i);

            jsobject = new JSONObject();
            JSONObject PaletteData = new JSONObject();
            JSONArray colorset     =  new JSONArray();
            JSONArray colorelement =  new JSONArray();
            JSONArray SegElement   =  new JSONArray();
            JSONObject segment     =  new JSONObject();
            Current_dev.Device_Color_red = Colorset[0];
            Current_dev.Device_Color_green = Colorset[1];
            Current_dev.Device_Color_blue = Colorset[2];
            if (nobrightness == false) //需要调整亮度
            {
                // brightness is clamped on the first pass and the clamped value is reused for the
                // remaining devices.
                if(brightness<min_brightness)
                    brightness = min_brightness;
                Current_dev.Device_Brightness = brightness;
            }
            try {
                colorelement.put(Colorset[0]);
                colorelement.put(Colorset[1]);
                colorelement.put(Colorset[2]);
                colorset.put(colorelement);
                PaletteData.put("fx","0");
                segment.put("col",colorset);
                // Each selected device gets a segment with effect "0" and one RGB colour entry,
                // plus "bri" unless nobrightness is true.
                segment.put("fx","0");
                SegElement.put(segment);
                if(nobrightness==false)
                    jsobject.put("bri",brightness);
                jsobject.put("seg",SegElement);
            } catch (JSONException e) {
                e.printStackTrace();
            }

           if (Current_dev.bDevcieSelected) {
                //只有选择的设备才做设置
                wledRequestObject requestObject = new wledRequestObject(Current_dev, Current_dev.DeviceHostIP, Requesturl.setstate, Request.Method.POST, jsobject);
                try {
                    requestQueue.put(requestObject);
                    saveDevice_setting(Current_dev);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Clears all loop flags before stopSelf; onDestroy then cancels the timer, leaves the
     * foreground and joins the worker.
     */
    public void setStopService()
    {
        isRuning        = false;
        isMacRecording  = false;
        isPlayingRecording = false;
        stopSelf();
    }

    /**
     * Posts a new value whenever the device list is built or gains a device.
     */
    public LiveData<List<wledDevice>>  getDevicelist(){
        return device_scan;
    }
    public LiveData<List<wledDevice>> getDeviceupdate() {return device_update;}
    /**
     * Returns the same list object as getTotal_devicelist.
     */
    public List<wledDevice>  getTotalDeviceList(){return total_devicelist;}
    public List<wledtripinfo> getTotalTripDevcies(){return wledtripinfoList;}
    public List<wledDevice>  getTotal_devicelist(){return total_devicelist;}
    public LiveData<double[]> getmacWave() {
        return mac_wave;
    }
    public LiveData<double[]> getplaybackWave() {
        return play_backwave;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may recreate the service after killing it; the setup lives in onCreate, not
        // here.
        return START_STICKY;
    }

    public void setDevice_refresh_callback(devicerefreshcallback device_refresh_callback) {
        this.device_refresh_callback = device_refresh_callback;
    }
    /**
     * Only clears the flag: each capture thread finishes its current blocking read, then stops and
     * releases its own recorder.
     */
    public void stop_mac_recorder(){ isMacRecording = false;}
    public void stop_palyback_recorder(){isPlayingRecording =false;}

    /**
     * Gives clients bound in the same process a direct reference to the service.
     */
    public class LocalBinder extends Binder{
        public wledcontrolservice getService(){
            return wledcontrolservice.this;
        }
    }
}
