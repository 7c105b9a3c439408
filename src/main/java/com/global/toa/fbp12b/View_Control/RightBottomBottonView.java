/*
 * Wires the activity's bottom-right buttons to the shared Channel model, the TCP send queue and
 * the password lock overlay. The constructor finds the views and attaches listeners, then setview
 * paints the button backgrounds from Channel. When DataStatic.IS_CONNECT is false, the bypass and
 * invert toggles change Channel themselves and ask MainActivity.updateHandler to refresh. When
 * connected, they only queue a command and leave Channel as it is. The password, lock and unlock
 * dialogs compare against the "password" entry in the "data" preferences, and the isClickPassword
 * and isClickLock flags decide which path the password dialog's OK button takes.
 */
package com.global.toa.fbp12b.View_Control;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.williamxia.williampack.utils.qDebug;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.global.toa.fbp12b.Dialog.LoadDialog;
import com.global.toa.fbp12b.Dialog.SaveDialog;
import com.global.toa.fbp12b.MainActivity;
import com.global.toa.fbp12b.R;
import com.global.toa.fbp12b.domain.Channel;
import com.global.toa.fbp12b.utils.DataStatic;
import com.global.toa.fbp12b.utils.SendCommand;
import com.global.toa.fbp12b.utils.TcpConn;

import java.util.Arrays;

public class RightBottomBottonView {
    private Context context;
    private Activity activity;
    private Button btn_password;
    private Button btn_lock;
    private Button btn_invert;
    private Button btn_eq_flat;
    private Button btn_all_bypass;
    /**
     * Set by the password button; while true, OK in showDialogPassword saves a new PIN instead of
     * checking one, and it is tested before isClickLock.
     */
    private boolean isClickPassword;
    /**
     * Starts as the default preferences, but every password check reassigns it to the "data" file
     * before reading, so only that file holds the stored password.
     */
    private SharedPreferences passwordPref;
    private View lockLayout;
    /**
     * Set by the lock button; OK in showDialogPassword checks the password and shows the overlay,
     * then clears this flag whatever the outcome.
     */
    private boolean isClickLock;
    private Button bt_load;
    private Button bt_save;

    /**
     * Leaves context, activity and every view null, so setview and the dialog methods can only run
     * on an instance built with the two-argument constructor.
     */
    public RightBottomBottonView() {
    }

    public RightBottomBottonView(Context context, Activity activity) {
        this.activity = activity;
        this.context = context;
        // findview must run before setview, because setview reads the buttons and overlay that
        // findview assigns.
        findview();
        setview();
    }

