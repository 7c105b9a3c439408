/*
 * Wires the lower-right control buttons of an activity to the shared Channel singleton and, when
 * DataStatic.IS_CONNECT is true, to commands queued on TcpConn. The invert and all-bypass buttons
 * follow one pattern: offline they flip a Channel flag, repaint themselves and post a message to
 * MainActivity.updateHandler; online they only queue a command built from the current flag. The
 * password and lock buttons share one dialog, told apart by two boolean fields, and the four-digit
 * PIN is kept in the "data" preferences file and copied into DataStatic.pin. A lock_layout overlay
 * is shown on lock and hidden again by a correct PIN in a separate unlock dialog.
 */
package com.obdemex.williamxia.fbp12b.View_Control;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.williamxia.williampack.utils.qDebug;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.obdemex.williamxia.fbp12b.Dialog.LoadDialog;
import com.obdemex.williamxia.fbp12b.Dialog.SaveDialog;
import com.obdemex.williamxia.fbp12b.MainActivity;
import com.obdemex.williamxia.fbp12b.R;
import com.obdemex.williamxia.fbp12b.domain.Channel;
import com.obdemex.williamxia.fbp12b.utils.DataStatic;
import com.obdemex.williamxia.fbp12b.utils.SendCommand;
import com.obdemex.williamxia.fbp12b.utils.TcpConn;

import java.util.Arrays;

public class RightBottomBottonView {
    private Context context;
    private Activity activity;

    private Button btn_lock;
    private Button btn_password;
    private Button btn_invert;
    private Button btn_eq_flat;
    private Button btn_all_bypass;
    private Button bt_load;
    private Button bt_save;
    /**
     * Replaced by the "data" preferences inside the dialog handlers before each read, so the PIN
     * is always looked up there and not in the default preferences set in findview().
     */
    private SharedPreferences passwordPref;
    private EditText edt_inPassword;
    /**
     * Select the branch of the shared OK handler in showDialogPassword(): isClickPassword is
     * tested first, so it wins when both are set, and each is cleared at the end of its branch
     * unless that branch returns early.
     */
    private boolean isClickLock;
    private boolean isClickPassword;
    /**
     * Overlay from R.id.lock_layout; made visible by a successful lock and by the flat-EQ OK
     * button, and its click listener opens the unlock dialog.
     */
    private View lockLayout;
    /**
     * Digits accepted so far by the PIN validation loop; reset to empty on every attempt and then
     * handed to str2byte().
     */
    private String StrPin = "";

    /**
     * Leaves every field null or false, so setview() and the dialogs must not be used on an
     * instance built this way.
     */
    public RightBottomBottonView() {
    }

    public RightBottomBottonView(Context context,Activity activity) {
        this.activity = activity;
        this.context = context;

        // findview() has to run first because it fills the fields that setview() reads; setview()
        // then hides the overlay and syncs the button images with Channel.
        findview();
        setview();
    }

