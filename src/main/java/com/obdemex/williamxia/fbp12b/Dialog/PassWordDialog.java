/*
 * Dialog on the password layout, sized through the base-class fractions to half the screen width
 * and 40% of its height. Its cancel button closes it; its confirm button takes the edit field's
 * text, waits one second on a new thread, then sends it as a reset-device-name command through
 * TcpConn and closes. DialogManager creates one instance and passes its flag to setPosition.
 */
package com.obdemex.williamxia.fbp12b.Dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.obdemex.williamxia.fbp12b.R;
import com.obdemex.williamxia.fbp12b.VDebug;
import com.obdemex.williamxia.fbp12b.controls.ScaleTextView;
import com.obdemex.williamxia.fbp12b.utils.SendCommand;
import com.obdemex.williamxia.fbp12b.utils.TcpConn;
import com.obdemex.williamxia.fbp12b.view.ScaleEditTextView;

public class PassWordDialog extends BaseDialogFragment {
    private int mPos;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
       // Views are looked up here because the base onCreateView has already inflated the layout.
       findByID(view);
    }

    @Override
    public int getViewId() {
        return R.layout.dialog_pass_word;
    }

    @Override
    public float getCustomHeight() {
        // For a 1920-pixel-high display this gives a 768-pixel-high window.
        return 0.4f;
    }

    @Override
    public float getCustomWidth() {
        return 0.5f;
    }

    public void setPosition(int pos) {
        mPos = pos;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void  findByID(View view){
        ScaleTextView st_cancel = (ScaleTextView) view.findViewById(R.id.st_cancel);
        st_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ScaleTextView stSure = (ScaleTextView) view.findViewById(R.id.st_sure);
        final ScaleEditTextView etLock = (ScaleEditTextView) view.findViewById(R.id.et_lock);
        stSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VDebug.println("stSure.setOnClickListener");
                final String mDeviceName = etLock.getText().toString();
                // Empty input returns early, leaving the dialog open with nothing sent.
                if (mDeviceName == null || TextUtils.isEmpty(mDeviceName)) {
                    return;
                }
                VDebug.println("onResetDeviceNameEvenet");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        VDebug.println("准备发送更改设备名称l数据");
                        try {
                            Thread.sleep(1000);
                            // getBytes uses the platform default charset, so the bytes sent for
                            // non-ASCII text depend on it.
                            byte[] resetDeviceName = SendCommand.RESET_Device_Name(mDeviceName.getBytes());
                            TcpConn.getInstance().notifySendThread(resetDeviceName);
                            dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }

}
