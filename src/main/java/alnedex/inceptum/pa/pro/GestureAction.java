/*
 * Holds one binding from a gesture, given as a type plus a count, to an action code and its launch
 * targets, and converts it to and from a JSONObject. toJson writes all nine fields under the same
 * keys the JSON constructor reads, so AppClass can store the list and reload it. PA_Service
 * selects entries by gestureType and gestureCount and dispatches on actionCode, reading the app or
 * shortcut fields only for the two launch codes.
 */
package alnedex.inceptum.pa.pro;

import org.json.JSONException;
import org.json.JSONObject;

public class GestureAction
{
    /**
     * PA_Service matches 1 in runWaveActions, and 2 in runHoldActions and
     * AppClass.getMaxGestureCount.
     */
    int gestureType;
    int gestureCount;
    /**
     * Chooses the branch in PA_Service.performAction, and codes it doesn't list do nothing.
     */
    String actionCode;
    String actionName;
    String actionDesc;
    String appName;
    String appPackage;
    String shortcutName;
    /**
     * A URI string passed unchanged to ActionUtils.launchShortcutUri when actionCode is
     * launch_shortcut.
     */
    String shortcutIntent;

    /**
     * Strings start as "" rather than null, so performAction's equals call on actionCode works on
     * a freshly built object.
     */
    public GestureAction()
    {
        super();
        this.gestureType = 0;
        this.gestureCount = 0;
        this.actionCode = "";
        this.actionName = "";
        this.actionDesc = "";
        this.appName = "";
        this.appPackage = "";
        this.shortcutName = "";
        this.shortcutIntent = "";
    }

    /**
     * getInt and getString throw JSONException when a key is missing. AppClass then skips the
     * entry. appPackage and shortcutIntent are read with optString, so they may be absent, except
     * for the launch action that needs one.
     */
    public GestureAction(JSONObject json)
                       throws JSONException
    {
        super();
        this.gestureType = 0;
        this.gestureCount = 0;
        this.actionCode = "";
        this.actionName = "";
        this.actionDesc = "";
        this.appName = "";
        this.appPackage = "";
        this.shortcutName = "";
        this.shortcutIntent = "";
        // Reading stops at the first missing required key, and the constructor throws, so a partly
        // read object never reaches the caller.
        this.gestureType = json.getInt("gestureType");
        this.gestureCount = json.getInt("gestureCount");
        this.actionCode = json.getString("actionCode");
        this.appPackage = json.optString("appPackage");
        this.actionName = json.getString("actionName");
        this.actionDesc = json.getString("actionDesc");
        this.appName = json.getString("appName");
        this.shortcutName = json.getString("shortcutName");
        this.shortcutIntent = json.optString("shortcutIntent");
        // optString returns "" both for an absent key and for an empty value, so these checks
        // reject either case for the two launch codes.
        if((this.actionCode.equals("launch_shortcut")) && (this.shortcutIntent.isEmpty())) {
            throw new JSONException("");
        }

        if((this.actionCode.equals("launch_app")) && (this.appPackage.isEmpty())) {
            throw new JSONException("");
        }
    }

    public String getAppPackage()
    {
        return this.appPackage;
    }

    public void setGestureType(int gestureType)
    {
        this.gestureType = gestureType;
    }

    public void setAppPackage(String appPackage)
    {
        this.appPackage = appPackage;
    }

    public String getShortcutIntent()
    {
        return this.shortcutIntent;
    }

    public void setGestureCount(int gestureCount)
    {
        this.gestureCount = gestureCount;
    }

    public void setShortcutIntent(String shortcutIntent)
    {
        this.shortcutIntent = shortcutIntent;
    }

    /**
     * Writes every field, so the output passes the constructor's required-key reads as long as no
     * string field was set to null, because JSONObject.put drops a key whose value is null. On a
     * failure, the catch returns whatever was put so far.
     */
    public JSONObject toJson()
    {
        JSONObject res = new JSONObject();

        try{
            res.put("gestureType", this.gestureType);
            res.put("gestureCount", this.gestureCount);
            res.put("actionCode", this.actionCode);
            res.put("actionName", this.actionName);
            res.put("actionDesc", this.actionDesc);
            res.put("appName", this.appName);
            res.put("shortcutName", this.shortcutName);
            res.put("appPackage", this.appPackage);
            res.put("shortcutIntent", this.shortcutIntent);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    public void setActionDesc(String actionDesc)
    {
        this.actionDesc = actionDesc;
    }

    public String getActionDesc()
    {
        return this.actionDesc;
    }

    public void setActionName(String actionName)
    {
        this.actionName = actionName;
    }

    public String getActionName()
    {
        return this.actionName;
    }

    /**
     * Setters do no checking, and only the JSON constructor rejects a launch code with an empty
     * target.
     */
    public void setActionCode(String actionCode)
    {
        this.actionCode = actionCode;
    }

    public int getGestureType()
    {
        return this.gestureType;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public int getGestureCount()
    {
        return this.gestureCount;
    }

    public void setShortcutName(String shortcutName)
    {
        this.shortcutName = shortcutName;
    }

    public String getActionCode()
    {
        return this.actionCode;
    }

    public String getAppName()
    {
        return this.appName;
    }

    public  String getShortcutName()
    {
        return this.shortcutName;
    }

}