    private void findview() {
        passwordPref = PreferenceManager.getDefaultSharedPreferences(context);
        lockLayout = activity.findViewById(R.id.lock_layout);
        lockLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay stays up while the PIN is asked for; only a correct PIN hides it.
                showDialogUnlock();
            }
        });
        btn_invert = (Button) activity.findViewById(R.id.btn_invert);
        btn_eq_flat = (Button) activity.findViewById(R.id.btn_eq_flat);
        btn_all_bypass = (Button) activity.findViewById(R.id.btn_all_bypass);
        bt_load = (Button) activity.findViewById(R.id.bt_load);
        bt_save = (Button) activity.findViewById(R.id.bt_save);
        btn_password = (Button) activity.findViewById(R.id.btn_password);
        btn_lock = (Button) activity.findViewById(R.id.btn_lock);
        btn_password.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClickLock is not cleared here; it does not matter, because the OK handler
                // tests isClickPassword first.
                isClickPassword = true;
                showDialogPassword();
            }
        });
        btn_lock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A password dialog closed without OK left isClickPassword set; OK here locks.
                isClickPassword = false;
                isClickLock = true;
                showDialogPassword();
            }
        });

        btn_all_bypass.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the local Channel flag holds the state, so it is flipped and the image
                // redrawn here: eqoff while allbypass is true, eqon while it is false.
                if (!DataStatic.IS_CONNECT){
                    Channel.getInstance().allbypass = !Channel.getInstance().allbypass;
                    if (Channel.getInstance().allbypass) {
                        btn_all_bypass.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
                    }else {
                        btn_all_bypass.setBackground(context.getResources().getDrawable(R.mipmap.eqon));
                    }
                    // Message 3 is posted only after the flag has been flipped, so the handler
                    // sees the new value.
                    MainActivity.updateHandler.sendEmptyMessage(3);
                }else {
                    // Online, neither the flag nor the image changes here; allbypass true queues
                    // allbypass(0), false queues allbypass(1).
                    if (Channel.getInstance().allbypass) {
                        TcpConn.getInstance().notifySendThread(SendCommand.allbypass(0));
                    }else {
                        TcpConn.getInstance().notifySendThread(SendCommand.allbypass(1));
                    }
                }
            }
        });
        bt_load.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new LoadDialog or SaveDialog is built on every click, both with the same 0.8
                // and 0.8 arguments.
                LoadDialog loadDialog = new LoadDialog(context,activity,0.8,0.8);
                loadDialog.show();
            }
        });
        bt_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveDialog saveDialog = new SaveDialog(context,activity,0.8,0.8);
                saveDialog.show();
            }
        });
        btn_eq_flat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button shows eqoff while the confirmation dialog is open; Cancel, or OK
                // while offline, puts eqon back, while OK online leaves eqoff.
                btn_eq_flat.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
                showFlatEQDialog();
            }
        });
        btn_invert.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same offline/online split as all bypass: offline flips Channel.Invert and
                // repaints, online queues Invert(0) when Invert is true and Invert(1) when false.
                if (!DataStatic.IS_CONNECT){
                    Channel.getInstance().Invert = !Channel.getInstance().Invert;
                    if (Channel.getInstance().Invert) {
                        btn_invert.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
                    }else {
                        btn_invert.setBackground(context.getResources().getDrawable(R.mipmap.eqon));
                    }
                    MainActivity.updateHandler.sendEmptyMessage(3);
                }else {
                    if (Channel.getInstance().Invert) {
                        TcpConn.getInstance().notifySendThread(SendCommand.Invert(0));
                    }else {
                        TcpConn.getInstance().notifySendThread(SendCommand.Invert(1));
                    }
                }
            }
        });
    }

    /**
     * Can be called again to resync the images with Channel. It also hides the overlay and makes
     * it clickable, and within this class it is the only place that undoes setClickable(false)
     * from the flat-EQ dialog.
     */
    public void setview() {
        lockLayout.setClickable(true);
        lockLayout.setVisibility(View.INVISIBLE);
        // The flat-EQ button keeps no stored state, so it always starts on eqon.
        btn_eq_flat.setBackground(context.getResources().getDrawable(R.mipmap.eqon));
        if (Channel.getInstance().allbypass) {
            btn_all_bypass.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
        }else {
            btn_all_bypass.setBackground(context.getResources().getDrawable(R.mipmap.eqon));
        }
        if (Channel.getInstance().Invert) {
            btn_invert.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
        }else {
            btn_invert.setBackground(context.getResources().getDrawable(R.mipmap.eqon));
        }
    }

    /**
     * Serves both btn_password and btn_lock, with isClickPassword and isClickLock choosing the OK
     * branch. Cancel only dismisses and leaves both flags untouched.
     */
    public void showDialogPassword() {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
        dialogBuilder
                .withTitle(null)
                .withTitleColor("#FFFFFF")
                .withDividerColor("#11000000")
                .withMessage(null)
                .withMessageColor("#FFFFFFFF")
                .withDialogColor("#373737")
                .isCancelableOnTouchOutside(false)
                .withDuration(800)
                .withEffect(Effectstype.Fadein)
                .withButton1Text("cancel")
                .withButton2Text("ok")
                .setCustomView(R.layout.password_dialog,context)
                .setButton1Click(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                })
                .setButton2Click(new OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onClick(View v) {
                        // The EditText belongs to the password_dialog custom view and is looked up
                        // again on every OK press.
                        edt_inPassword = (EditText) dialogBuilder.findViewById(R.id.password_et_edit);
                        edt_inPassword.getShowSoftInputOnFocus();
                    // Change-password branch: only a valid four-digit entry dismisses the dialog;
                    // every rejection shows a toast and keeps it open.
                    if(isClickPassword){
                        if(TextUtils.isEmpty(edt_inPassword.getText())){
                            Toast.makeText(context, "Input cannot be empty!", Toast.LENGTH_SHORT).show();
                        }else{
                            String str = edt_inPassword.getText().toString();
                            // Exactly four characters are required, so both "123" and "12345" are
                            // rejected and the field cleared; the early return keeps
                            // isClickPassword set, so the next OK runs this branch again.
                            if(str.length()!= 4){
                                Toast.makeText(context, "The input can not exceed 4 numbers!", Toast.LENGTH_SHORT).show();
                                edt_inPassword.setText("");
                                return;
                            }
                            StrPin = "";
                            for(int i = 0; i < 4; i++){
                                // Each character must lie in '0'..'9'; for "12a4" the loop stops
                                // at index 2, and the partial "12" is thrown away because StrPin
                                // is reset on the next attempt.
                                if(str.charAt(i)<'0'||str.charAt(i)>'9'){
                                    Toast.makeText(context, "Only enter numbers!", Toast.LENGTH_SHORT).show();
                                    edt_inPassword.setText("");
                                    return;
                                }
                                StrPin += String.valueOf(str.charAt(i));
                            }
                            // DataStatic.pin is filled here, before DataStatic.putPin() is called
                            // below when connected.
                            str2byte(StrPin);
                            SharedPreferences mySharedPreferences = context.getSharedPreferences("data", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = mySharedPreferences.edit();//获取editor
                            // Saved as text under key "password" in the "data" file, the same
                            // place both unlock checks read from; commit() writes synchronously.
                            editor.putString("password", str);
                            editor.commit();//提交修改
                            if (DataStatic.IS_CONNECT) {
                                TcpConn tcpConn = TcpConn.getInstance();
                                tcpConn.notifySendThread(DataStatic.putPin());
                            }
                            dialogBuilder.dismiss();
                        }
                        isClickPassword = false;
                    }else if(isClickLock){
                        if(TextUtils.isEmpty(edt_inPassword.getText())){
                            Toast.makeText(context, "Input cannot be empty!", Toast.LENGTH_SHORT).show();
                            dialogBuilder.dismiss();
                        }else{
                            passwordPref= context.getSharedPreferences("data", Activity.MODE_PRIVATE);
                            String str = edt_inPassword.getText().toString();
                            if(passwordPref.getString("password","").equals(str)){
                                lockLayout.setVisibility(View.VISIBLE);
                                dialogBuilder.dismiss();
                                if (DataStatic.IS_CONNECT) {
                                    TcpConn tcpConn = TcpConn.getInstance();
                                    tcpConn.notifySendThread(DataStatic.lock());
                                }
                            }else{
                                Toast.makeText(context, "The password you typed is incorrect.", Toast.LENGTH_SHORT).show();
                                dialogBuilder.dismiss();
                            }
                        }
                        isClickLock = false;
                    }
                    }
                })
                .show();
    }

    /**
     * Fills all of DataStatic.pin with 0x20, then writes the numeric value of each of the first
     * four digits, not its character code: "0427" gives 0, 4, 2, 7. The input must hold at least
     * four digit characters, or substring or Byte.parseByte throws.
     */
    public void str2byte(String str){
        Arrays.fill(DataStatic.pin, (byte) 0x20);
        String strp0 = str.substring(0,1);
        String strp1 = str.substring(1,2);
        String strp2 = str.substring(2,3);
        String strp3 = str.substring(3,4);
        DataStatic.pin[0] = Byte.parseByte(strp0);
        DataStatic.pin[1] = Byte.parseByte(strp1);
        DataStatic.pin[2] = Byte.parseByte(strp2);
        DataStatic.pin[3] = Byte.parseByte(strp3);
        qDebug.qLog("write 密码pin");
    }

    /**
     * Has only an OK button and ignores touches outside. Empty input keeps the dialog open with
     * the overlay still up.
     */
    public void showDialogUnlock(){
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
        dialogBuilder
                .withTitle(null)
                .withTitleColor("#FFFFFF")
                .withDividerColor("#11000000")
                .withMessage(null)
                .withMessageColor("#FFFFFFFF")
                .withDialogColor("#373737")
                .isCancelableOnTouchOutside(false)
                .withDuration(800)
                .withEffect(Effectstype.Fadein)
                .withButton2Text("ok")
                .setCustomView(R.layout.password_dialog,context)
                .setButton2Click(new OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onClick(View v) {
                        edt_inPassword = (EditText) dialogBuilder.findViewById(R.id.password_et_edit);
                        edt_inPassword.getShowSoftInputOnFocus();
                        if(TextUtils.isEmpty(edt_inPassword.getText())){
                            Toast.makeText(context, "Input cannot be empty!", Toast.LENGTH_SHORT).show();
                        }else{
                            passwordPref= context.getSharedPreferences("data", Activity.MODE_PRIVATE);
                            String str = edt_inPassword.getText().toString();
                            // A correct PIN hides the overlay; the unlock command is sent only
                            // when connected.
                            if(passwordPref.getString("password","").equals(str)){
                                lockLayout.setVisibility(View.INVISIBLE);
                                if (DataStatic.IS_CONNECT) {
                                    TcpConn tcpConn = TcpConn.getInstance();
                                    tcpConn.notifySendThread(DataStatic.unlock());
                                }
                                dialogBuilder.dismiss();
                            }else{
                                Toast.makeText(context, "The password you typed is incorrect.", Toast.LENGTH_SHORT).show();
                                // A wrong PIN keeps the overlay visible and closes the dialog, so
                                // another tap on the overlay is needed to try again.
                                lockLayout.setVisibility(View.VISIBLE);
                                dialogBuilder.dismiss();
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * Button1 is OK here, the reverse of the password dialog. Both OK paths leave the overlay
     * visible with clickability turned off.
     */
    public void showFlatEQDialog(){
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
        dialogBuilder
                .withTitle("Flat    EQ")
                .withTitleColor("#FFFFFF")
                .withDividerColor("#11000000")
                .withMessage(null)
                .withMessageColor("#FFFFFFFF")
                .withDialogColor("#373737")
                .withIcon(context.getResources().getDrawable(R.drawable.icon))
                .isCancelableOnTouchOutside(false)
                .withDuration(800)
                .withEffect(Effectstype.RotateLeft)
                .withButton1Text("OK")
                .withButton2Text("Cancel")
                .setCustomView(R.layout.custom_view,context)
                .setButton1Click(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Offline the reset happens locally: Channel.initEQ(), then message 9 to
                        // the update handler, then the button goes back to eqon.
                        if(!DataStatic.IS_CONNECT){
                            dialogBuilder.dismiss();
                            lockLayout.setVisibility(View.VISIBLE);
                            lockLayout.setClickable(false);
                            Channel.getInstance().initEQ();
                            MainActivity.updateHandler.sendEmptyMessage(9);
                            btn_eq_flat.setBackground(context.getResources().getDrawable(R.mipmap.eqon));
                        }else {
                            // Online only Reset() is queued; the button keeps eqoff and the
                            // overlay stays up, as nothing else in this class changes them.
                            TcpConn tcpConn = TcpConn.getInstance();
                            lockLayout.setVisibility(View.VISIBLE);
                            lockLayout.setClickable(false);
                            dialogBuilder.dismiss();
                            tcpConn.notifySendThread(SendCommand.Reset());
                        }
                    }
                })
                .setButton2Click(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Undoes the eqoff image that was set when btn_eq_flat was clicked.
                        btn_eq_flat.setBackground(context.getResources().getDrawable(R.mipmap.eqon));
                        dialogBuilder.dismiss();
                    }
                })
                .show();
    }

}
