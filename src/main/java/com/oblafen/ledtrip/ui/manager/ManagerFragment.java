/*
 * Shows the device management screen, swapping one panel at a time inside a single FrameLayout: a
 * no-device panel with a button that opens discovery, the device list, or an edit panel for one
 * device. The host activity implements OnWledDisconverListener and gives access to the service
 * instance holding the device list. onCreateView chooses the first panel from the service's
 * current list and records the choice in bNeedSwitch. callobserlivedata then ties the service's
 * LiveData to the view's lifecycle, so a new list can replace the no-device panel. Adapter
 * callbacks carry a row position, which indexes total_devicelist, and pass each change on to the
 * service. The top menu opens discovery, exits, or shows the about and privacy dialogs.
 */
package com.oblafen.ledtrip.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.oblafen.ledtrip.MainActivity;
import com.oblafen.ledtrip.R;
import com.oblafen.ledtrip.adapter.WleddevicelistAdapter;
import com.oblafen.ledtrip.channel.OnWledDisconverListener;
import com.oblafen.ledtrip.databinding.DevicesettingBinding;
import com.oblafen.ledtrip.databinding.FragmentManagerBinding;
import com.oblafen.ledtrip.databinding.FragmentNodeviceBinding;
import com.oblafen.ledtrip.databinding.FragmentemptyBinding;
import com.oblafen.ledtrip.dbmodel.wledDevice;
import com.oblafen.ledtrip.ui.effi.EffiLayoutmanager;

import java.util.List;

public class ManagerFragment extends Fragment implements MenuProvider, WleddevicelistAdapter.onDevcieSelectedButtonSetListener, MainActivity.ObserInterface, WleddevicelistAdapter.OnSeekBarSetListener,WleddevicelistAdapter.OnEditorMenuListener,WleddevicelistAdapter.OnDeleteMenuListener

