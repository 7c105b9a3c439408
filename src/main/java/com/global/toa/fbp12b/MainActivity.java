/*
 * Sets up a full-screen landscape screen, stores the pixel widths of the EQ button images in
 * static fields, initialises the shared Channel EQ data and builds six panel views around this
 * activity. Other code drives the screen by sending integer codes to the static updateHandler, and
 * each code refreshes a chosen subset of panels. The static fields (widths, handler, loading bar,
 * channel list) are shared with other classes through MainActivity, and updateHandler is assigned
 * before any panel view is constructed.
 */
package com.global.toa.fbp12b;

import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import cn.com.williamxia.williampack.activity.BaseActivity;

import com.global.toa.fbp12b.View_Control.LeftMenuView;
import com.global.toa.fbp12b.View_Control.RightBottomBottonView;
import com.global.toa.fbp12b.View_Control.RightMiddleButton_BarsView;
import com.global.toa.fbp12b.View_Control.RightMiddleHLView;
import com.global.toa.fbp12b.View_Control.RightTopRightView;
import com.global.toa.fbp12b.View_Control.RightTopView;
import com.global.toa.fbp12b.controls.CPreTextView;
import com.global.toa.fbp12b.domain.Channel;
import com.global.toa.fbp12b.utils.DataStatic;
import com.global.toa.fbp12b.view.FFTView;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
	public FFTView fftView;
	public CPreTextView textView;	
    public static int eqWidth;
    public static int selecteqWidth;
    public static int hlpWidth;
    public static int selecthlpWidth;
    private int sreenWidth;
    public static Handler updateHandler;
    public static ProgressBar root_loading;
    private LeftMenuView leftMenuView;
    private RightTopView rightTopView;
    private RightMiddleHLView rightMiddleHLView;
    private RightMiddleButton_BarsView rightMiddleButton_barsView;
    private RightBottomBottonView rightBottomBottonView;
    private RightTopRightView rightTopRightView;
    
    /**
     * Static, so it lives for the whole process and is not rebuilt when the activity is recreated.
     */
    public static ArrayList<Channel> channelDatas=new ArrayList<Channel>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so the full-screen and translucent-navigation flags are set
		// before the layout is inflated.
		initDefaultWindowParam();
        setContentView(R.layout.activity_main);
        setpermission();
		// Fills the static DataStatic list up to twelve preset names with "empty", so a new
		// activity in the same process keeps the names already there.
		for (int i=DataStatic.PresetnameList.size();i<12;i++){
			DataStatic.PresetnameList.add("empty");
		}
		// Each drawable is decoded to a bitmap only to read its width; the widths go into static
		// fields for other views to use.
		eqWidth = BitmapFactory.decodeResource(getResources(), R.drawable.eq_1_default).getWidth();
		hlpWidth=BitmapFactory.decodeResource(getResources(), R.drawable.eq_9_default).getWidth();
		selecteqWidth=BitmapFactory.decodeResource(getResources(), R.drawable.eq_1_pressed).getWidth();
		selecthlpWidth=BitmapFactory.decodeResource(getResources(), R.drawable.eq_9_pressed).getWidth();
		Channel.getInstance().initEQ();
    	root_loading =(ProgressBar)findViewById(R.id.root_loading);
    	// Must follow the root_loading lookup, because the handler's init code hides that progress
    	// bar.
    	setHandler();
		leftMenuView=new LeftMenuView(this,MainActivity.this);
		rightTopView=new RightTopView(getApplicationContext(),MainActivity.this);
		rightMiddleHLView=new RightMiddleHLView(getApplicationContext(), MainActivity.this);
		rightMiddleButton_barsView=new RightMiddleButton_BarsView(getApplicationContext(), MainActivity.this);
		rightBottomBottonView=new RightBottomBottonView(MainActivity.this,MainActivity.this);
		rightTopRightView=new RightTopRightView(MainActivity.this,MainActivity.this);
	}
	private void setHandler(){
		  // A Handler built without a Looper binds to the calling thread's looper, which here is
		  // the main thread, so every refresh below runs on the UI thread.
		  updateHandler=new Handler(){
			 public void handleMessage(Message msg) {
		   			switch (msg.what) {
		   			case 0:
		   				rightTopView.setview();
		   				rightMiddleButton_barsView.setview();
		   				rightMiddleHLView.setview();
		   				break;
		   			case 1:
		   				rightTopView.setview();
		   				rightMiddleHLView.setview();
		   				break;
		   			case 2:
		   				// An arg1 of -1 refreshes both panels from the FFT without an index; any
		   				// other value is passed on as the index.
		   				if (msg.arg1==-1) {
		   					rightMiddleButton_barsView.setviewfromFFT();
		   					rightMiddleHLView.setviewFromFFT();
						}else {
							rightMiddleButton_barsView.setviewfromFFT(msg.arg1);
	   						rightMiddleHLView.setviewFromFFT(true,msg.arg1);
						}
		   				break;
		   			case 3:
		   				rightTopView.setview();
		   				rightMiddleHLView.setview();
		   				rightMiddleButton_barsView.setview();
		   				break;
		   			case 4:  //presst set*
		   				rightTopView.setview();
		   				rightMiddleButton_barsView.setbuttonview();
						break;
					case 5://init
						// Hides the loading bar and refreshes every panel with the initial data.
						root_loading.setVisibility(View.GONE);
						rightTopView.setview(true);
						rightMiddleHLView.setview();
		   				rightMiddleButton_barsView.setview();
						rightBottomBottonView.setview();
						rightTopRightView.setview();
						break;
		    		case 6://xover set
		    			rightMiddleHLView.setview();
						break;
		    		case 7://主界面 pull bar 
		    			rightMiddleButton_barsView.setviewfromMiddleHLPView();
						break;
		    		case 8: //右键选发声器的按钮
		    			rightMiddleButton_barsView.setviewfromMiddleHLPView();
						rightTopView.setview();
		    			rightMiddleHLView.setviewFromFFT(msg.arg1);
						break;
		    		case 9:  //preset list
		    			rightTopView.setview(true);
		    			rightMiddleHLView.setview();
		    			rightMiddleButton_barsView.setviewreset();
		    			rightBottomBottonView.setview();
		    			rightTopRightView.setview();
						break;
		    		case 10: //m1 index change -- m 输入框
		    			rightBottomBottonView.setview();
		    			break;
		    		case 11: //eq
		    			rightTopRightView.setview();
		    			break;
		    		case 12: //eq  左、右表
		    			rightTopRightView.setMeterView(msg.arg1);
		    			break;
		    		case 13:
		    			rightMiddleHLView.setdelaybar();
		    			rightMiddleHLView.setviewFromFFT(0);
						break;
		    		case 15:
		    			leftMenuView.notifyDataSetChanged();
						break;
		    		// Codes not listed, such as 14, are ignored.
		    		default:
		    			break;
		   			}
		   			
		    	}
		   	};
	}
	public void initDefaultWindowParam() {
		WindowManager wm = this.getWindowManager();
		int widthPixels = wm.getDefaultDisplay().getWidth();
		int heightPixels = wm.getDefaultDisplay().getHeight();
		// Keeps four fifths of the longer screen side, with integer division; for example,
		// 1280x800 gives 1280 - 256 = 1024.
		sreenWidth = widthPixels >heightPixels?widthPixels-widthPixels / 5 :heightPixels-heightPixels / 5;
        this.getWindow()
			.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		// Locks the screen to landscape, which is why the longer side is used above.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	private void setpermission(){
		CheckPermissions checkPermissions=new CheckPermissions(this, this);
		if(checkPermissions.checklacks())return;

	}
}
