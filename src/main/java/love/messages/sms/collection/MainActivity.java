package love.messages.sms.collection;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import love.messages.sms.collection.entry.ThemeTypeInformation;
import love.messages.sms.collection.views.ConfirmDialog;
import love.messages.sms.collection.views.ConfirmDialogActions;
import love.messages.sms.collection.views.SlidingTabLayout;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * Shows main activity
 */
public class MainActivity extends android.support.v7.a.d {

    private static final String TAG = MainActivity.class.getSimpleName();

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private TextView privacyPolicyView;

    private List<String> tabTitles = new ArrayList<String>();
    private List<android.support.v4.app.f> fragments = new ArrayList<android.support.v4.app.f>();
    private List<String[]> categoryContents = new ArrayList<String[]>();

    private ActiveButtonListener activeClickListener = new ActiveButtonListener();

    private com.a.a.a.a_2 httpClient;
    private ThemeTypeInformation themeInfo;
    private ConfirmDialog confirmDialog;

    private String [] categoryNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_main);

        // Both migrateFavorites and setupViews index categoryNames, so it must be loaded before
        // either of them runs.
        categoryNames = getResources().getStringArray(R.array.qr_category_name);

        // Migrate favorite contents
        migrateFavorites();

        // setupViews fills tabTitles and fragments, and the adapter built next is handed those
        // lists.
        setupViews();

        TabPagerAdapter adapter = new TabPagerAdapter(f(), tabTitles, fragments);
        viewPager.setAdapter(adapter);

        // Setup tab title UI by using SlidingTabLayout;
        tabLayout = (SlidingTabLayout) findViewById(R.id.setting_indicator_tab);
        tabLayout.setCustomTabView(R.layout.sliding_tab_indicator, android.R.id.text1);

        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.white_color));
        tabLayout.setViewPager(viewPager);

        httpClient = new com.a.a.a.a_2();

        // The region rule below writes themeInfo.type, so the saved info must be loaded first.
        // fetchThemeInfo answers asynchronously and applies the same rule again when its response
        // arrives.
        loadThemeInfo();
        fetchThemeInfo();

        String varTemp = getString(R.string.theme_type).toUpperCase();
        // valueOf throws IllegalArgumentException when the upper-cased theme_type string is not a
        // RegionCode name. Nothing catches it here, so that resource must name a constant.
        RegionCodes.RegionCode srcRegion = RegionCodes.RegionCode.valueOf(varTemp);
        if (srcRegion != RegionCodes.RegionCode.MO && DeviceUtils.isChineseRegion(this)) {
            themeInfo.type = "KO";
        }

        // Show update summary when start up collection app
        showUpdateSummaryIfNeeded();
    }

    /**
     * Stores the launch flags. On the first launch, the indexes of the saved favorite contents
     * of each category in the category contents are stored beside them.
     */
    private void migrateFavorites() {
        // Get default shared preferences
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // This editor is shared by every apply() in this method. Each apply() writes everything
        // put on it so far.
        SharedPreferences.Editor editor = sharedPref.edit();

        if (VersionUtils.isFirstLaunch(this)) {
            // Initialize the "first launched" flag
            editor.putBoolean("pref_first_launch", true).apply();
            String algorithm;

            // Get shared favorite content list to restore favorite contents.
            for (int key = 0; key < categoryNames.length; key++) {
                // Get saved favorite contents of the category
                String jsonString = sharedPref.getString(
                        "pref_collection_favorite_content_" + categoryNames[key],
                        "");
                // An empty value means nothing was saved. The category is then skipped and its
                // preference is left unwritten.
                if (!TextUtils.isEmpty(jsonString)) {
                    // Convert user favorite content array to List
                    List<String> favoriteList = new Gson().fromJson(
                            jsonString, new TypeToken<List<String>>() {}.getType());

                    if (favoriteList != null) {
                        // Generate key and algorithm
                        String launcherIconDigest = CryptoKeys.launcherIconHash(
                                MainActivity.this,
                                15897
                        );

                        // The key does not depend on the category, so every raw category resource
                        // must be encrypted with this same key.
                        String key2 = CryptoKeys.extractKey(this, launcherIconDigest);

                        // Generate algorithm parameter
                        algorithm = new String(CryptoKeys.algorithmBytes);

                        // Get saved category favorite contents index
                        Gson gson = new Gson();

                        String jsonRaw = key2;  // Key taken from the launcher icon digest
                        // The key is 16 hex characters, which gives 16 bytes and therefore a
                        // 128-bit AES key.
                        SecretKeySpec secretKey = new SecretKeySpec(jsonRaw.getBytes(), algorithm); // Key spec

                        StringBuffer sb = new StringBuffer("");
                        try {
                            int resId = getResources().getIdentifier(
                                    categoryNames[key], "raw", getPackageName());

                            // getIdentifier returns 0 when no raw resource carries the category
                            // name. openRawResource(0) then throws Resources.NotFoundException,
                            // which is caught below, and that category keeps its saved favorite
                            // strings.
                            InputStream is = getResources().openRawResource(resId);

                            Cipher cipher = Cipher.getInstance(algorithm);
                            cipher.init(Cipher.DECRYPT_MODE, secretKey);
                            CipherInputStream cis = new CipherInputStream(is, cipher);

                            byte[] b = new byte[10240];
                            int bytesRead = 0;
                            while((bytesRead = cis.read(b)) != -1){
                                sb.append(new String(b, 0, bytesRead));
                            }

                            cis.close();


                            // Start collecting all contents of the category
                            String[] contents = gson.fromJson(sb.toString(), new TypeToken<String[]>() {}.getType());

                            // Get index of user favorite contents list
                            List<String> indexList = new ArrayList<String>();
                            // Indexes follow the order of the contents, not the order of the
                            // favorites. A favorite listed twice yields its index twice, and a
                            // favorite missing from the contents is dropped. For example, contents
                            // ["a","b","c"] with favorites ["c","a"] gives ["0","2"].
                            for (int i = 0; i < contents.length; i++) {
                                for (int j = 0; j < favoriteList.size(); j++) {
                                    if (contents[i].equals(favoriteList.get(j))) {
                                        indexList.add(String.valueOf(i));
                                    }
                                }
                            }

                            // Put the indexes into a list
                            String regeneratedJsonString = new Gson().toJson(indexList);

                            // Save the favorite content indexes under the index key; the contents stay.
                            sharedPref.
                                    edit().
                                    putString(
                                            "pref_collection_favorite_index_" + categoryNames[key],
                                            regeneratedJsonString
                                    ).
                                    apply();
                        } catch (NoSuchAlgorithmException ex) {
                        } catch (NoSuchPaddingException ex) {
                        } catch (InvalidKeyException ex) {
                        } catch (IOException ex) {
                        } catch (Resources.NotFoundException ex) {
                        }
                    }
                }
            }
        } else {
            // Clear "first launched" flag
            editor.putBoolean("pref_first_launch", false).apply();
        }

        // The upgrade flag is written on every start, whether or not this is the first launch.
        // showUpdateSummaryIfNeeded reads both flags.
        if (VersionUtils.isVersionUpgraded(this)) {
            // Set value for upgrading version
            editor.putBoolean("pref_update_version", true).apply();
        } else {
            editor.putBoolean("pref_update_version", false).apply();
        }
    }

    /***
     * Setup main views
     */
    private void setupViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        privacyPolicyView = (TextView) findViewById(R.id.tv_privacy_policy);
        CharSequence text = privacyPolicyView.getText();
        SpannableString sp = new SpannableString(text);

        // Underline the whole privacy policy text
        underlineSpan(sp, text.toString(), text.toString());

        privacyPolicyView.setText(sp);

        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VersionUtils.openPrivacyPolicy(MainActivity.this);
            }
        });

        // Set the click listener of the active button.
        findViewById(R.id.active).setOnClickListener(activeClickListener);

        // Get the category titles from the resources
        String[] categoryTitles = getResources().getStringArray(R.array.qr_category_title);

        // Update the tab list for integrating the favorite contents
        List<String> tabList = new ArrayList<String>();
        // In tabList, index 0 is Favorite and category k sits at index k+1. selectPage relies on
        // this layout.
        tabList.add("Favorite"); // Add the favorite tab title

        List<String> categoryList = new ArrayList<String>();
        for (String categoryTitle : categoryTitles) {
            categoryList.add(categoryTitle);
        }

        tabList.addAll(categoryList);

        // This fills categoryContents, which the category fragment loop below reads, so it must
        // run before that loop.
        cacheCategoryInfo();

        // Integrate the list view of favorite contents and category tabs
        fragments.add(new MainListFragment(getLayoutInflater(), tabList));
        fragments.add(new CollectionFragment(this));
        // tabTitles must stay index-aligned with fragments. "HOME" goes with MainListFragment,
        // "FAVORITE" with CollectionFragment, and the upper-cased title of category k with pager
        // item k+2.
        tabTitles.add("HOME");

        for (String str2 : tabList) {
            String addedTitle = str2.toUpperCase();  // Title should be upper case
            tabTitles.add(addedTitle);
        }

        // Create the category fragments
        for (int i = 0; i < categoryContents.size(); i++) {
            // The number of category fragments comes from categoryContents, which holds at most
            // min(categoryNames, categoryTitles) entries.
            CategoryCollectionFragment categoryCollectionFragment =
                    new CategoryCollectionFragment(this, categoryContents.get(i), categoryNames[i]);
            fragments.add(categoryCollectionFragment);
        }
    }

    /**
     * Scroll ViewPager when clicking at the category text.
     * @param position ViewPager item position
     */
    public void selectPage(int position) {
        // position is an index into tabList. For example, position 0 (Favorite) opens pager item
        // 1, and category k at position k+1 opens item k+2.
        viewPager.setCurrentItem(position + 1); // Favorite fragment takes the first position.
    }

    /**
     * Decrypts the local contents of each category, keeps them for the category tabs
     * and caches all of them in the preferences.
     * */
    private void cacheCategoryInfo() {
        // Get the category titles from the resources
        String[] categoryTitles = getResources().getStringArray(R.array.qr_category_title);

        // Contents of the last decrypted category
        String[] localCategoryArray = new String[0];

        // When either array is null, nothing is decrypted or saved and no category fragments are
        // created.
        if (categoryNames != null && categoryTitles != null) {
            // Extra names or titles are ignored. For example, 5 names and 4 titles give 4
            // categories.
            int endIndex = Math.min(categoryNames.length, categoryTitles.length);

            // Initialize JSON array for the local category contents
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < endIndex; i++) {
                String categoryName = categoryNames[i];

                // Compute key and algorithm
                String launcherIconDigest = CryptoKeys.launcherIconHash(
                        MainActivity.this,
                        15897
                );

                // The key is the same for every category. It is derived from the launcher icon
                // exactly as in migrateFavorites, so the two must stay in step.
                String key = CryptoKeys.extractKey(this, launcherIconDigest);
                String algorithm = new String(CryptoKeys.algorithmBytes);

                Gson gson = new Gson();

                String jsonRaw = key; // Key taken from the launcher icon digest
                SecretKeySpec secretKey = new SecretKeySpec(jsonRaw.getBytes(), algorithm); // Key spec

                StringBuffer sb = new StringBuffer("");
                try {
                    int resId = getResources().getIdentifier(
                            categoryName, "raw", getPackageName());

                    // A category without a raw resource gets id 0. The open then throws
                    // Resources.NotFoundException, which is caught below.
                    InputStream is = getResources().openRawResource(resId);

                    Cipher cipher = Cipher.getInstance(algorithm);
                    cipher.init(Cipher.DECRYPT_MODE, secretKey);
                    CipherInputStream cis = new CipherInputStream(is, cipher);

                    byte[] b = new byte[10240];
                    int bytesRead = 0;
                    while((bytesRead = cis.read(b)) != -1){
                        sb.append(new String(b, 0, bytesRead));
                    }

                    cis.close();

                    // Cache local content to the json object
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("category", categoryName);
                        // The buffer is written as a JSON string. The cached content is therefore
                        // the decrypted JSON text, and readers must parse it again.
                        jsonObject.put("content", sb);

                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // localCategoryArray is declared outside the loop. A category whose decryption
                    // throws therefore gets the previous category's array, or an empty one for the
                    // first category.
                    localCategoryArray = gson.fromJson(sb.toString(), new TypeToken<String[]>() {}.getType());
                } catch (NoSuchAlgorithmException ex) {
                } catch (NoSuchPaddingException ex) {
                } catch (InvalidKeyException ex) {
                } catch (IOException ex) {
                } catch (Resources.NotFoundException ex) {
                }

                // The preference below is overwritten on every start. It holds an empty JSON array
                // when no category decrypts.
                if (localCategoryArray != null) {
                    categoryContents.add(localCategoryArray);
                }
            }

            // Get default shared preferences
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

            // Save all local category contents
            sharedPref.
                    edit().
                    putString(
                            "pref_collection_all_info",
                            jsonArray.toString()
                    ).
                    apply();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cancel HTTP request threads
        httpClient.a(true);

        com.b.a.b.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.b.a.b.b(this);
    }

    /**
     * Get the theme type from the server
     */
    private void fetchThemeInfo() {
        // Without a network, no request is made and the saved or default theme info stays in use.
        if (DeviceUtils.isNetworkAvailable(this)) {
            httpClient.a("http://www.theme-server.example:7080/theme_apply/package_list.php", new com.a.a.a.c() {
                @Override
                public void a(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                }

                @Override
                public void a(int i, Header[] headers, byte[] bytes) {
                    try {
                        // The body is decoded with the platform default charset.
                        String respStr = new String(bytes);
                        Type dataType = new TypeToken<ThemeTypeInformation>() {
                        }.getType();
                        // Gson returns null for an empty body. In that case nothing is applied or
                        // saved.
                        ThemeTypeInformation info = new Gson().fromJson(respStr, dataType);

                        if (info != null) {
                            // This may replace themeInfo with info, so the region override has to
                            // be applied after it.
                            applyServerTheme(info);

                            String varTemp = getString(R.string.theme_type).toUpperCase();
                            RegionCodes.RegionCode srcRegion = RegionCodes.RegionCode.valueOf(varTemp);
                            if (srcRegion != RegionCodes.RegionCode.MO && DeviceUtils.isChineseRegion(MainActivity.this)) {
                                themeInfo.type = "KO";
                            }

                            String themeType = themeInfo.type;

                            // Get default shared preferences
                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

                            // The type is taken from themeInfo, after validation and override, but
                            // the package names come from info directly. putString with null
                            // removes the key, so loadThemeInfo falls back to its defaults next
                            // time.
                            sharedPref.edit().putString("pref_theme_type", themeType).apply();
                            sharedPref.edit().putString("pref_keyboard_pkg_name", info.keyboard).apply();
                            sharedPref.edit().putString("pref_message_pkg_name", info.message).apply();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Check and apply the theme type
     *
     * @param info Theme information
     */
    private void applyServerTheme(ThemeTypeInformation info) {
        if (info == null) {
            return;
        }

        try {
            String varTemp = getString(R.string.theme_type).toUpperCase();
            RegionCodes.RegionCode srcRegion = RegionCodes.RegionCode.valueOf(varTemp);

            // For MM and MK, the server may change the type. For MO and KO, only the package names
            // are taken from the server.
            switch (srcRegion) {
                case MM:
                case MK:
                    // The valueOf result is discarded; the call only validates the type. An
                    // unknown type throws into the catch below, and a null type leaves themeInfo
                    // unchanged.
                    if (info.type != null) {
                        // Throws for an unknown theme type
                        RegionCodes.RegionCode.valueOf(info.type);
                        themeInfo = info;
                    }
                    break;
                case MO:
                case KO:
                    themeInfo.keyboard = info.keyboard;
                    themeInfo.message = info.message;
                    break;
            }
        } catch (IllegalArgumentException e) {
            // The server packages are kept, but the type is reset to the local theme_type so that
            // later valueOf calls do not throw.
            Log.w(TAG, "Get invalid theme type from server. " + info.toString());
            if (info.type != null) {
                themeInfo = info;
                themeInfo.type = getString(R.string.theme_type).toUpperCase();
            }
        }
    }

    /**
     * Load theme information
     */
    private void loadThemeInfo() {
        // Get default shared preferences
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // A fresh object is built on each call. A missing preference falls back to the resource
        // type or the built-in package names.
        themeInfo = new ThemeTypeInformation();

        // Get the saved theme information
        themeInfo.type = sharedPref.
                getString("pref_theme_type", getString(R.string.theme_type).toUpperCase());
        themeInfo.keyboard = sharedPref.
                getString("pref_keyboard_pkg_name", "emoji.keyboard.emoticonkeyboard");
        themeInfo.message = sharedPref.
                getString("pref_message_pkg_name", "com.link.messages.sms");
    }

    /**
     * Launches the app of the theme type, or asks to install a missing one.
     * App type 0 is the keyboard, 1 the message app.
     */
    private void applyTheme() {
        // Throws IllegalArgumentException when the saved type is not a RegionCode name. Nothing
        // catches it here.
        RegionCodes.RegionCode regionInfo = RegionCodes.RegionCode.valueOf(themeInfo.type);

        switch (regionInfo) {
            case MM:
                // MM needs the message app first and then the keyboard. A missing keyboard gives
                // cancel code 1, so cancelling still launches the message app.
                if (!DeviceUtils.isPackageInstalled(this, themeInfo.message)) {
                    showConfirmDialog(1, 0);
                } else if (!DeviceUtils.isPackageInstalled(this, themeInfo.keyboard)) {
                    showConfirmDialog(0, 1);
                } else {
                    if (DeviceUtils.isPackageInstalled(this, themeInfo.message)) {
                        launchApp(1);
                    }
                }
                break;
            case MK:
                // MK mirrors MM, with the keyboard required first and launched at the end.
                if (!DeviceUtils.isPackageInstalled(this, themeInfo.keyboard)) {
                    showConfirmDialog(0, 0);
                } else if (!DeviceUtils.isPackageInstalled(this, themeInfo.message)) {
                    showConfirmDialog(1, 1);
                } else {
                    if (DeviceUtils.isPackageInstalled(this, themeInfo.keyboard)) {
                        launchApp(0);
                    }
                }
                break;
            case MO:
                // MO and KO need only their own app, and cancelling just dismisses the dialog.
                if (DeviceUtils.isPackageInstalled(this, themeInfo.message)) {
                    launchApp(1);
                } else {
                    showConfirmDialog(1, 0);
                }
                break;
            case KO:
                if (DeviceUtils.isPackageInstalled(this, themeInfo.keyboard)) {
                    launchApp(0);
                } else {
                    showConfirmDialog(0, 0);
                }
                break;
        }
    }

    /**
     * Start application
     *
     * @param appType 0 launches the keyboard app, any other value the message app
     */
    private void launchApp(int appType) {
        PackageManager manager;
        Intent i;

        String pkg;
        String main;
        String settings;

        if (appType == 0) {
            pkg = themeInfo.keyboard;    // Keyboard
            main = pkg + ".kbd.ThemeManagerNew";
            settings = pkg + ".ApplyTheme";
        } else {
            pkg = themeInfo.message; // Message
            main = pkg + ".ui.MessageMainContainer";
            settings = pkg + ".ApplyTheme";
        }

        manager = getPackageManager();
        // Returns null when the package is not installed or has no launcher activity.
        i = manager.getLaunchIntentForPackage(pkg);

        try {
            if (i != null) {
                // NEW_TASK starts the other app in its own task rather than in this activity's
                // task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } else {
                Toast.makeText(this, "App not found", Toast.LENGTH_SHORT).show();
            }
        }
        catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Show confirm dialog
     *
     * @param appType Application type
     */
    private void showConfirmDialog(int appType, int errorType) {
        setupConfirmDialog(appType, errorType);
        confirmDialog.show();
    }

    /**
     * Setup confirm dialog
     *
     * @param appType Application type
     */
    private void setupConfirmDialog(int appType, int errorType) {
        String title = null;
        String description = null;
        int resId = 0;
        String downloadPkg = null;

        if (appType == 1) {
            title = getString(R.string.message_confirm_dialog_title);
            description = getString(R.string.message_confirm_dialog_description);
            resId = R.drawable.dialog_image;
            downloadPkg = themeInfo.message;
        } else {
            title = getString(R.string.keyboard_confirm_dialog_title);
            description = getString(R.string.keyboard_confirm_dialog_description);
            resId = R.drawable.publicity_picture;
            downloadPkg = themeInfo.keyboard;
        }

        if (errorType == 2) {
            if (appType == 1) {
                description = getString(R.string.message_confirm_dialog_back_description);
            } else {
                description = getString(R.string.keyboard_confirm_dialog_back_description);
            }
        }

        // The dialog is created once and reused. Its listeners read confirmDialog at click time,
        // so later calls only need to update its fields.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, title, description, getString(R.string.confirm_dialog_cancel), resId);
            confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    onConfirmResult(confirmDialog.getCancelCode());
                }
            });

            confirmDialog.setActionListener(new ConfirmDialog.DialogActionListener() {
                @Override
                public void onDownloadClicked() {
                    ConfirmDialogActions.openDownload(MainActivity.this, confirmDialog.getDownloadUrl());
                }

                @Override
                public void onCancelClicked(int type) {
                    onConfirmResult(type);
                }
            });

        } else {
            confirmDialog.setTitle(title);
            confirmDialog.setContent(description);
            confirmDialog.setButtonText(getString(R.string.confirm_dialog_cancel));
            confirmDialog.setImageResId(resId);
        }

        // Set on both the create and the reuse path, so the listeners always see the values of the
        // latest request.
        confirmDialog.setCancelCode(errorType);
        confirmDialog.setDownloadPackage(downloadPkg);
    }

    /**
     * Handle the confirm result
     *
     * @param clickIndex The cancel code type
     */
    private void onConfirmResult(int clickIndex) {
        // Only code 1 launches the app of the theme type before dismissing. Every other code only
        // dismisses.
        if (clickIndex == 1) {
            RegionCodes.RegionCode regionInfo = RegionCodes.RegionCode.valueOf(themeInfo.type);

            switch (regionInfo) {
                case MM:
                case MO:
                    launchApp(1);
                    break;
                case MK:
                case KO:
                    launchApp(0);
                    break;
            }

            confirmDialog.dismiss();
        } else if (clickIndex == 0) {
            confirmDialog.dismiss();
        } else {
            confirmDialog.dismiss();
        }
    }

    /**
     * Show update summary if need
     */
    private void showUpdateSummaryIfNeeded() {
        // Both flags are written earlier in onCreate by migrateFavorites.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Checks if the app is start first time after installing
        if (sharedPref.getBoolean("pref_first_launch", false)) {
            showReleaseNotes(this);
        } else if (sharedPref.getBoolean("pref_update_version", false)) {
            showReleaseNotes(this);
        }
    }

    /**
     * Show the release notes
     *
     * @param context The current context
     */
    private void showReleaseNotes(Context context) {
        // Shows the update summary once.
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_MULTI_PROCESS);

        // This flag lives in a separate preferences file named after the package. Nothing here
        // sets it back to true, so the notes appear at most once.
        if (sharedPref.getBoolean("pref_show_update_summary", true)) {
            // Get app name and version
            PackageInfo info = null;
            try {
                info = context.
                        getPackageManager().
                        getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            } catch (PackageManager.NameNotFoundException e) {
            }

            // Get release notes
            String releaseNotes = "";

            InputStreamReader iStreamReader = null;
            BufferedReader reader = null;

            try {
                // Missing or unreadable assets leave the notes empty. Each line read is followed
                // by "\n".
                iStreamReader = new InputStreamReader(context.getResources().getAssets().open("release.log"));
                reader = new BufferedReader(iStreamReader);
                String line = reader.readLine();
                while(line != null) {
                    releaseNotes += line + "\n";
                    line = reader.readLine();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }

                    if (iStreamReader != null) {
                        iStreamReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The dialog needs the version name, so it is shown only when package info was found.
            // The flag below is cleared either way.
            if (info != null) {
                android.support.v7.a.c.a_2 alertDialogBuilder = new android.support.v7.a.c.a_2(this);
                alertDialogBuilder.
                        a(context.getString(R.string.update_version_summary_title, info.versionName)).
                        b(releaseNotes).
                        a(true).
                        a(getString(R.string.btn_i_know), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        });

                alertDialogBuilder.b().show();
            }

            // Set value for showing the update summary
            sharedPref.edit().putBoolean("pref_show_update_summary", false).apply();
        }
    }

    /**
     * Underlines the first occurrence of val in s. Called with s equal to val, it covers the whole
     * text, for example 0..14 for a 14-character text.
     */
    public void underlineSpan(SpannableString sp, String s, String val) {
        // When val is absent, start is -1 and setSpan throws IndexOutOfBoundsException.
        int start = s.indexOf(val);
        int end = start + val.length();
        sp.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private class ActiveButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Only the active button is handled. Any other view id is ignored.
            switch (view.getId()) {
                case R.id.active:
                    // Apply the theme
                    applyTheme();
                    break;
            }
        }
    }
}
