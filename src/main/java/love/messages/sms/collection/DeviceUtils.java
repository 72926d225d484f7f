package love.messages.sms.collection;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class DeviceUtils {

    /**
     * E 偵測是否已經安裝該套件
     * */
    public static boolean isPackageInstalled(Context c, String targetPackage) {
        // getPackageInfo throws when the package is absent. Any exception here yields false.
        PackageManager panm = c.getPackageManager();
        //E 做包管理
        try {
            panm.getPackageInfo(targetPackage, 0);
            //E 獲取包訊息，未安裝時會拋出例外
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * E 檢查網路連線
     * */
    public static boolean isNetworkAvailable(Context context){
        // Returns true only when the active network is mobile or Wi-Fi. Any other type, or no
        // active network, yields false.
        boolean netState = false;
        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //E 呼叫聯網管理器並且起始化
        if(connManager != null) {
            // This loop only logs connected networks and does not affect the result.
            NetworkInfo[] info = connManager.getAllNetworkInfo();
            //E 用於描述聯網配置訊息
            if(info != null) {
                for(int i = 0; i < info.length; i++) {
                    if(info[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.d("Util","isNetworkAvailable -  I "+i);
                    }
                }
            }
            NetworkInfo tmp = connManager.getActiveNetworkInfo();
            //E 目前使用中的網路
            if(tmp != null) {
                Log.d("Util","isNetworkAvailable"+tmp.isAvailable());
                //E TYPE_MOBILE für 3gnetwork (abwert von TYPE_WIFI fur w-lan) um festzustellen ob verbindung moglich oder nicht
                if(tmp != null && tmp.getType() == ConnectivityManager.TYPE_MOBILE){
                    Log.d("Util","isNetworkAvailable - 3G network");
                    netState = true;
                } else {
                    Log.d("Util","isNetworkAvailable - no 3G network");
                    if(tmp != null && tmp.getType() == ConnectivityManager.TYPE_WIFI) {
                        Log.d("Util","isNetworkAvailable - wifi available");
                        netState = true;
                    } else {
                        Log.d("Util","isNetworkAvailable - wifi unavailable");
                    }
                }
            } else {
                Log.d("Util","isNetworkAvailable ");
            }
        }
        return netState;
    }

    public static String getSimCountry(Context c) {
        TelephonyManager manager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        if(manager != null) {
            return manager.getSimCountryIso();
        }
        return "";
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isChineseRegion(Context c) {
        // With that package installed the result is false, whatever the SIM country or language.
        if(isPackageInstalled(c, "com.emojifamily.emoji.keyboard.tool.adunlocker")) {
            //E 已安裝該套件時不視為中文地區
            return false;
        }
        String country = getSimCountry(c);
        // With no SIM country the value becomes "us", so only the system language can make the
        // result true.
        if(TextUtils.isEmpty(country)) {
            country = "us";
        }
        if("cn".equals(country.toLowerCase())) {
            //E SIM 國家為中國
            return true;
        }else if("zh".equals(getLanguage().toLowerCase())) {
            //E  用Locale 定義取得系統的語系，同時判斷是否為zh(小寫)
            return true;
        }
        return false;
    }
}
