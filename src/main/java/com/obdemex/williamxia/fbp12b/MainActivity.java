/*
 * Builds the app's main screen: it forces full-screen landscape, fills a shared preset-name list,
 * measures button bitmaps, initialises EQ data on the Channel singleton, and creates the six panel
 * views. Other code can then post integer codes to the static updateHandler to refresh chosen
 * panels. The handler is created before the panels, so updateHandler already exists by the time
 * they are built. The static fields are shared process-wide and are rewritten each time the
 * activity is created.
 */
package com.obdemex.williamxia.fbp12b;

import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import cn.com.williamxia.williampack.activity.BaseActivity;

import com.obdemex.williamxia.fbp12b.View_Control.LeftMenuView;
import com.obdemex.williamxia.fbp12b.View_Control.RightBottomBottonView;
import com.obdemex.williamxia.fbp12b.View_Control.RightMiddleButton_BarsView;
import com.obdemex.williamxia.fbp12b.View_Control.RightMiddleHLView;
import com.obdemex.williamxia.fbp12b.View_Control.RightTopRightView;
import com.obdemex.williamxia.fbp12b.View_Control.RightTopView;
import com.obdemex.williamxia.fbp12b.controls.CPreTextView;
import com.obdemex.williamxia.fbp12b.domain.Channel;
import com.obdemex.williamxia.fbp12b.utils.DataStatic;
import com.obdemex.williamxia.fbp12b.view.FFTView;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
	public static ArrayList<Channel> channelDatas = new ArrayList<>();
	public static ProgressBar root_loading;
	public static Handler updateHandler;
	public FFTView fftView;
	private RightTopView rightTopView;
	private RightMiddleHLView rightMiddleHLView;
	private RightMiddleButton_BarsView rightMiddleButton_barsView;
	private LeftMenuView leftMenuView;
	private RightBottomBottonView rightBottomBottonView;
	private RightTopRightView rightTopRightView;
	public static int eqWidth;
	public static int hlpWidth;
	public static int selecteqWidth;
	public static int selecthlpWidth;
	private int sreenWidth;
	public CPreTextView textView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initDefaultWindowParam();
		setContentView(R.layout.activity_main);
		setpermission();
		// Fills the static list up to twelve preset names with placeholders, so a new activity in
		// the same process keeps the names already there.
		for (int i = DataStatic.PresetnameList.size(); i < 12; i++) {
			DataStatic.PresetnameList.add("empty");
		}
		// Each width is found by decoding the whole drawable and keeping only its pixel width in a
		// static int, so other classes can size their buttons from it; the decoded bitmaps are not
		// kept.
		eqWidth = (BitmapFactory.decodeResource(getResources(), R.drawable.eq_1_default)).getWidth();
		hlpWidth = (BitmapFactory.decodeResource(getResources(), R.drawable.eq_9_default)).getWidth();
		selecteqWidth = (BitmapFactory.decodeResource(getResources(), R.drawable.eq_1_pressed)).getWidth();
		selecthlpWidth = (BitmapFactory.decodeResource(getResources(), R.drawable.eq_9_pressed)).getWidth();


		Channel.getInstance().initEQ();
		root_loading = (ProgressBar) findViewById(R.id.root_loading);

		setHandler();
		leftMenuView = new LeftMenuView(this, this);
		rightTopView = new RightTopView(getApplicationContext(),this);
		rightMiddleHLView = new RightMiddleHLView(getApplicationContext(),this);
		rightMiddleButton_barsView = new RightMiddleButton_BarsView(getApplicationContext(),this);
		rightBottomBottonView = new RightBottomBottonView(this,this);
		rightTopRightView = new RightTopRightView(this,this);
	}

	private void setHandler() {
		// Created with no Looper argument, the handler binds to the thread running onCreate (the
		// main thread), so handleMessage may update views directly. Codes with no case, such as 14
		// or anything above 15, are silently ignored.
		updateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int xTemp=0;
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
						// arg1 carries the band index for this refresh.
						xTemp = msg.arg1;
						// -1 means no specific band selected
						if (xTemp !=-1){
							rightMiddleButton_barsView.setviewfromFFT(xTemp);
							rightMiddleHLView.setviewFromFFT(true,xTemp);
						}else {
							rightMiddleButton_barsView.setviewfromFFT();
							rightMiddleHLView.setviewFromFFT();
						}
						break;
					case 3:
						rightTopView.setview();
						rightMiddleHLView.setview();
						rightMiddleButton_barsView.setview();
						break;
					// Refreshes the top view and only the buttons of the bars view, not its bars.
					case 4:

                        rightTopView.setview();
                        rightMiddleButton_barsView.setbuttonview();

						break;
					// The only case that hides root_loading; it then redraws all five right-hand
					// panels, passing true to the top view.
					case 5:
						root_loading.setVisibility(View.GONE);
						rightTopView.setview(true);
						rightMiddleHLView.setview();
						rightMiddleButton_barsView.setview();
						rightBottomBottonView.setview();
						rightTopRightView.setview();
						break;
					case 6:
						rightMiddleHLView.setview();
						break;
					case 7:
						rightMiddleButton_barsView.setviewfromMiddleHLPView();
						break;
					// arg1 is passed on as a band index to the HL view after the bars and top view
					// are refreshed.
					case 8:
						rightMiddleButton_barsView.setviewfromMiddleHLPView();
						rightTopView.setview();
						xTemp=msg.arg1;
						rightMiddleHLView.setviewFromFFT(xTemp);
						break;
					// Redraws the same panels as case 5 but leaves the loading bar alone and
					// resets the bars view instead of redrawing it.
					case 9:
						rightTopView.setview(true);
						rightMiddleHLView.setview();
						rightMiddleButton_barsView.setviewreset();
						rightBottomBottonView.setview();
						rightTopRightView.setview();
						break;
					case 10:
						rightBottomBottonView.setview();
						break;
					case 11:
						rightTopRightView.setview();
						break;
					case 12:
						rightTopRightView.setMeterView(msg.arg1);
						break;
					// Redraws the delay bar, then refreshes the HL view as if band 0 were chosen.
					case 13:
						rightMiddleHLView.setdelaybar();
						rightMiddleHLView.setviewFromFFT(0);
						break;
					// The only message that reaches the left menu; it asks the menu to reload its
					// list.
					case 15:
						leftMenuView.notifyDataSetChanged();
						break;
				}

			}
		};
	}

	public void initDefaultWindowParam() {
		WindowManager wm = getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Takes four fifths of the longer screen side whatever the orientation; for example, 1920
		// x 1080 gives 1920 - 384 = 1536.
		sreenWidth = width > height ? width - width / 5 : height - height / 5;
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	private void setpermission() {
		CheckPermissions checkPermissions = new CheckPermissions(this,this);
		checkPermissions.checklacks();
	}


}
