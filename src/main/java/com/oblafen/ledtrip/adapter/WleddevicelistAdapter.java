/*
 * Shows a list of wledDevice records as swipeable rows, each with a brightness slider, a power
 * switch, a selection checkbox and edit and delete menu entries. RecyclerView asks
 * onCreateViewHolder for a row, then onBindViewHolder attaches the row's listeners once per holder
 * and calls refreshIteminfo to copy the device's values into the views. User actions go back to
 * the caller through five optional listener interfaces, each given the row's current adapter
 * position. The caller registers these with the setter methods, and that can happen before or
 * after rows are bound.
 */
package com.oblafen.ledtrip.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblafen.ledtrip.R;
import com.oblafen.ledtrip.databinding.SwipedeviceBinding;
import com.oblafen.ledtrip.dbmodel.wledDevice;

import java.util.List;

public class WleddevicelistAdapter extends RecyclerView.Adapter<WleddevicelistAdapter.DeviceViewHolder> {

    /**
     * Held by reference, not copied: getItemCount and onBindViewHolder read it live, so the caller
     * must notify the adapter after changing the list.
     */
    private List<wledDevice> wleddeviceModels;
    /**
     * Any of these listener fields may be null; each row handler checks its field when the event
     * fires, so a listener set after rows are bound still receives events.
     */
    private OnEditorMenuListener onEditorMenuListener;
    private OnDeleteMenuListener onDeleteMenuListener;
    private OnSeekBarSetListener onSeekBarSetListener;
    private onSwitchButtonSetListener onSwitchButtonSetListener;
    private onDevcieSelectedButtonSetListener onDevcieSelectedButtonSetListener;

    public WleddevicelistAdapter(List<wledDevice> wleddeviceModels) {
        this.wleddeviceModels = wleddeviceModels;
    }

    /**
     * Every callback below gets the view that was touched and the row's adapter position at the
     * moment of the event, not the position it had when it was bound.
     */
    public interface OnEditorMenuListener {
        void onEditorMenuClick(View view, int index);
    }
    public interface OnDeleteMenuListener {
        void onDeleteMenuClick(View view, int index);
    }

    /**
     * seekProgress is the raw SeekBar progress, reported only for changes the user makes by
     * dragging.
     */
    public interface OnSeekBarSetListener {
        void onSeekBarProgress(View view, int index, int seekProgress);
    }

    /**
     * checked is the switch state after the click has already toggled it.
     */
    public interface  onSwitchButtonSetListener{
        void onSwitchButton(View view, int index, boolean checked);
    }

