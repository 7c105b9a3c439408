/*
 * Lets the user pick a preset file saved in the app's external cache directory, then load it or
 * delete it. onCreate sizes the window as fractions of the screen, lists the file names and builds
 * the list with single selection tracked in the adapter's selections array. Load reads the chosen
 * file into MainActivity.channelDatas. When connected, it sends the first channel to the device
 * over TCP. Otherwise it applies that channel locally on a worker thread. Delete removes the file
 * and its row and then resets the selection state.
 */
package com.global.toa.fbp12b.Dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.global.toa.fbp12b.MainActivity;
import com.global.toa.fbp12b.R;
import com.global.toa.fbp12b.adapter.ListLoadAdapter;
import com.global.toa.fbp12b.domain.Channel;
import com.global.toa.fbp12b.utils.DataStatic;
import com.global.toa.fbp12b.utils.InputUtil;
import com.global.toa.fbp12b.utils.SendCommand;
import com.global.toa.fbp12b.utils.TcpConn;
import com.global.toa.fbp12b.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class LoadDialog extends AlertDialog {

    private Context context;
    private Activity activity;

    private double dialog_width;
    private double dialog_height;
    private Button btn_to_device;/*恢复参数到设备*/
    private Button btn_to_phone;/*恢复参数到手机*/
    private Button btn_load_back;
    private Button btn_load_preset_back;
    private ListView load_listview;
    private Button btn_load_delete;
    private Button btn_select_load;
    private ListLoadAdapter loadAdapter;
    public ArrayList<String> saveListDatas = new ArrayList<>();
    public boolean isClickLoad;
    /**
     * Starts at 0 and is reset to 0 after each delete, so the first tap on row 0 always falls into
     * the toggle branch.
     */
    public int lastSelectLoadPos;

    /*直接从本地读取到*/
    public String directLoadName;
    /**
     * Hidden while a preset loads and shown again if applying it locally fails.
     */
    public ConstraintLayout rl_load;
    public ConstraintLayout load_preset;
    public InputUtil<Channel> inputUtil = new InputUtil<>();
    public Animation loadAnim;
    public Animation disloadAnim;
    public String delaybarText;

    public boolean isFlating = false;
    /*删除条目位置*/
    public int delectItemPos;

    /**
     * dialog_h and dialog_w are screen fractions; a dialog_h of 0.8 on a 1080-pixel-high screen
     * gives an 864-pixel window.
     */
    public LoadDialog(@NonNull Context context, Activity activity, double dialog_h, double dialog_w) {
        super(context);
        this.context = context;
        this.activity = activity;
        dialog_height = dialog_h;
        dialog_width = dialog_w;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.load_dialog);
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        Point size = new Point();
        d.getSize(size);
        lp.width=(int) (size.x*dialog_width); //设置宽度
        lp.height=(int) (size.y*dialog_height); //设置高度
        this.getWindow().setAttributes(lp);

        // The file names must be collected before setview, because the adapter is built from
        // saveListDatas there.
        listFiles();
        setview();
    }

    private void setview(){
        load_listview = findViewById(R.id.load_listview);
        btn_select_load = findViewById(R.id.btn_select_load);
        btn_load_delete = findViewById(R.id.btn_load_delete);

        loadAdapter = new ListLoadAdapter(context,saveListDatas);
        load_listview.setAdapter(loadAdapter);

        rl_load = findViewById(R.id.rl_load);

        /****************** load ******************/
        btn_load_back = findViewById(R.id.btn_load_back);
        btn_load_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        load_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /*第一种情况  在第一个条目上切换开关*/
                if(lastSelectLoadPos == 0 && position == 0){
                    // Tapping row 0 while the remembered row is 0 toggles it, so it is selected on
                    // the first tap and cleared on the second.
                    loadAdapter.selections[position] = !loadAdapter.selections[position];
                    lastSelectLoadPos = position;

                    if(loadAdapter.selections[position]){
                        isClickLoad = true;
                        directLoadName = loadAdapter.datas.get(position);
                    }else{
                        isClickLoad = false;
                        directLoadName = "";
                    }

                }/*第二种情况  在条目上切换开关*/ else if(lastSelectLoadPos == position){
                    // Tapping the already remembered row toggles it; when it is cleared,
                    // directLoadName becomes empty and Load or Delete then only show a toast.
                    loadAdapter.selections[lastSelectLoadPos] = !loadAdapter.selections[lastSelectLoadPos];

                    if(loadAdapter.selections[lastSelectLoadPos]){
                        isClickLoad = true;
                        directLoadName = loadAdapter.datas.get(position);
                    }else{
                        isClickLoad = false;
                        directLoadName = "";
                    }
                } /*第三种情况，切换条目*/else{
                    // Moving to another row clears the old one first, so at most one entry is
                    // true; with row 2 selected, tapping row 4 sets [2]=false, [4]=true and
                    // remembers 4.
                    loadAdapter.selections[lastSelectLoadPos] = false;
                    loadAdapter.selections[position] = true;
                    lastSelectLoadPos = position;
                    isClickLoad = true;
                    directLoadName = loadAdapter.datas.get(position);
                }
                /*设置删除条目位置*/
                delectItemPos = position;

                // delectItemPos has just been set to the tapped row, even on a toggle-off, so a
                // later delete removes the row that matches directLoadName.
                loadAdapter.notifyDataSetChanged();
            }
        });

        /*load 按钮*/
        btn_select_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPreset_fromLocal(directLoadName);
            }
        });

        /*delect按钮*/
        btn_load_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delectSaveLoadItem();
            }
        });
    }

    /*显示效果*/
    @Override
    public void show() {
        // Turning off cancelable means back and outside touches do nothing, so the back button or
        // a successful load are what close the dialog.
        super.show();
        this.setCancelable(false);
        getWindow().setWindowAnimations(R.style.dialogloadgWindowAnim);
        getWindow().setBackgroundDrawableResource(R.color.vifrification);
        getWindow().setGravity(Gravity.CENTER);
    }

    /*查找本地目录文件*/
    public void listFiles(){
        // Each call appends the names to saveListDatas, in the order File.listFiles returns them,
        // which is unspecified; only onCreate calls it.
        File path = context.getExternalCacheDir();

        if (!path.exists()) {
            path.mkdirs();
        }
        File[] files = path.listFiles();
        if(files==null || files.length <= 0){
            return;
        }

        for(int i=0;i<files.length;i++){
            File file = files[i];
            String fileName = file.getName();
            saveListDatas.add(fileName);
        }
    }

    /*从本地文件到设备*/
    public void loadPreset_fromLocal(String localName){
        // An empty name means no row is selected, so only a toast is shown.
        if(localName == null || localName.equals("")){
            ToastUtil.showToast(context,"please check one load item");
            return;
        }
        MainActivity.channelDatas = (ArrayList<Channel>) inputUtil.readListFromSdCard(localName,context);
        // The list is hidden and the main screen's loading view is shown while the preset is
        // applied.
        MainActivity.root_loading.setVisibility(View.VISIBLE);
        rl_load.setVisibility(View.GONE);
        if(DataStatic.IS_CONNECT){
            // Only element 0 of the read list is sent, and the dialog closes at once without
            // waiting for any reply.
            byte[] send_data = SendCommand.SetLoadToDevice(MainActivity.channelDatas.get(0));
            TcpConn.getInstance().notifySendThread(send_data);
            this.dismiss();
        }else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The worker copies the channel into the Channel singleton, pauses two
                        // seconds, then updates the screen on the UI thread, because views may
                        // only be changed there.
                        Channel.getInstance().setDatas(MainActivity.channelDatas.get(0));
                        Thread.sleep(2000);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.root_loading.setVisibility(View.GONE);
                                dismiss();
                                MainActivity.updateHandler.sendEmptyMessage(5);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A preset that can't be read or applied gives the list back.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.root_loading.setVisibility(View.GONE);
                                rl_load.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }).start();
        }
        // This runs straight after the worker starts, so the selection is cleared before the local
        // load finishes; the worker keeps using MainActivity.channelDatas.
        refreshLoadAdapter();
        directLoadName = "";
    }

    /*清空多选删除list*/
    public void refreshLoadAdapter(){
        // Every selection is set back to false and the list is redrawn with
        // notifyDataSetInvalidated.
        if(loadAdapter.selections.length > 0){
            for(int i=0;i<loadAdapter.selections.length;i++){
                loadAdapter.selections[i] = false;
            }
        }
        loadAdapter.notifyDataSetInvalidated();
    }

    /*删除选中条目文件*/
    public void delectSaveLoadItem(){
        // Only a file whose name equals directLoadName exactly is deleted; the name comes from the
        // adapter row chosen in the click handler.
        if(directLoadName==null||directLoadName.equals("")){
            ToastUtil.showToast(context,"please check one delect item");
            return;
        }
        File path = context.getExternalCacheDir();
        if (!path.exists()) {
            return;
        }
        File[] files = path.listFiles();
        if(files != null && files.length > 0){
            for(int i=0;i<files.length;i++){
                File file = files[i];
                String fileName = file.getName();
                if(directLoadName.equals(fileName)){
                    file.delete();
                }
            }
        }
        /*如果删除的是第一条，设置标记值*/
        lastSelectLoadPos = 0;
        /*删除条目，并清空删除对象集合*/
        addOrDelSaveLoadFile(null,false);
        // addOrDelSaveLoadFile has just rebuilt selections to the new row count, so this clears
        // the flags and redraws the list.
        refreshLoadAdapter();
        directLoadName = "";
    }

    /*向datas集合 添加或移除条目*/
    public void addOrDelSaveLoadFile(String addName,boolean isAdd){
        // When isAdd is false addName is ignored and the row at delectItemPos is removed; an int
        // argument picks the index overload of remove.
        if(isAdd){
            loadAdapter.datas.add(addName);
        }else{
           loadAdapter.datas.remove(delectItemPos);
        }

        // The array is replaced only when one already exists, and a fresh boolean array is all
        // false, so every selection is cleared at the new length; with 5 rows left after a delete
        // it becomes boolean[5].
        if(loadAdapter.selections != null){
            loadAdapter.selections = null;
            loadAdapter.selections = new boolean[loadAdapter.datas.size()];
        }
    }
}
