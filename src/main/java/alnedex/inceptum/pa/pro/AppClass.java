/*
 * Keeps the app-wide list of gesture actions and stores it as one JSON array string under
 * "actionList" in the default shared preferences. onCreate publishes the instance for getInstance
 * and rebuilds the list from that string. addAction and removeAction change the list and then
 * rewrite the whole array through saveActions.
 */
package alnedex.inceptum.pa.pro;

import android.app.Application;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppClass extends Application
{
    /**
     * Raw list that is cast to GestureAction wherever it is read, so it must hold only
     * GestureAction objects. PA_Service iterates it directly.
     */
    ArrayList actions = new ArrayList();
    private static AppClass instance;

    public static AppClass getInstance()
    {
        return AppClass.instance;
    }

    public void addAction(GestureAction action)
    {
        this.actions.add(action);
        this.saveActions();
    }

    /**
     * Returns the largest gestureCount among type-2 actions, or 0 if there are none. With type-2
     * counts 1 and 3 and a type-1 count of 5, it returns 3.
     */
    public int getMaxGestureCount()
    {
        Iterator iterator = this.actions.iterator();
        int max = 0;
        while(true) {
            if(!iterator.hasNext()) {
                return max;
            }

            Object item = iterator.next();
            if((((GestureAction)item).getGestureType() != 2)) {
                continue;
            }

            int count = ((GestureAction)item).getGestureCount();
            if(count <= max) {
                continue;
            }

            max = count;
        }
    }

    public void removeAction(GestureAction action)
    {
        // remove relies on equals, which GestureAction doesn't override, so only the very same
        // instance is removed.
        this.actions.remove(action);
        this.saveActions();
    }

    public void saveActions()
    {
        JSONArray array = new JSONArray();
        if(this.actions != null && this.actions.size() > 0) {
            Iterator iterator = this.actions.iterator();
            while(true) {
                if(!iterator.hasNext()) {
                    break;
                }

                array.put(((GestureAction)iterator.next()).toJson());
            }
        }

        // apply writes in the background. An empty list is stored as "[]", which is also the
        // default that onCreate reads.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("actionList", array.toString()).apply();
    }

    public void onCreate()
    {
        JSONObject object = null;
        super.onCreate();
        AppClass.instance = this;
        JSONArray array;
        try {
            array = new JSONArray(PreferenceManager.getDefaultSharedPreferences(this).getString("actionList", "[]"));
        }
        catch(JSONException e) {
            e.printStackTrace();
            array = null;
        }

        // A stored string that fails to parse, or an empty array, leaves the list empty.
        if(array != null && array.length() > 0) {
            Log.e("mytag", array.toString());
            for(int index = 0; index < array.length(); index++) {
                try {
                    object = array.getJSONObject(index);
                }
                catch(JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // An entry the constructor rejects is skipped and its stack trace printed, and
                    // the remaining entries still load.
                    this.actions.add(new GestureAction(object));
                }
                catch(JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