    public interface onDevcieSelectedButtonSetListener{
        void onDevcieSelectButton(View view, int index, boolean Selected);
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            //在这里需要初始化itemview，所有创建一个itemview的变量
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.swipedevice, parent, false);
            // The inflate call passes false for attaching because RecyclerView adds the row view
            // to the parent itself.
            return new DeviceViewHolder(view);
    }

    private void setViewGroupEnable(ViewGroup viewGroup, int viewindex) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setEnabled(false);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        wledDevice wleddeviceModel = this.wleddeviceModels.get(position);       //获取index对应的值
        // Holders are reused for different positions, so each handler is attached only once per
        // holder, guarded by its flag. It looks up the position through getAdapterPosition when
        // the event fires instead of capturing the position argument, which would go stale after
        // recycling.
        if (!holder.bSeekSet){
            holder.bSeekSet = true;
            holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    int pos = holder.getAdapterPosition();
                    // refreshIteminfo calls setProgress while binding, which fires
                    // onProgressChanged with fromUser false. The fromUser check keeps a rebind
                    // from echoing the stored brightness back to the listener. NO_POSITION occurs
                    // for a row that was removed but is still on screen.
                    if (onSeekBarSetListener != null && fromUser && pos != RecyclerView.NO_POSITION){
                        onSeekBarSetListener.onSeekBarProgress(seekBar, pos, progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        if (!holder.bEditorSet) {
            holder.bEditorSet = true;
            //如果onEditorMenuListener不为空，那就将编辑菜单点击的事件告知监听器
            holder.editorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (onEditorMenuListener != null && pos != RecyclerView.NO_POSITION) {
                        onEditorMenuListener.onEditorMenuClick(v, pos);
                    }
                }
            });
        }

        if (!holder.bDeleteSet) {
            holder.bDeleteSet = true;
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (onDeleteMenuListener != null && pos != RecyclerView.NO_POSITION) {
                        onDeleteMenuListener.onDeleteMenuClick(v, pos);
                    }
                }
            });
        }

        if (!holder.bSwitchSet) {
            holder.bSwitchSet = true;
            // A click listener is used instead of a checked-change listener, so the setChecked
            // calls made while binding never reach the callback. Only a real tap does.
            holder.SwitchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (onSwitchButtonSetListener != null && pos != RecyclerView.NO_POSITION){
                        // The cast holds because this listener is only ever set on SwitchButton,
                        // which is a Switch.
                        Switch swbutton = (Switch)v;
                        onSwitchButtonSetListener.onSwitchButton(v, pos, swbutton.isChecked());
                    }
                }
            });
        }

        if (!holder.bCheckboxSet) {
            holder.bCheckboxSet = true;
            holder.device_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (onDevcieSelectedButtonSetListener != null && pos != RecyclerView.NO_POSITION){
                        onDevcieSelectedButtonSetListener.onDevcieSelectButton(v, pos, holder.device_selected.isChecked());
                    }
                }
            });
        }
        // This runs on every bind, including rebinds of a holder whose listeners are already set,
        // so the views always show the device now at this position.
        holder.refreshIteminfo(wleddeviceModel);
    }

    @Override
    public int getItemCount() {
        return wleddeviceModels.size();
    }

    /**
     * Holds the row's views, taken from the generated binding, plus per-holder flags recording
     * which listeners have already been attached.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        private SwipedeviceBinding swipedeviceBinding;
        private SeekBar seekBar;
        private TextView editorButton;
        private TextView deleteButton;
        private Switch SwitchButton;
        private CheckBox device_selected;

        /**
         * These flags start false for a new holder, become true on its first bind and are never
         * reset, so recycling never stacks duplicate listeners.
         */
        private boolean bSeekSet = false;
        private boolean bEditorSet = false;
        private boolean bDeleteSet = false;
        private boolean bSwitchSet = false;
        private boolean bCheckboxSet = false;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            swipedeviceBinding = SwipedeviceBinding.bind(itemView);

            seekBar = swipedeviceBinding.brightnessSeekbar;
            editorButton = swipedeviceBinding.menuEditor;
            deleteButton = swipedeviceBinding.menuDel;
            SwitchButton = swipedeviceBinding.powerStatusSwitch;
            device_selected = swipedeviceBinding.deviceWorkCombin;

            // On ACTION_DOWN the slider asks its parent not to intercept the touch, so a
            // horizontal drag is not taken over by the scrolling or swiping parent. UP and CANCEL
            // hand control back to the parent. Returning false lets the SeekBar still process the
            // touch itself.
            seekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    return false;
                }
            });
        }

        /**
         * Both branches write the same values; isRuning only decides whether the controls are
         * enabled. A stopped device still shows its stored name, brightness, power and selection,
         * but the editor, slider, switch and checkbox cannot be used. The host name and IP views
         * and the delete entry are never disabled here.
         */
        public void refreshIteminfo(wledDevice wleddeviceModel)
        {
            if (wleddeviceModel.isRuning){
                swipedeviceBinding.menuEditor.setEnabled(true);
                swipedeviceBinding.deviceNameTextView.setText(wleddeviceModel.DevcieName);
                swipedeviceBinding.deviceNameTextView.setEnabled(true);
                swipedeviceBinding.deviceHostNameTextView.setText(wleddeviceModel.DeviceHostName);
                swipedeviceBinding.devcieHostIPTextView.setText(wleddeviceModel.DeviceHostIP);
                swipedeviceBinding.deviceWorkCombin.setChecked(wleddeviceModel.bDevcieSelected);
                swipedeviceBinding.deviceWorkCombin.setEnabled(true);
                swipedeviceBinding.brightnessSeekbar.setProgress(wleddeviceModel.Device_Brightness);
                swipedeviceBinding.brightnessSeekbar.setEnabled(true);
                swipedeviceBinding.powerStatusSwitch.setChecked(wleddeviceModel.Device_poweron);
                swipedeviceBinding.powerStatusSwitch.setEnabled(true);
            }
            else
            {
                swipedeviceBinding.menuEditor.setEnabled(false);
                swipedeviceBinding.deviceNameTextView.setText(wleddeviceModel.DevcieName);
                swipedeviceBinding.deviceNameTextView.setEnabled(false);
                swipedeviceBinding.deviceHostNameTextView.setText(wleddeviceModel.DeviceHostName);
                swipedeviceBinding.devcieHostIPTextView.setText(wleddeviceModel.DeviceHostIP);
                swipedeviceBinding.deviceWorkCombin.setChecked(wleddeviceModel.bDevcieSelected);
                swipedeviceBinding.deviceWorkCombin.setEnabled(false);
                swipedeviceBinding.brightnessSeekbar.setProgress(wleddeviceModel.Device_Brightness);
                swipedeviceBinding.brightnessSeekbar.setEnabled(false);
                swipedeviceBinding.powerStatusSwitch.setChecked(wleddeviceModel.Device_poweron);
                swipedeviceBinding.powerStatusSwitch.setEnabled(false);
            }
        }
    }

    public void setOnDeleteMenuListener (OnDeleteMenuListener listener)
    {
        // The setters only store the reference. Because the row handlers read these fields when an
        // event fires, replacing a listener needs no rebind.
        this.onDeleteMenuListener = listener;
    }

    public void setOnDevcieSelectedButtonSetListener(onDevcieSelectedButtonSetListener listener){
        this.onDevcieSelectedButtonSetListener = listener;
    }

    public void setOnEditorMenuListener (OnEditorMenuListener listener)
    {
        this.onEditorMenuListener = listener;
    }

    public void setOnSeekBarSetListener(OnSeekBarSetListener listener)
    {
        this.onSeekBarSetListener = listener;
    }

    public void setOnSwitchListener(onSwitchButtonSetListener listener)
    {
        this.onSwitchButtonSetListener = listener;
    }
}
