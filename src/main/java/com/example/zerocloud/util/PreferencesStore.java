/*
 * Persists login state and app settings in the private SharedPreferences file named "data", with
 * one key per value. The constructor opens the file and keeps a single Editor that every setter
 * reuses. Each setter puts its value and then calls commit(), which writes to disk on the calling
 * thread before returning. Most accessors lock on the prefs object so that one put and its commit
 * do not interleave with another thread's. Byte arrays are stored as Base64 text. The generic
 * accessors append a fixed suffix to the caller's key, which keeps their entries apart from the
 * named ones.
 */
package com.example.zerocloud.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.Set;

public class PreferencesStore {

    /**
     * Source for every read, and the lock object for the synchronized accessors.
     */
    private SharedPreferences prefs = null;

    /**
     * One Editor is shared by every setter. A put stays pending until some commit() runs, which is
     * why each setter commits right after putting.
     */
    private SharedPreferences.Editor editor = null;

    /**
     * Lint flags edit() results that are not committed in the same scope. Here the Editor is kept
     * in a field and committed later by the setters.
     */
    @SuppressLint("CommitPrefEdits")
    public PreferencesStore(Context ctx)
    {
        prefs = ctx.getSharedPreferences("data", ctx.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * null stores an empty string, which getSessionId reads back as null, so passing null clears
     * the saved id.
     */
    public void setSessionId(final byte[] id)
    {
        synchronized (prefs)
        {
            String result = "";
            if(id != null)
            {
                // Base64.DEFAULT inserts line breaks into the text, and decoding with the same
                // flag accepts them.
                result = Base64.encodeToString(id, Base64.DEFAULT);
            }
            editor.putString("sessionId", result);
            editor.commit();
        }
    }
    public byte[] getSessionId()
    {
        synchronized (prefs)
        {
            byte[] result = null;
            // A missing key and a stored empty string both give null rather than an empty array.
            String str = prefs.getString("sessionId", "");
            if(!"".equals(str))
            {
                result = Base64.decode(str, Base64.DEFAULT);
            }
            return result;
        }
    }
    /**
     * Uses the same Base64 storage and the same clear-on-null rule as setSessionId, under the key
     * priKey.
     */
    public void setPriKey(final byte[] pri)
    {
        synchronized (prefs)
        {
            String result = "";
            if(pri != null)
            {
                result = Base64.encodeToString(pri, Base64.DEFAULT);
            }
            editor.putString("priKey", result);
            editor.commit();
        }
    }
    public byte[] getPriKey()
    {
        synchronized (prefs)
        {
            byte[] result = null;
            String str = prefs.getString("priKey", "");
            if(!"".equals(str))
            {
                result = Base64.decode(str, Base64.DEFAULT);
            }
            return result;
        }
    }
    public void setSessionIdTime(long time) {
        synchronized (prefs) {
            editor.putLong("sessionIdTime", time);
            editor.commit();
        }
    }

    /**
     * Returns 0 when no time has been saved.
     */
    public long getSessionIdTime() {
        synchronized (prefs) {
            return prefs.getLong("sessionIdTime", 0);
        }
    }

    /**
     * Android treats putString with a null value as remove, so null deletes the key and getEnKey
     * then returns the empty default.
     */
    public void setEnKey(String enKey){
        synchronized (prefs){
            editor.putString("enKey",enKey);
            editor.commit();
        }
    }
    public String getLinkKey(){
        synchronized (prefs) {
            return prefs.getString("linkKey", "");
        }
    }
    public void setLinkKey(String linkKey){
        synchronized (prefs){
            editor.putString("linkKey",linkKey);
            editor.commit();
        }
    }
    public String getEnKey(){
        synchronized (prefs){
            return prefs.getString("enKey","");
        }
    }

    public void setName(String name)
    {
        synchronized (prefs)
        {
            editor.putString("name", name);
            editor.commit();
        }
    }
    public String getName()
    {
        synchronized (prefs)
        {
            return prefs.getString("name", "");
        }
    }

    public void setUserId(long userId)
    {
        synchronized (prefs)
        {
            editor.putLong("userId", userId);
            editor.commit();
        }
    }
    /**
     * The primitive from getLong is boxed to Long, so this never returns null; 0 means no id has
     * been saved.
     */
    public Long getUserId()
    {
        synchronized (prefs)
        {
            return prefs.getLong("userId", 0);
        }
    }

    public void setPwd(String pwd) {
        synchronized (prefs) {
            editor.putString("pwd", pwd);
            editor.commit();
        }
    }

    public String getPwd() {
        synchronized (prefs) {
            return prefs.getString("pwd", "");
        }
    }

    public void setFirst(boolean isFirst) {
        synchronized (prefs) {
            editor.putBoolean("isFirst", isFirst);
            editor.commit();
        }
    }

    /**
     * Defaults to true, so it reads true until setFirst stores a value.
     */
    public boolean isFirst() {
        synchronized (prefs) {
            return prefs.getBoolean("isFirst", true);
        }
    }
    public void setHint(boolean isHint) {
        synchronized (prefs) {
            editor.putBoolean("isHint", isHint);
            editor.commit();
        }
    }

    public boolean isHint() {
        synchronized (prefs) {
            return prefs.getBoolean("isHint", false);
        }
    }


    public void setTime(long time) {
        synchronized (prefs) {
            editor.putLong("time", time);
            editor.commit();
        }
    }

    public long getTime() {
        synchronized (prefs) {
            return prefs.getLong("time", 0);
        }
    }

    public void setAutoLogin(boolean autoLogin) {
        synchronized (prefs) {
            editor.putBoolean("isAutoLogin", autoLogin);
            editor.commit();
        }
    }

    public boolean isAutoLogin() {
        synchronized (prefs) {
            return prefs.getBoolean("isAutoLogin", false);
        }
    }
    public void setAsk(int ask) {
        synchronized (prefs) {
            editor.putInt("isAsk", ask);
            editor.commit();
        }
    }

    /**
     * Defaults to 1, unlike the other numeric getters here, which all default to 0.
     */
    public int getAsk() {
        synchronized (prefs) {
            return prefs.getInt("isAsk", 1);
        }
    }

    public void setRegion(boolean isRegion){
        synchronized (prefs) {
            editor.putBoolean("isRegion", isRegion);
            editor.commit();
        }
    }
    public boolean isRegion(){
        synchronized (prefs) {
            return prefs.getBoolean("isRegion",false);
        }
    }
    public void setHasSecondPwd(boolean hasSecondPwd) {

        synchronized (prefs) {
            editor.putBoolean("hasSecondPwd", hasSecondPwd);
            editor.commit();
        }
    }

    public boolean hasSecondPwd() {
        synchronized (prefs) {
            return prefs.getBoolean("hasSecondPwd", false);
        }
    }

    public void setCanSend(boolean canSend) {
        synchronized (prefs) {
            editor.putBoolean("canSend", canSend);
            editor.commit();
        }
    }

    public boolean canSend() {
        synchronized (prefs) {
            return prefs.getBoolean("canSend", false);
        }
    }
    // 存数组 Set<String>类型
    @TargetApi(11)
    public void setStringSet(String key, Set<String> value) {
        // The stored key is the given key plus "s", so setStringSet("tag", set) writes "tags".
        // Readers must pass the same unsuffixed key to getStringSet.
        synchronized (prefs) {
            editor.putStringSet(key + "s", value);
            editor.commit();
        }
    }
    // 取数组 Set<String>类型
    @TargetApi(11)
    public Set<String> getStringSet(String key) {
        synchronized (prefs) {
            // Returns null when absent. Per the SharedPreferences contract, the returned set must
            // not be modified.
            return prefs.getStringSet(key + "s", null);
        }
    }
    public void setGpValue(final String key,final String input)
    {
        // The suffix "gp" keeps these entries apart from the named ones: setGpValue("a", v) writes
        // key "agp", and getGpValue("a") returns an empty string when it is unset.
        editor.putString(key+"gp",input);
        editor.commit();
    }
    public String getGpValue(String key)
    {

        return prefs.getString(key+"gp","");
    }
    /**
     * Stored under the key plus "ct", so getCountValue("x") reads "xct" and returns 0 when it is
     * unset.
     */
    public void setCountValue(final String key,final int count)
    {
        editor.putInt(key+"ct",count);
        editor.commit();
    }
    public int getCountValue(String key)
    {
        return prefs.getInt(key+"ct",0);
    }
    public void setEfName(String efName){
        synchronized (prefs){
            editor.putString("EFName",efName);
            editor.commit();
        }
    }
    public String getEfName(){
        synchronized (prefs){
            return prefs.getString("EFName","");
        }
    }

    /**
     * Plain entries the login, registration and logout screens write (token, account, device info,
     * version, ...). The values' types follow the session objects, so each is stored as its string
     * form ("" for null). Only the device info is read back.
     */
    private void putValue(String key, Object value) {
        synchronized (prefs) {
            // String.valueOf turns numbers, booleans and other objects into their toString() text,
            // so every such entry is read back as a String whatever type was passed.
            editor.putString(key, value == null ? "" : String.valueOf(value));
            editor.commit();
        }
    }
    public void setToken(Object token) { putValue("token", token); }
    public void setAccount(Object account) { putValue("account", account); }
    public void setDeviceInfo(Object deviceInfo) { putValue("deviceInfo", deviceInfo); }
    /**
     * Reads the deviceInfo key that setDeviceInfo writes, returning its string form, or an empty
     * string when it is unset.
     */
    public String getDeviceId() {
        synchronized (prefs) {
            return prefs.getString("deviceInfo", "");
        }
    }
    public void setVersion(Object version) { putValue("version", version); }
    public void setPendingCount(Object count) { putValue("pendingCount", count); }
    public void setPhone(Object phone) { putValue("phone", phone); }
    public void setSettings(Object settings) { putValue("settings", settings); }
    /**
     * saveSettings and setSettings both write the same "settings" key, so the later call wins.
     */
    public void saveSettings(Object settings) { putValue("settings", settings); }
    public void savePreferences(Object preferences) { putValue("preferences", preferences); }
    public void saveNickname(Object nickname) { putValue("nickname", nickname); }
    public void saveAvatar(Object avatar) { putValue("avatar", avatar); }
    /**
     * Encodes the bytes as Base64 first so they fit the string store. null stores an empty string
     * rather than removing the key.
     */
    public void setAvatar(byte[] avatar) { putValue("avatar", avatar == null ? null : Base64.encodeToString(avatar, Base64.DEFAULT)); }
}
