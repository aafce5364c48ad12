/*
 * Persists login and session details, app-state flags and counters in several named
 * SharedPreferences files through static setters and getters. Six of the files are opened once,
 * when the class is first loaded, through MyApplication.getInstance(), so the application instance
 * must exist before any member is touched; the "Login", "apprise" and "article" files are fetched
 * again on each call. Every write ends in commit(), which blocks until the value is on disk. User
 * info travels as Gson JSON, and the password is kept only as a salted PBKDF2 hash.
 */
package com.fentavik.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

import com.google.gson.Gson;
import com.fentavik.app.MyApplication;
import com.fentavik.task.protocol.data.LoginResponse;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class AppPreferences {

   /**
    * Runs during static initialization, so a failure here makes the whole class unusable rather
    * than failing one method.
    */
   private static final SharedPreferences hasOpenPrefs =  MyApplication.getInstance().getSharedPreferences("hasOpen",
           Context.MODE_PRIVATE);

   private static final SharedPreferences permissionPrefs =  MyApplication.getInstance().getSharedPreferences("permission",
           Context.MODE_PRIVATE);

   private static final SharedPreferences fentavikPrefs =  MyApplication.getInstance().getSharedPreferences("fentavik",
           Context.MODE_PRIVATE);

   private static final SharedPreferences versionPrefs =  MyApplication.getInstance().getSharedPreferences("version",
           Context.MODE_PRIVATE);

   private static final SharedPreferences accountPrefs =  MyApplication.getInstance().getSharedPreferences("account",
           Context.MODE_PRIVATE);

   private static final SharedPreferences userTypePrefs =  MyApplication.getInstance().getSharedPreferences("user_type",
           Context.MODE_PRIVATE);

   private static final SharedPreferences duliAppPrefs =  MyApplication.getInstance().getSharedPreferences("duli_app", Context.MODE_PRIVATE);




   private static SharedPreferences prefs = null;


   /**
    * Shares the "Login" file with setUserName and setPassword; the key names keep the three values
    * apart.
    */
   public static void setUserAs(int useras) {
      SharedPreferences pref =  MyApplication.getInstance().getSharedPreferences("Login",
              Context.MODE_PRIVATE);
      Editor editor = pref.edit();
      editor.putInt("useras", useras);
      editor.commit();
   }


   /**
    * A null info stores an empty string, which getUserInfo turns back into null, so saving null
    * acts as logging out without touching other keys.
    */
   public static void saveUserInfo(LoginResponse.LoginInfo info) {

      Editor editor = fentavikPrefs.edit();

      String json = "";
      if (info != null) {
         Gson gson = new Gson();
         json = gson.toJson(info);
      }

      editor.putString("user_info", json);
      editor.commit();
   }


   /**
    * Stores a salted PBKDF2 hash of the password ("salt:hash", both Base64), never the password
    * itself.
    */
   public static void setPassword(String password){
      SharedPreferences pref =  MyApplication.getInstance().getSharedPreferences("Login",
              Context.MODE_PRIVATE);
      Editor editor = pref.edit();
      // The hash runs on the calling thread, and 10000 PBKDF2 iterations make this noticeably
      // slower than the other setters.
      editor.putString("password", hashPassword(password));
      editor.commit();
   }

   private static String hashPassword(String password) {
      // A fresh salt on every call means the same password yields a different stored string each
      // time, which is why the salt is saved in front of the hash.
      byte[] salt = new byte[16];
      new SecureRandom().nextBytes(salt);
      try {
         byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                 .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
         return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
      } catch (GeneralSecurityException e) {
         // Wrapping the checked exception lets callers skip a throws clause; it surfaces only if
         // the algorithm is unavailable.
         throw new IllegalStateException(e);
      }
   }


   public static void setHasOpen(boolean isHas){
      Editor editor = hasOpenPrefs.edit();
      editor.putBoolean("hasOpen", isHas);
      editor.commit();
   }

   /**
    * Returns false until setHasOpen has written a value.
    */
   public static boolean isHasOpen(){
      return hasOpenPrefs.getBoolean("hasOpen",false);
   }


   public static void setUnApprise(int num){
      SharedPreferences pref =  MyApplication.getInstance().getSharedPreferences("apprise",
              Context.MODE_PRIVATE);
      Editor editor = pref.edit();
      editor.putInt("unApprise", num);
      editor.commit();
   }

   public static void setUserName(String userName){
      SharedPreferences pref =  MyApplication.getInstance().getSharedPreferences("Login",
              Context.MODE_PRIVATE);
      Editor editor = pref.edit();
      editor.putString("userName", userName);
      editor.commit();
   }

   public static void setPermission(boolean isGrant){
      Editor editor = permissionPrefs.edit();
      editor.putBoolean("permission", isGrant);
      editor.commit();
   }

   public static boolean isPermission(){
     return permissionPrefs.getBoolean("permission", false);
   }


   /**
    * clear() removes every key in the "fentavik" file, not only "user_info".
    */
   public static void clearUserInfo() {
      Editor editor = fentavikPrefs.edit();
      editor.clear();
      editor.commit();

   }

   public static void setVersionCode(int code){
      Editor editor = versionPrefs.edit();
      editor.putInt("versionCode", code);
      editor.commit();
   }

   public static void setLastAccountPhone(String lastAccountPhone) {

      Editor editor = accountPrefs.edit();
      editor.putString("last_account_phone", lastAccountPhone);

      editor.commit();
   }

   /**
    * Returns null when nothing was saved, after clearUserInfo, or after saving null; Gson throws
    * if the stored text is not valid JSON for LoginInfo.
    */
   public static LoginResponse.LoginInfo getUserInfo() {
      String json = fentavikPrefs.getString("user_info", "");

      LoginResponse.LoginInfo userInfo = null;
      if (!"".equals(json)) {
         Gson gson = new Gson();
         userInfo = gson.fromJson(json, LoginResponse.LoginInfo.class);
      }

      return userInfo;
   }

   /**
    * User type, third id and third type all live in the "user_type" file under separate keys.
    */
   public static void setUserType(int userType){
      Editor editor = userTypePrefs.edit();
      editor.putInt("key_user_type", userType);
      editor.commit();
   }

   public static void setThirdId(String thirdId){
      Editor editor = userTypePrefs.edit();
      editor.putString("key_third_id", thirdId);
      editor.commit();
   }

   /**
    * Returns 0 when the counter has never been set.
    */
   public static int getUnApprise(){
      SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences("apprise",
              Context.MODE_PRIVATE);
      return prefs.getInt("unApprise", 0);
   }

   public static void setUnReadArticle(int num){
      SharedPreferences pref =  MyApplication.getInstance().getSharedPreferences("article",
              Context.MODE_PRIVATE);
      Editor editor = pref.edit();
      editor.putInt("unReadArticle", num);
      editor.commit();
   }

   public static void setThirdType(String thirdType){
      Editor editor = userTypePrefs.edit();
      editor.putString("key_third_type", thirdType);
      editor.commit();
   }

   public static int getVersionCode(){
      return versionPrefs.getInt("versionCode", 0);
   }

   /**
    * An empty string, not null, means no phone was saved.
    */
   public static String getLastAccountPhone() {
      return accountPrefs.getString("last_account_phone", "");
   }

   /**
    * Returns 0 when no type has been stored.
    */
   public static int getUserType(){
      return userTypePrefs.getInt("key_user_type",0);
   }

   /**
    * Uses the "article" file, read fresh on each call like getUnApprise.
    */
   public static int getUnReadArticle(){
      SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences("article",
              Context.MODE_PRIVATE);
      return prefs.getInt("unReadArticle", 0);
   }
}
