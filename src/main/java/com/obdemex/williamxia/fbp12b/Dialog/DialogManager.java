package com.obdemex.williamxia.fbp12b.Dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Process-wide singleton holding a single PassWordDialog instance.
 */
public class DialogManager {
    private static DialogManager dialogM;

    public static final int LOCK = 9;

    private PassWordDialog mPassWordDialog;

    private FragmentManager fm;

    private DialogManager(FragmentActivity activity , int flag){
        mPassWordDialog = new PassWordDialog();
        mPassWordDialog.setPosition(flag);
        fm =activity.getSupportFragmentManager();
    }

    /**
     * The activity and flag are used on the first call and whenever the activity is another one,
     * such as after it was made again. Other calls return the existing instance.
     */
    public static DialogManager getInstance(FragmentActivity activity,int flag){
        if(dialogM == null || dialogM.fm != activity.getSupportFragmentManager()){
            dialogM = new DialogManager(activity,flag);
        }
        return dialogM;
    }

    public void showDialog(int index){
        DialogFragment df = getDialog(index);
        if(df != null){
            // If the fragment is already added (for example hidden by the back key), its dialog is
            // shown again instead of adding a second copy.
            if(!df.isAdded()){
                df.show(fm,df.getClass().getSimpleName());
            }else{
                df.getDialog().show();
            }
        }
    }

    public void dismissDialog(int index){
        DialogFragment df = getDialog(index);
        if (df != null){
            df.dismiss();
        }
    }

    public DialogFragment getDialog(int index){
        switch (index){
            case LOCK:
                return mPassWordDialog;
        }
        // Any index other than LOCK gives null, so showDialog and dismissDialog do nothing.
        return null;
    }
}
