/*
 * Gives dialog fragments a shared setup in which subclasses only pick a layout and a window size.
 * onCreateView inflates the layout from getViewId, registers the fragment on the default EventBus
 * and runs initData, which makes the back key hide the dialog window. onActivityCreated later
 * sizes the window in initDisplay from the fractions returned by getCustomWidth and
 * getCustomHeight. onDestroy unregisters from EventBus, which pairs with the registration made
 * when the view is created.
 */
package com.global.toa.fbp12b.Dialog;

import android.content.DialogInterface;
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

import com.global.toa.fbp12b.Events.DefaultEvent;
import com.global.toa.fbp12b.utils.DisplayUtil;
import com.global.toa.fbp12b.utils.ThreadPool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDialogFragment extends DialogFragment {

    protected ThreadPool pool;
    protected View rootView;
    protected DisplayUtil display;
    protected void findByIDAndParam(){
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No parent is passed, so the root layout's own size attributes are not applied; the
        // window size is set later in initDisplay instead.
        rootView = inflater.inflate(getViewId(), null);

        // The check is needed because the view can be created again for the same fragment, and
        // EventBus throws if one object is registered twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initData();
        return rootView;
    }

    public void initData(){
        pool = ThreadPool.getInstance();
        // Back hides the window but leaves the fragment added, which is why
        // DialogManager.showDialog re-shows an added fragment through getDialog().show().
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    getDialog().hide();
                    // Returning true consumes the key, so the dialog's default cancel on back
                    // never runs and onDestroy is not reached this way.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDisplay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDefEvent(DefaultEvent event){

    }

    public abstract int getViewId();

    /**
     * Runs from onActivityCreated, once the dialog has its window; for example a display width of
     * 1920 and a fraction of 0.5 give a 960-pixel-wide window.
     */
    public void initDisplay(){
        getDialog().setCanceledOnTouchOutside(false);
        this.display = DisplayUtil.getInstance(getActivity());
        Window window = getDialog().getWindow();
        // A colour of 0 is fully transparent, so only the layout's own background is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.gravity = Gravity.CENTER;
        attr.width = (int)(display.width*getCustomWidth());
        attr.height =(int)(display.height*getCustomHeight());
        window.setAttributes(attr);

    }

    /**
     * Accepts only strings made entirely of digits: "123" matches, while "12a" and "" do not.
     */
    public boolean isNumberCheck(String checkStr){
        Pattern p= Pattern.compile("^\\d+(\\d+)?$");
        Matcher mc=p.matcher(checkStr);
        return mc.matches();
    }

    public abstract float getCustomHeight();
    public abstract float getCustomWidth();

    /**
     * The view is made focusable before requestFocus so that it can actually take focus, which the
     * soft keyboard needs before showSoftInput.
     */
    public void showKeyboard(EditText mEdit){
        if(mEdit!=null){
            mEdit.setFocusable(true);
            mEdit.setFocusableInTouchMode(true);
            mEdit.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mEdit, 0);
        }
    }
}
