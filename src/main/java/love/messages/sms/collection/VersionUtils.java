package love.messages.sms.collection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;

public class VersionUtils {
    /* E 判斷是否首次啟動
        儲存的版本號為預設值 0 時，寫入目前版本號並回傳 true
    */
    public static boolean isFirstLaunch(Context context) {
        // The first call writes the current version code, so later calls return false. If the
        // lookup returns 0, 0 is written and every call returns true again.
        boolean out = false;


    /*　E　PreferenceManager 的 getDefaultSharedPreferences 取得預設的 SharedPreferences
    */
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int currentVersionCode = getVersionCode(context, context.getPackageName());

        /* E 1.儲存的版本號為 0 表示首次啟動 */
        if(prefs.getInt("current_version_code", 0) == 0 ) {
        /* E 2.寫入目前版本號 */
            prefs.edit().putInt("current_version_code", currentVersionCode).apply();
            out = true;
        }
        return out;
    }
    // 判斷版本升級
    /*E
    * 當目前版本號大於儲存的版本號，並且儲存的版本號不為 0 時，
    * 更新儲存的版本號並回傳 true
    * */
    public static boolean  isVersionUpgraded(Context context){
        boolean out = false;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int currentVersionCode = getVersionCode(context, context.getPackageName());
        /* E 上一次儲存的版本號 */

        int previousVersionCode = prefs.getInt("current_version_code", 0);
        // For example, stored 5 and current 6 writes 6 and returns true. A stored 0 returns false,
        // so the version code must first be seeded by isFirstLaunch.
        if(currentVersionCode > previousVersionCode && previousVersionCode != 0) {
        /* E 更新儲存的版本號 */
            prefs.edit().putInt("current_version_code", currentVersionCode).apply();
            out = true;
        }
        return out;
    }
    /*E
    * 取得指定套件的版本號，找不到套件時回傳 0 */
    public static int getVersionCode(Context c, String packageName) {
        int vc = 0;
        PackageManager pm = c.getPackageManager();
        try {
            // When the package is not found, the exception is logged and 0 is returned.
            vc = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return vc;
    }


    /* E
    * 隱私條款 同隱私權政策*/
    public static void openPrivacyPolicy(Context context) {
        // Opens the page with ACTION_VIEW. startActivity throws ActivityNotFoundException when no
        // app can handle the link.
        Uri uri = Uri.parse("http://policy-host.example/privacy.html");
        Intent in = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(in);
    }
}
