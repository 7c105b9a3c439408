/*
 * Maps dialog ids to fragments and shows or dismisses them on the FragmentManager of the activity
 * last passed to getInstance. Only LOCK maps to a dialog, a PassWordDialog given the pos argument.
 * Any other id yields null, so showDialog and dismissDialog do nothing for it.
 */
package com.global.toa.fbp12b.Dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Process-wide single instance, made again when getInstance is called from another activity, so
 * its dialog goes to that activity's FragmentManager. Otherwise later arguments are ignored.
 */
public class DialogManager {

    private static DialogManager dialogM = null;
    private PassWordDialog mPassWordDialog;
    private FragmentManager fm;

    public static DialogManager getInstance(FragmentActivity act, int pos){
        // The FragmentManager is compared by reference, so each different activity gets a new
        // manager and a new PassWordDialog.
        if(dialogM == null || dialogM.fm != act.getSupportFragmentManager()){
            dialogM = new DialogManager(act,pos);
        }
        return dialogM;
    }

    public static final int LOCK = 9;

    private DialogManager(FragmentActivity act, int pos){
        mPassWordDialog = new PassWordDialog();

        mPassWordDialog.setPosition(pos);
        fm = act.getSupportFragmentManager();
    }

    public void showDialog(int which){
        DialogFragment mDialog = getDialog(which);
        if(mDialog!=null){
            // Calling show on a fragment that is already added would throw, so a dialog hidden by
            // the back key is made visible through its Dialog instead.
            if(!mDialog.isAdded()){
                mDialog.show(fm,mDialog.getClass().getSimpleName());
            }else{
                mDialog.getDialog().show();
            }

        }
    }

    public void dismissDialog(int which){
        DialogFragment mDialog = getDialog(which);
        if(mDialog!=null){
            mDialog.dismiss();
        }
    }

    public DialogFragment getDialog(int which ){
        if(which==LOCK){
            return mPassWordDialog;
        }
        return null;
    }
}
