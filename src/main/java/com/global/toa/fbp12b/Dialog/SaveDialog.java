/*
 * Saves and lists device settings from two panels that share one area. The local panel writes the
 * current Channel singleton to a file named "<name>@<time>" in the app's external cache directory
 * and lists those files. The device panel sends a command over TCP asking the device to store its
 * state in a chosen preset slot. onCreate sizes the window, resets DataStatic.pin, reads existing
 * file names, then setview builds and wires the widgets. Saving over a selected local entry
 * removes its list row and its file before writing the new one.
 */
package com.global.toa.fbp12b.Dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.global.toa.fbp12b.R;
import com.global.toa.fbp12b.VDebug;
import com.global.toa.fbp12b.adapter.ListLoadAdapter;
import com.global.toa.fbp12b.adapter.ListPresetAdapter;
import com.global.toa.fbp12b.domain.Channel;
import com.global.toa.fbp12b.utils.DataStatic;
import com.global.toa.fbp12b.utils.OutputUtil;
import com.global.toa.fbp12b.utils.SendCommand;
import com.global.toa.fbp12b.utils.TcpConn;
import com.global.toa.fbp12b.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class SaveDialog extends AlertDialog {
    /**
     * Fractions of the display size, applied in onCreate; for example a width of 0.9 on a 1080 px
     * wide screen gives 972 px.
     */
    private double dialog_height,dialog_width;                        //dialog的宽高
    private Context             context;
    public final int Len_Preset = 16;
    private Activity            activity;
    private Button btn_to_saveloc, btn_to_savedevice, btn_savelocal_back, btn_savedevice_back;
    private Button btn_savelocal_save, btn_savedevice_save;
    private ConstraintLayout      save_local, save_device;
    private ListView              save_preset_list,save_list;
    private ListLoadAdapter       loadAdapter;
    private EditText              edit_savelacal;
    public int lastSelectLoadPos;
    private int                   presetPos;
    /**
     * Row last tapped in the local list; the overwrite path of the save button removes the row at
     * this index.
     */
    private int savelocal_pos;
    private int                   savePreset_pos;
    private ListPresetAdapter     presetAdapter;
    public boolean isClickLoad;
    public String delaybarText;
    /**
     * Full file name of the tapped row, such as "Stage@<time>"; deleteSaveLocalItem matches it
     * against cache files and then clears it.
     */
    private String changeSaveName;
    /**
     * Index that addOrDelSaveLoadFile removes when isAdd is false, so the caller must set it
     * before that call.
     */
    public int delectItemPos;
    public String              directLoadName;
    public OutputUtil<Channel> outputUtil    = new OutputUtil<>();
    /**
     * Reused buffer that holds the single channel written by each save.
     */
    private ArrayList<Channel> channelDatas = new ArrayList<>();
    public boolean isFlating = false;
    /**
     * Filled by listFiles before setview hands it to the local list adapter.
     */
    public ArrayList<String> saveListDatas = new ArrayList<String>();
    private Animation          disloadAnim, loadAnim;

    /**
     * Only stores the arguments; views are built in onCreate, which runs on the first show(), so
     * the widget fields are null until then.
     */
    public SaveDialog(@NonNull Context context, Activity activity, double dialog_height, double dialog_width) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.dialog_height = dialog_height;
        this.dialog_width = dialog_width;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_dialog);
        Window dialogWindow = getWindow();
        // Clearing this flag lets the EditText inside the AlertDialog bring up the soft keyboard.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);   //显示软键盘
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();      //获取对话框当前的参数值
        Point size = new Point();
        display.getSize(size);
        // The int cast truncates, so 0.55 of 1920 px (1056.0) becomes 1056 and any fraction of a
        // pixel is dropped.
        layoutParams.width = (int) (size.x * dialog_width);
        layoutParams.height = (int) (size.y * dialog_height);
        dialogWindow.setAttributes(layoutParams);
        // The pin buffer is created on first use and refilled with space characters on every
        // onCreate; saveChannelDatasToLocal later copies these four bytes into the channel.
        if (DataStatic.pin == null) {
            DataStatic.pin = new byte[4];
        }
        Arrays.fill(DataStatic.pin, (byte) 0x20);
        // Must run before setview, so that the adapter starts with the existing file names.
        listFiles();
        setview();
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput(final View et) {
        // Does nothing when either the view or the input service is null.
        if (et == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(et, 0);
        }
    }

    /**
     * 聚焦输入框，显示键盘
     */
    public void showInput() {
        // The field must be focusable and hold focus before showSoftInput will open the keyboard
        // for it.
        edit_savelacal.setFocusable(true);
        edit_savelacal.setFocusableInTouchMode(true);
        edit_savelacal.requestFocus();
        InputMethodManager imm = (InputMethodManager) edit_savelacal.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit_savelacal, 0);
    }

    private void setview() {
        // With no connection, the first 12 preset names become "empty", and the preset click
        // handler below ignores rows with that name.
        if (!DataStatic.IS_CONNECT) {
            for (int i = 0; i < 12; i++) {
                DataStatic.PresetnameList.set(i, "empty");
            }
        }
        save_list = (ListView) findViewById(R.id.local_save_lv);
        save_preset_list = (ListView) findViewById(R.id.device_save_lv);
        presetAdapter = new ListPresetAdapter(context);
        save_preset_list.setAdapter(presetAdapter);
        loadAdapter = new ListLoadAdapter(context, saveListDatas);
        save_list.setAdapter(loadAdapter);
        edit_savelacal = (EditText) findViewById(R.id.edit_save_local);
        // Shows a Done key on the keyboard, and the editor listener below handles that key.
        edit_savelacal.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edit_savelacal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_savelacal.requestFocus();
            }
        });
        edit_savelacal.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    VDebug.println("IME_ACTION_DONE");
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // The flag 2 is HIDE_NOT_ALWAYS; returning true consumes the Done action
                        // so it goes no further.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                    }
                    edit_savelacal.setText(v.getText());
                    return true;
                }
                return false;
            }
        });
        save_local = (ConstraintLayout) findViewById(R.id.save_local);
        save_device = (ConstraintLayout) findViewById(R.id.save_device);
        btn_to_saveloc = (Button) findViewById(R.id.btn_to_saveloc);
        btn_to_savedevice = (Button) findViewById(R.id.btn_to_savedevice);
        // The panels switch by swapping visibility, and the panel that appears slides in with the
        // in_from_left animation.
        btn_to_savedevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_local.setVisibility(View.INVISIBLE);
                save_device.setVisibility(View.VISIBLE);
                save_device.setAnimation(AnimationUtils.loadAnimation(context, R.anim.in_from_left));
            }
        });
        btn_to_saveloc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_device.setVisibility(View.INVISIBLE);
                save_local.setVisibility(View.VISIBLE);
                save_local.setAnimation(AnimationUtils.loadAnimation(context, R.anim.in_from_left));
            }
        });
        btn_savelocal_back = (Button) findViewById(R.id.btn_savelocal_back);
        btn_savelocal_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_savedevice_back = (Button) findViewById(R.id.btn_savedevice_back);
        btn_savedevice_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        save_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                savelocal_pos = position;
                loadAdapter.setSelectIndex(position);
                loadAdapter.notifyDataSetInvalidated();
                // Keeps the full file name for deletion, while the text box gets only the part
                // before "@", e.g. "Stage@<time>" gives "Stage".
                changeSaveName = loadAdapter.datas.get(position);
                String[] changeName = loadAdapter.datas.get(position).split("@");
                edit_savelacal.setText(changeName[0]);//设置默认文本为选中的名字
            }
        });
        btn_savelocal_save = (Button) findViewById(R.id.btn_save_selectlocal);
        btn_savelocal_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming rejects names made only of spaces, including the single space the field
                // is reset to after each save.
                if (edit_savelacal.getText().toString().trim().length() < 1) {
                    ToastUtil.showToast(context, "Preset name can not be empty !");
                    return;
                }
                // A selected row means an overwrite: its row and file are removed, a new file with
                // a fresh timestamp is written, and the selection is cleared. With no row
                // selected, a new file is simply added.
                if (loadAdapter.SelectIndex != -1) {
                    if (TextUtils.isEmpty(edit_savelacal.getText())) {
                        ToastUtil.showToast(context, "save info can not be empty !");
                    } else if (edit_savelacal.getText().toString().contains("@")) {
                        ToastUtil.showToast(context, "save info can not contais \"@\" !");
                    } else {
                        // Guards the removal so a stale index beyond the list's end is skipped
                        // rather than thrown.
                        if (loadAdapter.datas.size() > savelocal_pos) {
                            loadAdapter.datas.remove(savelocal_pos);
                        }
                        deleteSaveLocalItem();
                        saveChannelDatasToLocal(edit_savelacal.getText().toString() + "@" + getCurrentTime());
                        loadAdapter.setSelectIndex(-1);
                        refreshLoadAdapter();
                        edit_savelacal.setText(" ");
                    }
                } else {
                    if (TextUtils.isEmpty(edit_savelacal.getText())) {
                        ToastUtil.showToast(context, "save info can not be empty !");
                    } else if (edit_savelacal.getText().toString().contains("@")) {
                        ToastUtil.showToast(context, "save info can not contais \"@\" !");
                    } else {
                        saveChannelDatasToLocal(edit_savelacal.getText().toString() + "@" + getCurrentTime());
                        refreshLoadAdapter();
                        edit_savelacal.setText(" ");
                    }
                }
            }
        });
        save_preset_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Slots named "empty" cannot be chosen; a chosen slot also sets
                // DataStatic.renamePos, stored as a byte.
                if (!DataStatic.PresetnameList.get(position).equals("empty")) {
                    savePreset_pos = position;
                    DataStatic.renamePos = (byte) position;
                    presetAdapter.setSelectIndex(position);
                    presetAdapter.notifyDataSetInvalidated();
                }
            }
        });
        btn_savedevice_save = (Button) findViewById(R.id.btn_selectpreset_save);
        btn_savedevice_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot sent is 1-based: SelectIndex 0 becomes preset 1.
                if (presetAdapter.SelectIndex != -1) {
                    closeKeyboard();
                    if (DataStatic.IS_CONNECT) {
                        TcpConn.getInstance().notifySendThread(SendCommand.SavePresetToDevice(presetAdapter.SelectIndex + 1));
                        // The toast appears once notifySendThread returns; no reply from the
                        // device is awaited here.
                        ToastUtil.showToast(context, "succeeded!");
                    } else {
                        ToastUtil.showToast(context, "Disconnected from the network!");
                    }
                } else {
                    ToastUtil.showToast(context, "Please choose an option!");
                }
            }
        });
    }

    @Override
    public void show() {
        // super.show() comes first so that onCreate has built the panels before their visibility
        // is set; every show starts on the local panel.
        super.show();
        // Not cancelable, so the back key and outside touches do not close the dialog; only the
        // two back buttons dismiss it.
        this.setCancelable(false);                                                         //设置窗口不可取消
        save_device.setVisibility(View.INVISIBLE);
        save_local.setVisibility(View.VISIBLE);
        getWindow().setWindowAnimations(R.style.dialogsaveWindowAnim);               //设置窗口弹出动画
        getWindow().setBackgroundDrawableResource(R.color.vifrification);         //设置对话框背景
        getWindow().setGravity(Gravity.CENTER);                       //设置窗口显示位置
    }

    /**
     * Deletes every file in the cache directory whose name equals changeSaveName exactly, then
     * clears the name, so a second call only shows the toast.
     */
    public void deleteSaveLocalItem() {
        if (changeSaveName == null || changeSaveName.equals("")) {
            ToastUtil.showToast(context, "please check one delect item");
            return;
        }
        File sd = context.getExternalCacheDir();
        if (!sd.exists()) {
            return;
        }
        File[] files = sd.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (changeSaveName.equals(files[i].getName())) {
                    files[i].delete();
                }
            }
        }
        changeSaveName = "";
    }

    /**
     * 存数据到本地
     */
    public void saveChannelDatasToLocal(String fileName) {
        // Copies the four pin bytes into the channel before it is written.
        System.arraycopy(DataStatic.pin, 0, Channel.getInstance().m_pin, 0, 4);
        // Each file holds the one current channel, not those of earlier saves.
        channelDatas.clear();
        channelDatas.add(Channel.getInstance());
        // On success the new name is appended to the adapter list; on failure the list is left
        // unchanged.
        if (outputUtil.writeListIntoSDcard(fileName, channelDatas, context)) {
            ToastUtil.showToast(context, "save success");
            addOrDelSaveLoadFile(fileName, true);
        } else {
            ToastUtil.showToast(context, "save fail,try again");
        }
    }

    public void refreshLoadAdapter() {
        // Sets every selection flag back to false; an empty array is skipped.
        if (loadAdapter.selections.length > 0) {
            for (int i = 0; i < loadAdapter.selections.length; i++) {
                loadAdapter.selections[i] = false;
            }
        }
        loadAdapter.notifyDataSetInvalidated();
    }

    public String getCurrentTime() {
        // The time uses dots instead of colons, e.g. 09:05:30 becomes "09.05.30", because the
        // result becomes part of a file name.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    /**
     * Appends the name, or removes the row at delectItemPos. The selections array is then replaced
     * by an all-false array sized to the new list, but only when one already existed; a null array
     * stays null.
     */
    public void addOrDelSaveLoadFile(String name, boolean isAdd) {
        if (isAdd) {
            loadAdapter.datas.add(name);
        } else {
            loadAdapter.datas.remove(delectItemPos);
        }
        if (loadAdapter.selections != null) {
            loadAdapter.selections = null;
            loadAdapter.selections = new boolean[loadAdapter.datas.size()];
        }
    }

    public void closeKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard hides whichever view holds focus.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Creates the cache directory if it is missing, then appends the name of every entry in it,
     * including any file not written by this dialog. The list is not cleared first, so a second
     * call would add duplicate names.
     */
    public void listFiles() {
        File sd = context.getExternalCacheDir();
        if (!sd.exists()) {
            sd.mkdirs();
        }
        File[] files = sd.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                saveListDatas.add(fileName);
            }
        }
    }
}
