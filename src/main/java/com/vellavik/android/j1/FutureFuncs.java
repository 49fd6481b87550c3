/*
 * Registers two functions that can be called by name and only log their argument.
 */
package com.vellavik.android.j1;

import android.util.Log;

public class FutureFuncs implements ICustomFuncs{

    public String[] GetCustomFuncs(){
        return new String[]{
            "SetToolBarPay",
            "GoogleCheck"
        };
    }

    public String[] GetStaticFuncs(){
        return null;
    }

    public String[] GetActivityFuncs(){
        return null;
    }

    /**
     * Logs the label and value with no separator, so true gives "SetToolBarPaytrue".
     */
    public void SetToolBarPay(boolean isPay){
        Log.i("mx","SetToolBarPay" + isPay);
    }

    public void GoogleCheck(String ProductId){
        Log.i("mx","GoogleCheck" + ProductId);
    }

}
