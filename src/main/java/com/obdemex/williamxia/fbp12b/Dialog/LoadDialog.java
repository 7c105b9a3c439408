/*
 * Shows the files in the app's external cache directory as a selectable list and lets the user
 * load or delete one. onCreate sizes the window to the given screen fractions, fills saveListDatas
 * from the directory and only then builds the adapter over it, so the listing must come first.
 * Item clicks keep a single selection in the adapter's selections array and record the chosen name
 * and index in directLoadName and delectItemPos, which the load and delete buttons read. Loading
 * replaces MainActivity.channelDatas with the file's channels and either sends the first channel
 * to the connected device or applies it locally on a background thread.
 */
package com.obdemex.williamxia.fbp12b.Dialog;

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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.obdemex.williamxia.fbp12b.MainActivity;
import com.obdemex.williamxia.fbp12b.R;
import com.obdemex.williamxia.fbp12b.adapter.ListLoadAdapter;
import com.obdemex.williamxia.fbp12b.domain.Channel;
import com.obdemex.williamxia.fbp12b.utils.DataStatic;
import com.obdemex.williamxia.fbp12b.utils.InputUtil;
import com.obdemex.williamxia.fbp12b.utils.SendCommand;
import com.obdemex.williamxia.fbp12b.utils.TcpConn;
import com.obdemex.williamxia.fbp12b.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/** 加载已保存文件的对话框*/
public class LoadDialog extends AlertDialog {

    /** 文件名列表*/
    public ArrayList<String> saveListDatas = new ArrayList<>();

    //--------------------------------------
    private ListView load_listview;
    private Button btn_load_back; //load back button
    private Button btn_load_delete;

    /** 添加到device，添加到printer  暂不启用*/
    private Button btn_to_device;
    private Button btn_to_phone;

    private Button btn_select_load; // select the load list then send to device

    /**ListView的适配器*/
    private ListLoadAdapter loadAdapter;
    //--------------------------------------
    //上一个选中项
    public int lastSelectLoadPos;

    //是否点击选中加载项
    public boolean isClickLoad;

    //加载文件名字
    public String directLoadName; // global load item

    //删除的list的索引
    public int delectItemPos;

    //-------------------------------
    private Context context;
    //动画
    public Animation loadAnim;
    public Animation disloadAnim;


    //------------------------
    /** InputUtil */
    public InputUtil<Channel> inputUtil = new InputUtil<>();


    public boolean isFlating =false;

    public ConstraintLayout rl_load;
    public ConstraintLayout load_preset;
    private Button btn_load_preset_back;

    //-----------------------------------------
     /** 提示 文本*/
    public String delaybarText;

    /** 对话框的宽高比 * 屏幕宽高*/
    private double dialog_height;
    /**
     * Fractions of the screen height and width, applied to the window in onCreate.
     */
    private double dialog_width;
    private Activity activity;

    //------------------------------------------

