/*
 * Runs a ten-second scan for lights behind a progress dialog the user cannot close, then reports
 * how many were found and goes back to the previous screen. The host activity supplies the scan
 * through OnWledDisconverListener, captured in onAttach. onCreateView starts the scan, builds the
 * dialog and runs the countdown runnable, which re-posts itself on the Handler once per second and
 * shares the scantimerout counter with the percentage text. On its last run it stops the scan,
 * closes the dialog, shows a toast and navigates up; onDestroy ends whatever is still pending.
 */
package com.oblafen.ledtrip.ui.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.oblafen.ledtrip.channel.OnWledDisconverListener;
import com.oblafen.ledtrip.databinding.FrammentDisconverydeviceBinding;
import com.oblafen.ledtrip.databinding.ProcessFinddeviceBinding;

public class DisconverDeviceFragment extends Fragment {

    private FrammentDisconverydeviceBinding disconverDeviceBinding;
    private ProcessFinddeviceBinding finddeviceBinding;
    private OnWledDisconverListener disconverListener;

    /**
     * Seconds left in the scan; the shown percentage is (10 - scantimerout) * 10, so this 10 and
     * the 10 in the format string must change together.
     */
    private int scantimerout =10;
    private int deviceNumber =0;

    private Handler updateuihandler = new Handler();
    // Counts down the scan once per second, then stops it and reports the result
    private Runnable devicefindrunable = new Runnable() {
        @Override
        public void run() {
        // Trace: the first run takes 10 to 9 and shows 10%, the tenth takes 1 to 0 and shows 100%,
        // and the eleventh, about ten seconds in, takes the else branch.
        if(scantimerout > 0)
        {
            scantimerout--;
            // The next tick is scheduled before the text update is queued, so tick spacing does
            // not depend on the UI work.
            updateuihandler.postDelayed(this,1000);
            updateuihandler.post(new Runnable() {
                @Override
                public void run() {
                    finddeviceBinding.textView.setText(String.format("正在查找炫彩灯%d%%",(10-scantimerout)*10));
                }
            });
        }
        else
        {
            updateuihandler.post(new Runnable() {
                @Override
                public void run() {
                    // The count returned when the scan stops picks the message; zero gives the
                    // not-found toast.
                    deviceNumber = disconverListener.onStopScanWledDevice();
                    alertDialog.cancel();
                    if(deviceNumber != 0)
                    {
                        Toast toast = Toast.makeText(getContext(), String.format("找到%d个新的炫彩灯!",deviceNumber), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                        else
                    {
                        Toast toast = Toast.makeText(getContext(), "没有找到新的炫彩灯！", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    Navigation.findNavController(getView()).navigateUp();
                }
            });
        }
        }
    };
    AlertDialog alertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        disconverDeviceBinding = FrammentDisconverydeviceBinding.inflate(inflater, container, false);
        // This layout is the dialog's content, not the fragment's view, so it is inflated on its
        // own.
        finddeviceBinding = ProcessFinddeviceBinding.inflate(inflater, container, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(finddeviceBinding.getRoot());
        // The scan starts before the dialog and the countdown exist. The countdown's last run stops
        // it, or onDestroy if the screen goes first.
        disconverListener.onStartScanWledDevice();
        alertDialog =builder.create();
        // With cancel disabled, only the countdown's last run or onDestroy closes the dialog.
        alertDialog.setCancelable(false);
        // Calling run directly does the first tick at once and schedules the rest.
        devicefindrunable.run();
        alertDialog.show();

        return disconverDeviceBinding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnWledDisconverListener) {
            disconverListener = (OnWledDisconverListener) context;
        } else {
            // A host that does not implement the listener fails here, with the context's text as
            // the message.
            throw new RuntimeException(context.toString());
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown, its dialog and the scan end with this screen, so no run reaches it later.
        updateuihandler.removeCallbacksAndMessages(null);
        alertDialog.dismiss();
        disconverListener.onStopScanWledDevice();
        disconverDeviceBinding = null;
    }
}