    private void findview() {
        passwordPref = PreferenceManager.getDefaultSharedPreferences(context);
        lockLayout = activity.findViewById(R.id.lock_layout);
        // The overlay stays up while the unlock dialog is open, and only a correct password
        // hides it.
        lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        btn_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClickLock is not cleared here; if both flags are set, the password branch is
                // taken first.
                isClickPassword = true;
                showDialogPassword();
            }
        });
        btn_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A password dialog closed without OK left isClickPassword set; OK here locks.
                isClickPassword = false;
                isClickLock = true;
                showDialogPassword();
            }
        });
        btn_all_bypass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, this flips Channel.allbypass and repaints at once. Connected, it sends
                // the opposite of the current value (allbypass true sends allbypass(0)) and does
                // not touch Channel or the background.
                if (!DataStatic.IS_CONNECT) {
                    Channel.getInstance().allbypass = !Channel.getInstance().allbypass;
                    if (Channel.getInstance().allbypass) {
                        // eqoff marks the engaged state and eqon the released one, matching
                        // setview.
                        btn_all_bypass.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
                    } else {
                        btn_all_bypass.setBackground(context.getResources().getDrawable(R.mipmap.eqon));
                    }
                    MainActivity.updateHandler.sendEmptyMessage(3);
                } else {
                    if (Channel.getInstance().allbypass)
                        TcpConn.getInstance().notifySendThread(SendCommand.allbypass(0));
                    else
                        TcpConn.getInstance().notifySendThread(SendCommand.allbypass(1));
                }
            }
        });
        bt_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoadDialog(context, activity, 0.8, 0.8).show();
            }
        });
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SaveDialog(context, activity, 0.8, 0.8).show();
            }
        });
        btn_eq_flat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays on eqoff while the dialog is open; Cancel and the offline OK
                // path put eqon back, and the connected OK path does not.
                btn_eq_flat.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
                showFlatEQDialog();
            }
        });
        btn_invert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as all-bypass: a local toggle plus handler message 3 when offline,
                // or only the opposite Invert command when connected.
                if (!DataStatic.IS_CONNECT) {
                    Channel.getInstance().Invert = !Channel.getInstance().Invert;
                    if (Channel.getInstance().Invert) {
                        btn_invert.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
                    } else {
                        btn_invert.setBackground(context.getResources().getDrawable(R.mipmap.eqon));
                    }
                    MainActivity.updateHandler.sendEmptyMessage(3);
                } else {
                    if (Channel.getInstance().Invert)
                        TcpConn.getInstance().notifySendThread(SendCommand.Invert(0));
                    else
                        TcpConn.getInstance().notifySendThread(SendCommand.Invert(1));
                }
            }
        });
    }

    /**
     * Can be called again to resync the buttons after Channel changes; each call also hides the
     * lock overlay.
     */
    public void setview() {
        // Restores the tap-to-unlock behaviour that showFlatEQDialog switches off.
        lockLayout.setClickable(true);
        lockLayout.setVisibility(View.INVISIBLE);
        btn_eq_flat.setBackground(context.getResources().getDrawable(R.mipmap.eqon));
        if (Channel.getInstance().allbypass) {
            btn_all_bypass.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
        } else {
            btn_all_bypass.setBackground(context.getResources().getDrawable(R.mipmap.eqon));
        }
        if (Channel.getInstance().Invert) {
            btn_invert.setBackground(context.getResources().getDrawable(R.drawable.eqoff));
        } else {
            btn_invert.setBackground(context.getResources().getDrawable(R.mipmap.eqon));
        }
    }

    /**
     * Reassigned from the current dialog's custom view in each OK handler before it is read.
     */
    private EditText edt_inPassword;
    /**
     * Rebuilt from empty, one checked digit at a time, on each accepted PIN entry.
     */
    private String StrPin = "";

    /**
     * Serves both setting a PIN and locking; which one runs is decided only when OK is pressed.
     * Cancel dismisses without clearing either flag.
     */
    public void showDialogPassword() {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);

        dialogBuilder.
                withTitle(null)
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
                .setCustomView(R.layout.password_dialog, context)
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();

                    }
                }).setButton2Click(new View.OnClickListener() {
            @RequiresApi(api = 21)
            @TargetApi(21)
            @Override
            public void onClick(View v) {
                edt_inPassword = (EditText) dialogBuilder.findViewById(R.id.password_et_edit);
                edt_inPassword.getShowSoftInputOnFocus();
                // A new PIN must be exactly four characters, each in 0x30..0x39 ('0'..'9'). For
                // "12a4", the check fails at i = 2 because 'a' is above 0x39, so the field is
                // cleared, the method returns, and the dialog stays open with isClickPassword
                // still true.
                if (isClickPassword) {
                    if (!TextUtils.isEmpty(edt_inPassword.getText())) {
                        String strs = edt_inPassword.getText().toString();
                        // Any length other than 4, shorter as well as longer, gets this toast;
                        // "123" clears the field and leaves the dialog open.
                        if (strs.length() == 4) {
                            StrPin = "";
                            for (int i = 0; i < 4; i++) {
                                if (strs.charAt(i) < 0x30 || strs.charAt(i) > 0x39) {
                                    Toast.makeText(context, "Only enter numbers!", Toast.LENGTH_SHORT).show();
                                    edt_inPassword.setText("");
                                    return;
                                }
                                StrPin += String.valueOf(strs.charAt(i));
                            }
                            // Fills DataStatic.pin before putPin() is called for the send, so the
                            // two stay in that order.
                            str2byte(StrPin);
                            // The lock and unlock paths compare typed text against this "password"
                            // entry; commit writes it synchronously before the dialog closes.
                            SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                            editor.putString("password", strs);
                            editor.commit();
                            if (DataStatic.IS_CONNECT)
                                TcpConn.getInstance().notifySendThread(DataStatic.putPin());
                            dialogBuilder.dismiss();
                        } else {
                            Toast.makeText(context, "The input can not exceed 4 numbers!", Toast.LENGTH_SHORT).show();
                            edt_inPassword.setText("");
                            return;
                        }
                    } else {
                        // The dialog stays open, but the flag below is still cleared, so a second
                        // OK on it takes the lock branch if isClickLock is set and otherwise does
                        // nothing.
                        Toast.makeText(context, "Input cannot be empty!", Toast.LENGTH_SHORT).show();
                    }
                    isClickPassword = false;
                } else if (isClickLock) {
                    if (!TextUtils.isEmpty(edt_inPassword.getText())) {
                        passwordPref = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                        String strs = edt_inPassword.getText().toString();
                        // With no PIN stored, the default "" never equals non-empty input, so
                        // locking fails until a PIN has been saved.
                        if (passwordPref.getString("password", "").equals(strs)) {
                            lockLayout.setVisibility(View.VISIBLE);
                            dialogBuilder.dismiss();
                            if (DataStatic.IS_CONNECT)
                                TcpConn.getInstance().notifySendThread(DataStatic.lock());
                        } else {
                            Toast.makeText(context, "The password you typed is incorrect.", Toast.LENGTH_SHORT).show();
                            dialogBuilder.dismiss();
                        }
                    } else {
                        Toast.makeText(context, "Input cannot be empty!", Toast.LENGTH_SHORT).show();
                        dialogBuilder.dismiss();
                    }
                    isClickLock = false;
                }


            }
        })
                .show();
    }

    /**
     * Expects at least four decimal digits, which the caller has already checked. Each pin byte
     * gets the digit's numeric value, not its character code: "1234" gives pin[0..3] = 1, 2, 3, 4,
     * and any bytes past index 3 keep the 0x20 fill.
     */
    public void str2byte(String str) {
        Arrays.fill(DataStatic.pin, (byte) 0x20);
        String strings = str.substring(0, 1);
        String strings1 = str.substring(1, 2);
        String strings2 = str.substring(2, 3);
        String strings3 = str.substring(3, 4);
        DataStatic.pin[0] = (byte) Integer.parseInt(strings);
        DataStatic.pin[1] = (byte) Integer.parseInt(strings1);
        DataStatic.pin[2] = (byte) Integer.parseInt(strings2);
        DataStatic.pin[3] = (byte) Integer.parseInt(strings3);
        qDebug.qLog("write 密码pin[i]");
    }

    /**
     * Offers only OK and cannot be cancelled by touching outside. Empty input keeps it open, and
     * only a correct password hides the overlay.
     */
    public void showDialogUnlock() {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);

        dialogBuilder.
                withTitle(null)
                .withTitleColor("#FFFFFF")
                .withDividerColor("#11000000")
                .withMessage(null)
                .withMessageColor("#FFFFFFFF")
                .withDialogColor("#373737")
                .isCancelableOnTouchOutside(false)
                .withDuration(800)
                .withEffect(Effectstype.Fadein)
                .withButton2Text("ok")
                .setCustomView(R.layout.password_dialog, context)
                .setButton2Click(new View.OnClickListener() {
                    @RequiresApi(api = 21)
                    @TargetApi(21)
                    @Override
                    public void onClick(View v) {
                        edt_inPassword = (EditText) dialogBuilder.findViewById(R.id.password_et_edit);
                        edt_inPassword.getShowSoftInputOnFocus();
                        // On a match, the overlay is hidden but stays clickable, ready for the
                        // next lock.
                        if (!TextUtils.isEmpty(edt_inPassword.getText())) {
                            passwordPref = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                            String strs = edt_inPassword.getText().toString();
                            // Reads the "data" preferences fresh on each press, so a PIN changed
                            // since locking is the one that unlocks.
                            if (passwordPref.getString("password", "").equals(strs)) {
                                lockLayout.setVisibility(View.INVISIBLE);
                                if (DataStatic.IS_CONNECT)
                                    TcpConn.getInstance().notifySendThread(DataStatic.unlock());
                                dialogBuilder.dismiss();
                            } else {
                                Toast.makeText(context, "The password you typed is incorrect.", Toast.LENGTH_SHORT).show();
                                // The overlay stays, so the next tap on it reopens this dialog.
                                lockLayout.setVisibility(View.VISIBLE);
                                dialogBuilder.dismiss();
                            }
                        } else {
                            Toast.makeText(context, "Input cannot be empty!", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .show();
    }

    //flat eq dialog

    public void showFlatEQDialog() {
        // Here button1 is OK and button2 is Cancel, the reverse of the password dialog's layout.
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
                .setCustomView(R.layout.custom_view, context)
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Both branches show the overlay and make it unclickable, so it blocks
                        // touches without opening the unlock dialog. Nothing here hides it again;
                        // setview does. Offline, Channel.initEQ resets the EQ locally and handler
                        // message 9 refreshes; connected, only the Reset command is queued.
                        if (!DataStatic.IS_CONNECT) {
                            dialogBuilder.dismiss();
                            lockLayout.setVisibility(View.VISIBLE);
                            lockLayout.setClickable(false);
                            Channel.getInstance().initEQ();
                            MainActivity.updateHandler.sendEmptyMessage(9);
                            btn_eq_flat.setBackground(context.getResources().getDrawable(R.mipmap.eqon));
                        } else {
                            lockLayout.setVisibility(View.VISIBLE);
                            lockLayout.setClickable(false);
                            dialogBuilder.dismiss();
                            TcpConn.getInstance().notifySendThread(SendCommand.Reset());
                        }
                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Puts back the eqon background that was swapped at click time.
                        btn_eq_flat.setBackground(context.getResources().getDrawable(R.mipmap.eqon));
                        dialogBuilder.dismiss();
                    }
                })
                .show();
    }
}
