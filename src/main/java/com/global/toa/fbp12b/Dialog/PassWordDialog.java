/*
 * A password-style dialog whose Sure button sends a device-name command built from the typed text.
 * It uses BaseDialogFragment with the dialog_pass_word layout at half the display width and 40% of
 * its height. Cancel dismisses the dialog. Sure reads the edit field and, when the text is not
 * empty, starts a thread that waits one second, then queues the command on the TCP connection and
 * dismisses. DialogManager stores pos through setPosition.
 */
package com.global.toa.fbp12b.Dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.global.toa.fbp12b.R;
import com.global.toa.fbp12b.VDebug;
import com.global.toa.fbp12b.controls.ScaleTextView;
import com.global.toa.fbp12b.utils.SendCommand;
import com.global.toa.fbp12b.utils.TcpConn;
import com.global.toa.fbp12b.view.ScaleEditTextView;

public class PassWordDialog extends BaseDialogFragment {


    private int mPos;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after BaseDialogFragment.onCreateView has inflated the layout, so the view
        // passed in holds the buttons and the edit field.
        findByID(view);
    }

    public void setPosition(int pos){
        mPos=pos;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void findByID(View v){

        ScaleTextView stCancel = (ScaleTextView) v.findViewById(R.id.st_cancel);
        stCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ScaleTextView stSure = (ScaleTextView) v.findViewById(R.id.st_sure);

        final ScaleEditTextView metLock = (ScaleEditTextView) v.findViewById(R.id.et_lock);
        stSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VDebug.println("stSure.setOnClickListener");
                // The text is read on the UI thread when Sure is tapped and captured for the
                // worker; each tap with text starts a separate thread, which sends its own
                // command.
                String mDeviceName = metLock.getText().toString();
                if(mDeviceName!=null&&!TextUtils.isEmpty(mDeviceName)){
                    VDebug.println("onResetDeviceNameEvenet");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            VDebug.println("准备发送更改设备名称l数据");
                            try {
                                Thread.sleep(1000);
                                // getBytes uses the platform default charset to turn the typed
                                // name into the payload passed to SendCommand.
                                byte[] mData = SendCommand.RESET_Device_Name(mDeviceName.getBytes());
                                TcpConn.getInstance().notifySendThread(mData);
                                dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });
    }

    @Override
    public int getViewId() {
        return R.layout.dialog_pass_word;
    }

    @Override
    public float getCustomHeight() {
        // initDisplay multiplies these fractions by the display size: 0.4 of a 1080-pixel height
        // gives a 432-pixel-high window.
        return 0.4f;
    }

    @Override
    public float getCustomWidth() {
        return 0.5f;
    }
}
