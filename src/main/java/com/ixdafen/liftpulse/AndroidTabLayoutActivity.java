package com.ixdafen.liftpulse;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AndroidTabLayoutActivity extends TabActivity implements TabHost.OnTabChangeListener {
    LocalActivityManager mlam = new LocalActivityManager(this, false);
	public static final String web = "Web";
    public static final String updates = "Web (Updates!)";
    public String appVersion = "1";
    public String webVersion = "1";
    private boolean switchedTabs = true;
    // named preferences file to store the version info
    public static final String PREFS_NAME = "MyPrefsFile";

    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_tab_layout);
    	mlam.dispatchCreate(savedInstanceState);
    	
    	//get version info of the application
    	appVersion = readVersion("appVersion");
    	// Until DownloadFilesTask finishes, webVersion equals appVersion, so the first createTabs
    	// call always shows the plain "Web" label.
    	webVersion = appVersion; //we want to assume the webVersion is the same as the app version if we can't connect to the internet when we launch the app first time.
    	
    	//try to find the version info of the web.
    	new DownloadFilesTask().execute();
    	
    	// Create the tabs:
    	createTabs(web);
        
    }
    
    //creates the tabs, marking the web tab when updates are available
	public void createTabs(String webName) { 
		TabHost tabHost = getTabHost();
		
        // setup “Home” tab
        tabHost.setCurrentTab(0);
        // The tabs are removed and added again on each call; index 0 is selected first so that
        // clearing starts from a known current tab.
        tabHost.clearAllTabs();
        final TextView txtTab = new TextView(this);
        txtTab.setPadding(8, 9, 8, 9);
        txtTab.setTextColor(Color.BLACK);
        txtTab.setTextSize(16);
        txtTab.setGravity(Gravity.CENTER);
        txtTab.setText("Home");
        TabHost.TabSpec homespec = tabHost.newTabSpec("Home").setIndicator(txtTab);
        // This replaces the TextView indicator set on the line above with a text and icon
        // indicator, so the Home tab never uses txtTab.
        homespec.setIndicator("Home", getResources().getDrawable(R.drawable.icon_home));
        Intent homeIntent = new Intent(this,MainActivity.class);
        homespec.setContent(homeIntent);
        
        String tabName;
        // check whether the website version differs from the app version
        if (appVersion.equals(webVersion)) {
    		Log.w("myApp", "Up to Date.");
    		tabName = web;
    		txtTab.setText(web);
       	} else {
    		Log.w("myApp", "Not up to date...");
    		tabName = updates;
    		txtTab.setText(updates);
    		txtTab.setPadding(8, 9, 8, 9);
    		txtTab.setTextColor(Color.RED);
    		txtTab.setTextSize(16);
    		txtTab.setGravity(Gravity.CENTER);
        }
        // setup “Web” tab content
        TabHost.TabSpec webspec = tabHost.newTabSpec(tabName).setIndicator(txtTab);
        Intent webIntent = new Intent(this,WebActivity.class);
        
        webspec.setContent(webIntent);
        
        tabHost.addTab(homespec);
        tabHost.addTab(webspec);
        
        tabHost.setOnTabChangedListener(this); //listen to tab update changes.
	}

	//save the version info of the application so we can check update status
	private void saveVersion(String version, String key){
		//debug tool to write to the logcat.
		Log.w("myApp", "Version save string"+version);
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, version); //store the version preference.
		
		// Commit the edits!
		editor.commit();
	}
	
	//read the version number from file. If it does not exist create a default version.
	private String readVersion(String key){
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	    // Because a default of "1" is passed, getString returns "1" when the key is absent, so the
	    // null branch below runs only if null was stored.
	    String returnedString = settings.getString(key, "1");

	    //debug tool to write the read version to the logger
	    Log.w("myApp", "Baseline string."+returnedString);
	    //if the settings file doesn't exist, create one.
	    if (returnedString == null){
	    	Log.w("myApp", "version info file doesn't exist, creating one.");
	    	returnedString = "1"; // Set a default.
	    	saveVersion(returnedString, key);
	    }

	    return returnedString;
	}

	//check to see if the webversion is different to the current version of the app.
	public void onTabChanged(String tabId) {
	    // A "Home" change that follows a rebuild arrives with switchedTabs false and goes to
	    // syncVersion, so a finished download does not start a new one in a loop.
	    if (tabId.equals("Home") && switchedTabs){
	    	Log.w("myApp", "tab changed, dummy!"+tabId);
	    	
	    	//get version info of the application
	    	appVersion = readVersion("appVersion");
	    	webVersion = appVersion; //we want to assume the webVersion is the same as the app version if we can't connect to the internet when we launch the app first time.
	    	
	    	//try to find the version info of the web.
	       	new DownloadFilesTask().execute();
	       	switchedTabs = false;
	    } else {
	       	//sync the stored app version with the web version
	    	syncVersion();
	    }
	    // This is reset after every change, so the next user switch to Home checks the server
	    // again.
	    switchedTabs = true;
	}
	
	private void syncVersion(){
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	    // When the key is absent the default is "", not null, so the null checks below do not run
	    // and an empty string can be compared or saved.
	    String appVersion = settings.getString("appVersion", "");
	    //if the settings file doesn't exist, create one.
	    if (appVersion == null){
	    	Log.w("myApp", "version info file doesn't exist, creating one.");
	    	appVersion = "1"; // Set a default.
	    	saveVersion(appVersion, "appVersion");
	    }

	    String webVersion = settings.getString("webVersion", "");
	    //if the settings file doesn't exist, create one.
	    if (webVersion == null){
	    	Log.w("myApp", "web info file doesn't exist, creating one.");
	    	webVersion = "1"; // Set a default.
	    	saveVersion(webVersion, "webVersion");
	    }
	    
	    // The server version becomes the app version only when the two strings differ exactly.
	    if (!appVersion.equals(webVersion)){
	    	// appVersion and webVersion are different, so save the web version as the app version.
	    	saveVersion(webVersion, "appVersion");
	    }
	}
  
	private class DownloadFilesTask extends AsyncTask<URL, Integer, String> {
		 protected String doInBackground(URL... urls) {
			 URL url = null;
			 String theString = null;
			try {
				url = new URL("http://updates.example/app/version.php");
			} catch (MalformedURLException e) { e.printStackTrace(); }
			Log.w("myApp", "Set URL...");	
			HttpURLConnection urlConnection = null;
			try {
				urlConnection = (HttpURLConnection) url.openConnection();
			} catch (IOException e1) { e1.printStackTrace(); }
			// The timeout is set after openConnection, which does not connect yet, so it applies
			// to the connect done by getInputStream.
			urlConnection.setConnectTimeout(5000);			      
			try {
				InputStream in = new BufferedInputStream(urlConnection.getInputStream());
				// If the read fails, theString stays null and onPostExecute keeps the assumed
				// webVersion.
				theString = readStream(in);
			} catch (IOException e) {
				Log.w("myApp", "Didn't work couldn't read the stream.");
				e.printStackTrace();
			} finally { 
				urlConnection.disconnect();
			}
			return theString;
		}
		 
		 protected void onPostExecute(String result) {
			 //keep the assumed web version if the download failed
			 if (result != null) {
				 // The server body is stored as is, with no trimming, so a trailing newline or
				 // space makes it differ from appVersion and shows the update label.
				 webVersion = result;
				 saveVersion(webVersion, "webVersion");
			 }
			 // This is cleared before createTabs, because rebuilding the tabs selects tab 0 and
			 // can fire onTabChanged("Home"), which would otherwise start another download.
			 switchedTabs = false;
			 // The argument is not read by createTabs; the label is chosen by comparing appVersion
			 // with webVersion, so passing updates does not force the red label.
			 createTabs(updates); //re-create the tabs with the webVersion being the right colour.
	     } 
	}
	
	//read the stream, can also convert it to a string.
	private String readStream(InputStream inputStream){
		String result = null; //stays null when the read fails, so no version is taken from it.
		try {
		    ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		    int nRead;

		    // The stream is read one byte at a time, and the bytes are decoded with the platform
		    // default charset.
		    while ((nRead = inputStream.read()) != -1) {
		        buffer.write(nRead);
		    }
		    

		    result = buffer.toString();
		    
		} catch (IOException e) {
		}
		return result;
	}
}