,WleddevicelistAdapter.onSwitchButtonSetListener{

    private  FragmentemptyBinding layoutBingding;
    private FragmentManagerBinding managerBinding;
    private FragmentNodeviceBinding nodeviceBinding;

    private DevicesettingBinding devicesettingBinding;
    private  WleddevicelistAdapter adapter;
    private EffiLayoutmanager devicelayoutmanager = null;
    private List<wledDevice> total_devicelist;
    private OnWledDisconverListener disconverListener;
    private  FrameLayout managerlayout;

    /**
     * True when the view started with no service, a null list or an empty list; refresh_devcieList
     * then swaps in the device list once a non-empty one arrives. It is never reset afterwards, so
     * each later non-empty list rebuilds the adapter.
     */
    private boolean bNeedSwitch = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the service is not bound yet there is no list to show, so the no-device panel is
        // used.
        if(disconverListener.onGetServiceInst() == null){
            bNeedSwitch = true;
        }
        else{
            total_devicelist = disconverListener.onGetServiceInst().getTotal_devicelist();
            if(total_devicelist == null){
                bNeedSwitch = true;
            }
            else if(total_devicelist.isEmpty()){
                bNeedSwitch = true;
            }
            else{
                bNeedSwitch = false;
            }
        }
        layoutBingding=FragmentemptyBinding.inflate(inflater, container, false);
        // The edit panel is inflated once per view and reused by each onEditorMenuClick.
        devicesettingBinding = DevicesettingBinding.inflate(inflater, container, false);
        managerlayout = layoutBingding.framelayout;
        // The frame holds exactly one panel, so it is emptied before the first one is added.
        managerlayout.removeAllViews();

        if(bNeedSwitch){
            nodeviceBinding = FragmentNodeviceBinding.inflate(inflater, container, false);
            nodeviceBinding.findMyDeviceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launch_device_disconvery();
                }
            });
            managerlayout.addView(nodeviceBinding.getRoot());
            // The list binding is inflated in this path too, because refresh_devcieList later
            // calls repaint_deviceList, which needs it.
            managerBinding = FragmentManagerBinding.inflate(inflater, container, false);
        }
        else {
            // A no-device view from an earlier view of this fragment still sits in that view.
            nodeviceBinding = null;
            managerBinding = FragmentManagerBinding.inflate(inflater, container, false);
            //设备列表界面Adapter
            repaint_deviceList();
        }
        return layoutBingding.getRoot();
    }

    /**
     * Builds a new adapter over the current total_devicelist, registers this fragment for all five
     * adapter callbacks and adds the list panel. Callers empty managerlayout first, since adding a
     * view that already has a parent throws IllegalStateException.
     */
    private void repaint_deviceList(){
        adapter = new WleddevicelistAdapter(total_devicelist);
        adapter.setOnEditorMenuListener(this);
        adapter.setOnDeleteMenuListener(this);
        adapter.setOnSeekBarSetListener(this);
        adapter.setOnSwitchListener(this);
        adapter.setOnDevcieSelectedButtonSetListener(this);
        managerBinding.wleddevicelistview.setLayoutManager(new LinearLayoutManager(getContext()));
        managerBinding.wleddevicelistview.setAdapter(adapter);
        managerlayout.addView(managerBinding.getRoot());
    }

    private void reload_deviceinfo()
    {
        // Called after an edit, a cancel or a delete; the list's current size decides whether the
        // list panel or the no-device panel comes back.
        if(total_devicelist.size() > 0) {
            managerlayout.removeAllViews();
            repaint_deviceList();
        }
        else
        {
                managerlayout.removeAllViews();
                // Inflated only when needed, because a view that started with devices has none.
                if(nodeviceBinding == null){
                    nodeviceBinding = FragmentNodeviceBinding.inflate(LayoutInflater.from(managerlayout.getContext()), managerlayout, false);
                }
                nodeviceBinding.findMyDeviceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        launch_device_disconvery();
                    }
                });
                managerlayout.addView(nodeviceBinding.getRoot());
        }
    }

    /**
     * Example: with bNeedSwitch true, a list of two devices replaces the no-device panel and is
     * stored, while an empty list is ignored and the panel stays. With bNeedSwitch false, only the
     * field is replaced and the panel is left as it is.
     */
    private void refresh_devcieList(List<wledDevice> total_devicelist)
    {
        if(bNeedSwitch){
            if(total_devicelist.size() > 0){
                this.managerlayout.removeAllViews();
                this.total_devicelist = total_devicelist;
                this.repaint_deviceList();
            }
        }else{
            this.total_devicelist = total_devicelist;
        }
    }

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
        // Registers this fragment with the host on each start, so the host can call
        // callobserlivedata once the service connects.
        disconverListener.onRegisterCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        managerBinding = null;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireActivity().addMenuProvider(this, getViewLifecycleOwner());
        // A view created after the service connected observes it here; before that,
        // onServiceConnected calls callobserlivedata.
        if(disconverListener.onGetServiceInst() != null) callobserlivedata();
    }
    //顶部自定义ActionBar
    @Override
    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.top_action_bar, menu);
    }
    private void launch_device_disconvery()
    {
        Navigation.findNavController(getView()).navigate(R.id.navigation_2_disconverydevice);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        // Add and exit report the item as handled; about and privacy show their dialogs but return
        // false.
        if (menuItem.getItemId() == R.id.deviceadd) {
            launch_device_disconvery();
            return true;
        }
        else if(menuItem.getItemId() == R.id.appexit)
        {
            disconverListener.onfinishApplication();
            return true;
        }
        else if(menuItem.getItemId() == R.id.about_app)
        {
            show_about_dialog();
            return false;
        }
        else if(menuItem.getItemId() == R.id.user_user_PrivacyPolicy)
        {
            show_privacypolicy();
            return false;
        }
        return false;
    }
    void show_about_dialog()
    {
        View dialogview = LayoutInflater.from(getContext()).inflate(R.layout.about, null);
        AlertDialog.Builder aboutbuilder = new AlertDialog.Builder(getContext());
        aboutbuilder.setTitle("软件信息");
        aboutbuilder.setView(dialogview);
        aboutbuilder.setCancelable(false);
        Button button = dialogview.findViewById(R.id.about_close_btn);
        TextView icplink = dialogview.findViewById(R.id.icp_linkstring);
        SpannableString spannableString = new SpannableString(getString(R.string.icpinfo));
        // The span covers the whole string, so any tap on the text opens the page through an
        // ACTION_VIEW intent.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                 Uri uri = Uri.parse("https://beian.miit.gov.cn/#/Integrated/index");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the accept-button color, underlined.
                ds.setColor(ContextCompat.getColor(dialogview.getContext(), R.color.accept_button_background));
                ds.setUnderlineText(true);
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        icplink.setText(spannableString);
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan.
        icplink.setMovementMethod(LinkMovementMethod.getInstance());
        AlertDialog aboutdialog = aboutbuilder.create();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aboutdialog.dismiss();
            }
        });
        aboutdialog.show();
    }
    void show_privacypolicy()
    {
        View dialogview = LayoutInflater.from(getContext()).inflate(R.layout.privacypolicy, null);
        AlertDialog.Builder mPrivacyPolicybuilder = new AlertDialog.Builder(getContext());
        mPrivacyPolicybuilder.setTitle("隐私协议");
        mPrivacyPolicybuilder.setView(dialogview);
        mPrivacyPolicybuilder.setCancelable(false);
        Button button = dialogview.findViewById(R.id.button_close);
        AlertDialog privacypolicydialog = mPrivacyPolicybuilder.create();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacypolicydialog.dismiss();
            }
        });
        privacypolicydialog.show();
    }
    @Override
    public void callobserlivedata()
    {
        // getViewLifecycleOwner throws when there is no view, so a call without a view observes
        // nothing; observers bound to it are removed when the view is destroyed.
        if(getView() != null){
            this.disconverListener.onGetServiceInst().getDevicelist().observe(getViewLifecycleOwner(),
                    (list) -> refresh_devcieList(list));
            // The update's value is ignored; it only redraws the rows, and only when the list
            // panel has an adapter.
            this.disconverListener.onGetServiceInst().getDeviceupdate().observe(getViewLifecycleOwner(),
                    (list) -> { if (adapter != null) adapter.notifyDataSetChanged(); });
        }
    }

    @Override
    public void onEditorMenuClick(View v,int entry) {
        // The edit panel takes the place of the list until cancel or confirm calls
        // reload_deviceinfo.
        managerlayout.removeAllViews();
        managerlayout.addView(devicesettingBinding.getRoot());
        wledDevice editor_Device = total_devicelist.get(entry);
        EditText NameEditor = devicesettingBinding.deviceNameEditor;
        Button cancelButton = devicesettingBinding.cancelButton;
        Button confirmButton = devicesettingBinding.confirmButton;
        NameEditor.setText(editor_Device.DevcieName);
        SeekBar rfpowerbar = devicesettingBinding.deviceRfpower;
        // The seek bar works in half units: a power of 8.5 gives progress 17, and confirm turns 17
        // back into 8.5.
        int percent = (int)Math.floor(editor_Device.Device_rfpower*2);
        rfpowerbar.setProgress(percent);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the fields on screen; the device object has not been changed
                // yet.
                reload_deviceinfo();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm writes the name and power into the shared device object itself, then
                // passes it to the service.
                editor_Device.DevcieName = NameEditor.getText().toString();
                double percent = rfpowerbar.getProgress();
                editor_Device.Device_rfpower = percent/2;
                disconverListener.onGetServiceInst().set_device_rfpower(editor_Device);
                reload_deviceinfo();

            }
        });
    }

    @Override
    public void onDeleteMenuClick(View v,int entry) {
        // entry is the row position, so it must match an index in total_devicelist.
        wledDevice delete_devcie = total_devicelist.get(entry);
        disconverListener.onGetServiceInst().remove_device(delete_devcie);
        // Redraws from the list's size; an empty list brings back the no-device panel.
        reload_deviceinfo();
    }

    @Override
    public void onSeekBarProgress(View v, int entry, int brightness) {
        wledDevice brightness_devcie = total_devicelist.get(entry);
        // The brightness value from the adapter is passed to the service unchanged.
        disconverListener.onGetServiceInst().setBrightness(brightness_devcie, brightness);
    }

    @Override
    public void onSwitchButton(View v, int entry, boolean state) {
        wledDevice setpowerdevice = total_devicelist.get(entry);
        disconverListener.onGetServiceInst().setDevice_powerstate(setpowerdevice,state);
    }

    @Override
    public void onDevcieSelectButton(View v, int entry, boolean state) {
        wledDevice selectDevice = total_devicelist.get(entry);
        // Selection is only marked on the device object; nothing is sent to the service here.
        selectDevice.bDevcieSelected = state;
    }
}