    public LoadDialog(@NonNull Context context,Activity activity, double dialog_height, double dialog_width) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.dialog_height = dialog_height;
        this.dialog_width = dialog_width;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_dialog);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        Point size = new Point();
        d.getSize(size);

        // With a screen 1080 pixels wide and dialog_width 0.8 the window becomes 864 pixels wide;
        // the int cast truncates.
        lp.width = (int) ((double)size.x*dialog_width);
        lp.height = (int) ((double)size.y*dialog_height);
        window.setAttributes(lp);
        listFiles();
        setview();
    }

    private void setview() {
        load_listview = (ListView)findViewById(R.id.load_listview);
        btn_select_load = (Button)findViewById(R.id.btn_select_load);
        btn_load_delete = (Button)findViewById(R.id.btn_load_delete);

        loadAdapter = new ListLoadAdapter(context,saveListDatas);
        load_listview.setAdapter(loadAdapter);

        rl_load = (ConstraintLayout)findViewById(R.id.rl_load);
        btn_load_back = (Button)findViewById(R.id.btn_load_back);

        btn_load_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // ---------------load item Listener
        load_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // lastSelectLoadPos starts at 0, so a first click on item 0 toggles it; a repeat
                // click on the previous item toggles it as well; any other item clears the
                // previous one and becomes selected. For example, clicking item 2 and then item 2
                // again leaves nothing selected and directLoadName empty, while clicking item 2
                // then item 4 leaves only item 4 selected.
                if(lastSelectLoadPos==0&&i==0){ // chose the first item the first time
                    loadAdapter.selections[i] = !loadAdapter.selections[i];
                    lastSelectLoadPos = i;
                    if(loadAdapter.selections[i]){
                        isClickLoad = true ;
                        directLoadName = loadAdapter.datas.get(i);
                    }else{
                        isClickLoad=false;
                        directLoadName="";
                    }
                }else if(lastSelectLoadPos==i){ // 再次点击同一项，切换选中状态
                    loadAdapter.selections[lastSelectLoadPos] = !loadAdapter.selections[lastSelectLoadPos];
                    if(loadAdapter.selections[lastSelectLoadPos]){
                        isClickLoad = true ;
                        directLoadName = loadAdapter.datas.get(i);
                    }else{
                        isClickLoad=false;
                        directLoadName="";
                    }
                }else{
                    loadAdapter.selections[lastSelectLoadPos] = false ;
                    loadAdapter.selections[i] = true;
                    lastSelectLoadPos = i;
                    isClickLoad = true ;
                    directLoadName = loadAdapter.datas.get(i);

                }
                // The index is recorded even when the click deselects; delete still refuses then
                // because directLoadName is empty.
                delectItemPos = i ;
                // Redraws the rows so the selection marks follow the changed array.
                loadAdapter.notifyDataSetChanged();
            }
        });

         // load button
        btn_select_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPreset_fromLocal(directLoadName);
            }
        });

        //delete
        btn_load_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delectSaveLoadItem();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Set after showing, so the back key and outside touches do not close the dialog; only the
        // back button's dismiss does.
        setCancelable(false);
        getWindow().setWindowAnimations(R.style.dialogloadgWindowAnim);
        getWindow().setBackgroundDrawableResource(R.color.vifrification);
        getWindow().setGravity(Gravity.CENTER);//设置显示在中部
    }

    /** 读取文件名*/
    public void listFiles(){
        File f=  context.getExternalCacheDir(); // 拿到应用的外部缓存目录
        if (!f.exists()) {
            f.mkdirs();
        }
        // A missing or empty listing leaves the list as it was; names are appended without
        // clearing, in whatever order File.listFiles returns, which is unspecified.
        File[] files = f.listFiles();
        if (files == null || files.length <= 0) {
        } else {
            for (int i = 0; i < files.length; i++) {
                String ap = files[i].getName();
                saveListDatas.add(ap);
            }
        }
    }


    /** 加载选中的文件
     */
    public void loadPreset_fromLocal(String directLoadName){
        // Nothing is read until an item is selected; an empty name only shows a toast.
        if(directLoadName==null||directLoadName.equals("")){
            ToastUtil.showToast(context,"please check one load item");
        }else {
            // The selected file is read back as a channel list and replaces
            // MainActivity.channelDatas, which both the send and the local update use through
            // element 0.
            MainActivity.channelDatas = (ArrayList<Channel>) inputUtil.readListFromSdCard(directLoadName,context);
            // The loading overlay is shown and the list panel hidden while the load is applied.
            MainActivity.root_loading.setVisibility(View.VISIBLE);
            rl_load.setVisibility(View.GONE);
            //把加载文件的数据传给设备
            if(DataStatic.IS_CONNECT) {
                // When connected, a command built from the first channel goes to the TCP send
                // thread and the dialog closes at once, without waiting for the device.
                TcpConn.getInstance().notifySendThread(SendCommand.SetLoadToDevice(MainActivity.channelDatas.get(0)));
                    dismiss();
                }else{  // 未链接时 在小屏幕上显示加载数据:ch1

                // Without a connection the first channel is applied to the Channel singleton on a
                // new thread; the 2-second sleep keeps the loading overlay visible, and the view
                // changes are posted back with runOnUiThread because views may only be changed on
                // the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                            // An empty channel list fails at get(0) and lands in the catch below.
                            try
                            {
                                Channel.getInstance().setDatas(MainActivity.channelDatas.get(0)); //传值ui
                                Thread.sleep(2000);

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainActivity.root_loading.setVisibility(View.GONE);
                                        dismiss();
                                        MainActivity.updateHandler.sendEmptyMessage(5);
                                    }
                                });
                            }catch (Exception e)
                            {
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
            // Runs right after the thread starts, not after it finishes, so the selection marks
            // are cleared while the load is still on screen.
            refreshLoadAdapter();
            // this. is needed because the parameter shadows the field; clearing the field makes
            // the next load or delete ask for a new selection, while lastSelectLoadPos keeps the
            // old index, so clicking that item again toggles it back on.
            this.directLoadName="";
        }
    }


    /**
     * 刷新LoadAdapter
     */
    public void refreshLoadAdapter(){
        // Clears every selection mark; invalidating the adapter then redraws the list from
        // scratch.
        if(loadAdapter.selections.length>0){
            for(int i=0;i<loadAdapter.selections.length;i++){
                loadAdapter.selections[i]=false;
            }
        }
        loadAdapter.notifyDataSetInvalidated();
    }


    /**
     * 删除存储列表item
     */
    public void delectSaveLoadItem(){
        if(directLoadName==null||directLoadName.equals("")){
            ToastUtil.showToast(context,"please check one delect item");
        }else{
            File f=  context.getExternalCacheDir(); // 拿到应用的外部缓存目录
            if (!f.exists()) {
                return;
            }
            File[] files = f.listFiles();

            if (files == null || files.length <= 0) {
            } else {
                for (int i = 0; i < files.length; i++) {
                    // Only a file whose name equals the selection is deleted; the result of delete
                    // is not checked, so the row is removed below even if the file stays.
                    if(directLoadName.equals(files[i].getName())){
                        files[i].delete();//删除文件
                    }
                }
            }

            // Rows after the removed one shift down by one, so the previous selection index is
            // reset to 0.
            lastSelectLoadPos=0;
            // Removes the row at delectItemPos, which the item click set together with
            // directLoadName, so the row and the deleted file match.
            addOrDelSaveLoadFile(null,false);
            refreshLoadAdapter();
            this.directLoadName="";
        }
    }

    /**刷新LoadList添加或者删除
     * @param add true add or false del
     */
    public void addOrDelSaveLoadFile(String item,boolean add){
        if(add){
            loadAdapter.datas.add(item);
        }else{
            // remove(int) removes by position, not by value.
            loadAdapter.datas.remove(delectItemPos);
        }
        //需要更新选中项的布尔数组大小，否则报错
        if(loadAdapter.selections!=null){
            loadAdapter.selections=null;
            loadAdapter.selections = new boolean[loadAdapter.datas.size()];
        }
    }

}
