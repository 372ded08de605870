/*
 * Lets the user pick a colour or a colour temperature for the selected WLED device and sends it
 * through the control service that the hosting activity supplies. Picker changes arrive in
 * onColorSelected. There the hue comes from the picker's pure colour and the brightness from the
 * HSV value of the final colour. The temperature bar maps its progress to Kelvin; on release it
 * converts that to RGB, moves the picker and sends the result. When the view is created, the
 * picker is preset 100 ms later from the selected device's stored colour and brightness, or to
 * white at half brightness if no device is selected. Every send goes through disconverListener,
 * which onAttach must have set.
 */
package com.oblafen.ledtrip.ui.color;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.oblafen.ledtrip.channel.OnWledDisconverListener;
import com.oblafen.ledtrip.databinding.FragmentColorBinding;
import com.oblafen.ledtrip.dbmodel.wledDevice;
import com.oblafen.ledtrip.service.TemperatureToRGB;
import com.oblafen.ledtrip.service.wledcontrolservice;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.flag.BubbleFlag;
import com.skydoves.colorpickerview.flag.FlagMode;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

import java.util.List;

public class ColorFragment extends Fragment implements ColorEnvelopeListener {

    private FragmentColorBinding colorBinding;
    private ColorPickerView pickerView;
    private BrightnessSlideBar brightnessSlideBar;
    private SeekBar temperature_bar;
    private TextView temperature_text;
    /**
     * Kelvin; stays at 2200 until the user drags the temperature bar.
     */
    private int temperature_value = 2200;
    private OnWledDisconverListener disconverListener;
    private wledcontrolservice backgroundservice;
    private Handler updateuihandler = new Handler();
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        colorBinding = FragmentColorBinding.inflate(inflater, container, false);
        pickerView = colorBinding.colorPickerView;
        //RGB接收器
        BubbleFlag bubbleFlag = new BubbleFlag(getContext());
        bubbleFlag.setFlagMode(FlagMode.FADE);
        pickerView.setFlagView(bubbleFlag);
        pickerView.setColorListener(this);
        temperature_text = colorBinding.temperatureLabel;
        temperature_bar = colorBinding.alphaSlideBar;
        temperature_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    // Linear map in integer arithmetic: progress 0 gives 1000K and 100 gives
                    // 10000K, for example 50*9000/100+1000 = 5500K. Because the multiply comes
                    // before the divide, each progress step is 90K.
                    temperature_value = progress*(10000-1000)/100 + 1000; //调整色温
                    temperature_text.setText(temperature_value+"K");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the label goes back to its fixed caption instead of showing the
                // Kelvin value.
                temperature_text.setText("色温调节：");
                int rgb[] = TemperatureToRGB.convert(temperature_value);
                try {
                    pickerView.selectByHsvColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
                    wledDevice _wledDevice = getControlDevcie();
                    if(_wledDevice!=null) {
                        // Stored brightness is 0..255, while the slider position takes a fraction,
                        // so for example 128 gives about 0.502.
                        float brightness = _wledDevice.Device_Brightness / 255.0f;
                        pickerView.getBrightnessSlider().setSelectorPosition(brightness);
                    }
                    // Sends the temperature colour with a brightness argument of 0 and the flag
                    // true, the same flag the stored-colour preset below uses; user picks in
                    // onColorSelected pass false.
                    disconverListener.onGetServiceInst().SetDeviceBrightness(rgb,0,true);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        pickerView.setLifecycleOwner(getViewLifecycleOwner());
        brightnessSlideBar = colorBinding.brightnessSlide;
        pickerView.attachBrightnessSlider(brightnessSlideBar);
        wledDevice _wledDevice = getControlDevcie();
        // The Runnable captures _wledDevice and the precomputed fraction, and it swallows any
        // exception, so a failed preset leaves the picker as it is with nothing sent.
        if(_wledDevice!=null) {
            final float setbrightness = _wledDevice.Device_Brightness / 255.0f;
            updateuihandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        pickerView.selectByHsvColor(Color.rgb(_wledDevice.Device_Color_red, _wledDevice.Device_Color_green, _wledDevice.Device_Color_blue));
                        pickerView.getBrightnessSlider().setSelectorPosition(setbrightness);
                        int color[] = {_wledDevice.Device_Color_red,_wledDevice.Device_Color_green,_wledDevice.Device_Color_blue};
                        disconverListener.onGetServiceInst().SetDeviceBrightness(color,_wledDevice.Device_Brightness,true);
                    }catch (Exception e) {

                    }
                }
            },100);
        }else {
            // With no selected device, the picker shows white at half brightness and nothing is
            // sent to the service.
            updateuihandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        pickerView.selectByHsvColor(Color.WHITE);
                        pickerView.getBrightnessSlider().setSelectorPosition(0.5f);
                    } catch (IllegalAccessException e) {

                    }
                }
            },100);
        }
        return colorBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns the first device whose bDevcieSelected is true. It returns null when the service,
     * its device list or a selected entry is absent. disconverListener itself is assumed set by
     * onAttach.
     */
    private wledDevice getControlDevcie() {
        if(disconverListener.onGetServiceInst()==null)
            return null;
        List<wledDevice> total_wledDevices = disconverListener.onGetServiceInst().getTotal_devicelist();
        if(total_wledDevices==null)
            return null;
        for(int i=0;i<total_wledDevices.size();i++) {
            wledDevice _wledDevice = total_wledDevices.get(i);
            if(_wledDevice.bDevcieSelected)
                return _wledDevice;
        }
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // A host activity that does not implement the interface fails here, and the thrown
            // exception carries only the context's toString.
            disconverListener = (OnWledDisconverListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException(context.toString());
        }
    }

    @Override public void onStart() {
        super.onStart();

        // Moves the selector to fixed pixel coordinates each time the fragment starts, after the
        // 100 ms preset was posted in onCreateView.
        pickerView.setSelectorPoint(480,556);
    }

    @Override
    public void onDestroy() {
        colorBinding = null;
        super.onDestroy();
    }

    @Override
    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
        // The preview tile follows every change, including programmatic ones such as the presets,
        // but only user changes are sent to the device.
        colorBinding.alphaTileView.setPaintColor(envelope.getColor());
        if (fromUser) {
            int rgb[] = new int[3];
            // The pure colour is the picker's hue before the brightness slider is applied;
            // getColor includes the slider's effect. The brightness is the HSV value of that final
            // colour scaled to 0..255, so a value of 0.5 gives 127.
            int pure_hsvcolor = pickerView.getPureColor();
            int color = pickerView.getColor();
            float hsv[] = new float[3];
            Color.RGBToHSV(Color.red(color),Color.green(color),Color.blue(color),hsv);
            int brightness = (int)(hsv[2]*255.0f);
            rgb[0] = Color.red(pure_hsvcolor);
            rgb[1] = Color.green(pure_hsvcolor);
            rgb[2] = Color.blue(pure_hsvcolor);
            disconverListener.onGetServiceInst().SetDeviceBrightness(rgb,brightness,false);
        }
    }
}
