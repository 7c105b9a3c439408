/*
 * Lets the user save the current channel settings either as a file in the app's external cache
 * directory or into a preset slot on the connected device. onCreate sizes the window from screen
 * fractions, resets the shared pin bytes and reads the existing file names before setview builds
 * two panels that buttons switch between. A local save writes the Channel singleton under the name
 * "text@timestamp"; with a row selected, it first drops that row and deletes its file, so the
 * entry is replaced. A device save only sends a command through TcpConn, numbering the slots from
 * 1. Connection state, preset names, pin and rename position are shared through DataStatic.
 */
package com.obdemex.williamxia.fbp12b.Dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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

import com.obdemex.williamxia.fbp12b.R;
import com.obdemex.williamxia.fbp12b.VDebug;
import com.obdemex.williamxia.fbp12b.adapter.ListLoadAdapter;
import com.obdemex.williamxia.fbp12b.adapter.ListPresetAdapter;
import com.obdemex.williamxia.fbp12b.domain.Channel;
import com.obdemex.williamxia.fbp12b.utils.DataStatic;
import com.obdemex.williamxia.fbp12b.utils.OutputUtil;
import com.obdemex.williamxia.fbp12b.utils.SendCommand;
import com.obdemex.williamxia.fbp12b.utils.TcpConn;
import com.obdemex.williamxia.fbp12b.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class SaveDialog extends AlertDialog {
    public final int Len_Preset = 16;
    private Context context;
    private Activity activity;
    /**
     * Fraction of the screen height used for the window, applied in onCreate; dialog_width works
     * the same way for the width.
     */
    private double dialog_height;
    private double dialog_width;
    private ListView save_list;
    private ConstraintLayout save_local;
    private ConstraintLayout save_device;
    private Button btn_to_saveloc;
    private Button btn_to_savedevice;
    private Button btn_savelocal_back;
    private Button btn_savelocal_save;
    private Button btn_savedevice_back;
    private Button btn_savedevice_save;
    private EditText edit_savelacal;
    public OutputUtil<Channel> outputUtil = new OutputUtil<>();
    private ArrayList<Channel> channelDatas = new ArrayList<>();
    private ListLoadAdapter loadAdapter;
    private Animation loadAnim;
    private Animation disloadAnim;
    public String delaybarText;
    public boolean isFlating = false;
    public boolean isClickLoad;
    /**
     * Row last clicked in the local list; the overwrite path removes the list entry at this index.
     */
    private int savelocal_pos;
    private int savePreset_pos;
    private int presetPos;
    public ArrayList<String> saveListDatas = new ArrayList<>();
    /**
     * Full file name of the clicked local row, i.e. the file the next save deletes; it is emptied
     * once the delete has run.
     */
    private String changeSaveName;//重新命名
    /**
     * Index removed from the list when addOrDelSaveLoadFile is called with isAdd false.
     */
    public int delectItemPos;
    public int lastSelectLoadPos;
    public String directLoadName;

    private ListPresetAdapter presetAdapter;
    private ListView save_preset_list;
    public SaveDialog(@NonNull Context context,Activity activity,double dialog_height,double dialog_width) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.dialog_height = dialog_height;
        this.dialog_width = dialog_width;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //初始化Dialog，大小等
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_dialog);
        // AlertDialog windows carry FLAG_ALT_FOCUSABLE_IM by default, which keeps the soft
        // keyboard away from the EditText; clearing it lets the keyboard open for the name field.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 获取Window的LayoutParams
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        //获得手机屏幕宽高信息
        Point pt = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(pt);
        // 按比例设置dialog的宽高
        attributes.width = (int) (pt.x * dialog_width);
        attributes.height = (int) (pt.y * dialog_height);
        getWindow().setAttributes(attributes);

        // The 4-byte buffer is created once and refilled with 0x20 bytes each time the dialog is
        // created; saveChannelDatasToLocal copies these bytes into the channel before writing.
        if(DataStatic.pin == null)
            DataStatic.pin = new byte[4];
        Arrays.fill(DataStatic.pin,(byte)0x20);

        // Must run before setview, because the load adapter is built over saveListDatas and would
        // otherwise start empty.
        listFiles();// 先从本地文件读取所有加载文件
        setview();
    }

    /**
     * Returns silently when the view or the input manager is missing.
     */
    public void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }
    /**
     * The field is made focusable and focused first, because the keyboard is only shown for a view
     * that has focus.
     */
    public void showInput() {

        edit_savelacal.setFocusable(true);//设置输入框可聚集
        edit_savelacal.setFocusableInTouchMode(true);//设置触摸聚焦
        edit_savelacal.requestFocus();//请求焦点

        InputMethodManager imm2 = (InputMethodManager) edit_savelacal.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm2.showSoftInput(edit_savelacal,0);//显示软件盘

    }

    private void setview() {
        // While offline, the first 12 preset names are set to "empty", and the preset click
        // handler ignores those rows, so no device slot can be picked.
        if(!DataStatic.IS_CONNECT){
            for(int i = 0; i < 12; i++){
                DataStatic.PresetnameList.set(i,"empty");
            }
        }
        save_list = findViewById(R.id.local_save_lv);//改变状态的list
        save_preset_list = findViewById(R.id.device_save_lv);

        presetAdapter = new ListPresetAdapter(context);
        save_preset_list.setAdapter(presetAdapter);
        loadAdapter = new ListLoadAdapter(context,saveListDatas);
        save_list.setAdapter(loadAdapter);

        edit_savelacal = findViewById(R.id.edit_save_local);
        edit_savelacal.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edit_savelacal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_savelacal.requestFocus();
            }
        });
        edit_savelacal.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the Done action the keyboard is hidden using the focused view's window token;
                // returning true consumes the event, while other actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    VDebug.println("IME_ACTION_DONE");
                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    edit_savelacal.setText(v.getText());
                    return true;
                }
                return false;
            }
        });

        save_local = findViewById(R.id.save_local);
        save_device = findViewById(R.id.save_device);

        btn_to_saveloc = findViewById(R.id.btn_to_saveloc);
        btn_to_savedevice = findViewById(R.id.btn_to_savedevice);

        // The two panels overlap: each button shows one, hides the other and slides the shown one
        // in.
        btn_to_savedevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save_local.setVisibility(View.INVISIBLE);
                save_device.setVisibility(View.VISIBLE);

                save_device.setAnimation(AnimationUtils.loadAnimation(context,R.anim.in_from_left));
            }
        });
        btn_to_saveloc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save_device.setVisibility(View.INVISIBLE);
                save_local.setVisibility(View.VISIBLE);

                save_local.setAnimation(AnimationUtils.loadAnimation(context,R.anim.in_from_left));
            }
        });

        btn_savelocal_back = findViewById(R.id.btn_savelocal_back);
        btn_savelocal_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btn_savedevice_back = findViewById(R.id.btn_savedevice_back);
        btn_savedevice_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        save_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps the clicked position and file name for the overwrite path, and puts only
                // the part before "@" into the edit box, e.g. a file "Rock@" plus a timestamp
                // shows "Rock".
                savelocal_pos = i;
                loadAdapter.setSelectIndex(i);
                loadAdapter.notifyDataSetInvalidated();
                changeSaveName = loadAdapter.datas.get(i);
                String[] strs= loadAdapter.datas.get(i).split("@");
                edit_savelacal.setText(strs[0]);
            }
        });
        btn_savelocal_save = findViewById(R.id.btn_save_selectlocal);
        btn_savelocal_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name made only of spaces is rejected here; after each save the box is left
                // holding a single space, so a new name must be typed.
                if(edit_savelacal.getText().toString().trim().length() < 1){
                    ToastUtil.showToast(context,"Preset name can not be empty !");
                    return;
                }
                if (loadAdapter.SelectIndex != -1) {
                    if(TextUtils.isEmpty(edit_savelacal.getText())){
                        ToastUtil.showToast(context,"save info can not be empty !");
                    }else if(edit_savelacal.getText().toString().contains("@")){
                        ToastUtil.showToast(context,"save info can not contais \"@\" !");
                    }else {
                        // 增加了项目，意味着要覆盖原有的文件,在增加之前先删除再获取哪个文件进行操作
                        if (loadAdapter.datas.size() > savelocal_pos) {
                            loadAdapter.datas.remove(savelocal_pos);
                        }
                        deleteSaveLocalItem();
                        saveChannelDatasToLocal(edit_savelacal.getText().toString() + "@" + getCurrentTime() );
                        // Clears the selection so the next save creates a new entry instead of
                        // replacing one.
                        loadAdapter.setSelectIndex(-1);
                        refreshLoadAdapter();
                        edit_savelacal.setText(" ");
                    }

                } else {
                    if(TextUtils.isEmpty(edit_savelacal.getText())){
                        ToastUtil.showToast(context,"save info can not be empty !");
                    }else if(edit_savelacal.getText().toString().contains("@")){
                        ToastUtil.showToast(context,"save info can not contais \"@\" !");
                    }else {
                        saveChannelDatasToLocal(edit_savelacal.getText().toString() + "@" + getCurrentTime());
                        refreshLoadAdapter();
                        edit_savelacal.setText(" ");
                    }
                }
            }
        });

        save_preset_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows still named "empty" cannot be selected; a valid click also stores the row
                // in DataStatic.renamePos as a byte.
                if(DataStatic.PresetnameList.get(i).equals("empty")) return;
                savePreset_pos = i;
                DataStatic.renamePos = (byte) i;
                presetAdapter.setSelectIndex(i);
                presetAdapter.notifyDataSetInvalidated();
            }
        });
        btn_savedevice_save = findViewById(R.id.btn_selectpreset_save);
        btn_savedevice_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only sends a command and reports success as soon as the send thread is notified;
                // the dialog waits for no reply from the device.
                if (presetAdapter.SelectIndex != -1) {
                    closeKeyboard();
                    if(DataStatic.IS_CONNECT) {
                        // Device slots are 1-based, so list row 0 is sent as preset 1.
                        TcpConn.getInstance().notifySendThread(SendCommand.SavePresetToDevice(presetAdapter.SelectIndex + 1));
                        ToastUtil.showToast(context,"succeeded!");
                    }else {
                        ToastUtil.showToast(context,"Disconnected from the network!");
                    }
                }else {
                    ToastUtil.showToast(context,"Please choose an option!");
                }
            }
        });
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the views used below exist only after
        // this call.
        super.show();
        // Back and outside touches no longer close the dialog; only the two back buttons dismiss
        // it.
        setCancelable(false);
        // Every show starts on the local panel, whichever panel was open last time.
        save_device.setVisibility(View.INVISIBLE);
        save_local.setVisibility(View.VISIBLE);
        getWindow().setWindowAnimations(R.style.dialogsaveWindowAnim);//设置窗口弹出动画
        getWindow().setBackgroundDrawableResource(R.color.vifrification);//设置对话框背景
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Deletes every file in the external cache directory whose name equals changeSaveName, then
     * empties that name, so a second call without a new row click only shows the toast.
     */
    public void deleteSaveLocalItem() {
        if (changeSaveName == null || changeSaveName.equals("")) {
            ToastUtil.showToast(context, "please check one delect item");
            return;
        }
        File file = context.getExternalCacheDir();
        if (!file.exists()) {
            return;
        }
        File[] list = file.listFiles();
        if (list != null && list.length > 0) {
            for (int i = 0; i < list.length; i++) {
                if (changeSaveName.equals(list[i].getName())) {
                    list[i].delete();
                }
            }
        }
        changeSaveName = "";
    }

    public void saveChannelDatasToLocal(String fileName) {
        // Puts the dialog's 4 pin bytes into the channel singleton so they are written with it.
        System.arraycopy(DataStatic.pin,0,Channel.getInstance().m_pin,0,4);
        // Each file holds the one current channel, not those of earlier saves.
        channelDatas.clear();
        channelDatas.add(Channel.getInstance());
        // Only a successful write adds the file name to the list; on failure the list is left as
        // it was.
        if (outputUtil.writeListIntoSDcard(fileName, channelDatas, context)) {
            ToastUtil.showToast(context,"save success");
            addOrDelSaveLoadFile(fileName,true);
        } else {
            ToastUtil.showToast(context,"save fail,try again");
        }
    }

    /**
     * Sets every row's selection flag to false and redraws, without changing the list itself.
     */
    public void refreshLoadAdapter(){
        if(loadAdapter.selections.length > 0){
            for (int i = 0; i < loadAdapter.selections.length; i++) {
                loadAdapter.selections[i] = false;
            }
        }
        loadAdapter.notifyDataSetInvalidated();
    }

    /**
     * Produces the suffix after "@" in file names; the time is written with dots, so 14:05:09
     * becomes "14.05.09".
     */
    public String getCurrentTime(){
        // 拿到当前时间，将这个时间加入到Save@后
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
        Date nowDate = new Date(System.currentTimeMillis());
        return format.format(nowDate);
    }

    /**
     * Adding appends the name; deleting removes the entry at delectItemPos. When a selection array
     * exists it is replaced by a new all-false array sized to the new list length, so the flags
     * stay in step with the rows.
     */
    public void addOrDelSaveLoadFile(String item,boolean isAdd){
        if(isAdd){
            loadAdapter.datas.add(item);
        }else{
            loadAdapter.datas.remove(delectItemPos);
        }
        if(loadAdapter.selections != null){
            loadAdapter.selections = null;
            loadAdapter.selections = new boolean[loadAdapter.datas.size()];
        }
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever view holds focus.
     */
    public void closeKeyboard() {
        View view = getWindow().getDecorView();
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Creates the cache directory if it is absent, then appends the name of every file in it to
     * saveListDatas in the order listFiles returns them; with no files the list stays empty.
     */
    public void listFiles(){
        File file = context.getExternalCacheDir();
        if(!file.exists()){
            file.mkdirs();
        }
        File[] list = file.listFiles();

        if(list != null && list.length > 0){
            for (int i = 0; i < list.length; i++) {
                String s = list[i].getName();
                saveListDatas.add(s);
            }
        }
    }
}
