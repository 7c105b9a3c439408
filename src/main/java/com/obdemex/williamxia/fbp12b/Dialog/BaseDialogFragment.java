/*
 * Abstract base for dialog fragments whose subclasses supply a layout id and width and height
 * fractions of the screen. onCreateView inflates that layout, registers the fragment with the
 * default EventBus and runs initData, which takes the shared ThreadPool and makes the back key
 * hide the dialog instead of closing it. onActivityCreated then sizes and centres the window, and
 * onDestroy unregisters from EventBus. Because the back key only hides, the fragment stays added,
 * and DialogManager.showDialog checks exactly that to re-show the existing dialog.
 */
package com.obdemex.williamxia.fbp12b.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obdemex.williamxia.fbp12b.Events.DefaultEvent;
import com.obdemex.williamxia.fbp12b.utils.DisplayUtil;
import com.obdemex.williamxia.fbp12b.utils.ThreadPool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDialogFragment extends DialogFragment {

    //view
    protected View rootView;

    //变量
    protected DisplayUtil display;
    protected ThreadPool pool;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own size parameters are not applied; the
        // window size comes from initDisplay instead.
        rootView = inflater.inflate(getViewId(),null);
        // EventBus throws when an object registers twice, so the check keeps a recreated view from
        // failing; registering also needs at least one @Subscribe method, which onDefEvent
        // provides.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        initData();

        return rootView;
    }

    public void initData() {
        pool = ThreadPool.getInstance();
        //返回键监听
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Returning true consumes the back key for both its down and up events, and hide
                // keeps the fragment attached so it can be shown again later.
                if(keyCode==android.view.KeyEvent.KEYCODE_BACK){
                    getDialog().hide();
                    return true;
                }else{
                    return false;
                }
            }
        });
    }

    //抽象方法
    public abstract  int getViewId();
    public abstract  float getCustomHeight();
    public abstract  float getCustomWidth();


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDisplay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    protected void findByIDAndParam(){}

    //设置窗体属性
    public void initDisplay() {
        //点击外部不关闭
        getDialog().setCanceledOnTouchOutside(false);
        display = DisplayUtil.getInstance(getActivity());
        //设置宽高
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        // Sizes are fractions of the screen measured by DisplayUtil: for a 1080-pixel-wide display
        // and getCustomWidth of 0.5 the window is 540 pixels wide, the cast dropping any fraction.
        lp.width = (int) (display.width * getCustomWidth());
        lp.height = (int) (display.height * getCustomHeight());

        window.setAttributes(lp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDefEvent(DefaultEvent event) {
    }

    //检查是否数字
    public boolean isNumberCheck(String text) {
        // Matches only strings made wholly of the digits 0-9, so "007" passes while "", "-1" and
        // "1.5" fail; a null text throws from matcher.
        Pattern pattern = Pattern.compile("^\\d+(\\d+)?$");
        Matcher match = pattern.matcher(text);
        return match.matches();
    }


    public void showKeyboard(EditText editText){
        // A null field is ignored; otherwise focus is forced onto the field first, because the
        // input method shows the keyboard for the focused view.
        if(editText != null){
            //设置可获得焦点
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            //请求获得焦点
            editText.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }
    }


}
