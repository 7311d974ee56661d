/*
 * Main activity: at creation it stores itself and the display size in static fields of Settings
 * and My2D, goes fullscreen without a title, and reads the saved card layout from default shared
 * preferences. It then inflates the main layout and creates the ad view. On resume it raises
 * MyResources.resume before the superclass call, which the renderer checks each frame.
 */
package biz.midevel.findpairs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

public class FindPairsMainActivity extends Activity {
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The renderer uses this reference to reach views such as the loading progress bar from
        // the GL thread.
        Settings.myActivity = this;
        
        WindowManager w = getWindowManager();
        Display d = w.getDefaultDisplay();
        My2D.width = d.getWidth();
        My2D.height = d.getHeight();
        
        // Window features must be requested before setContentView, which comes later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        
        
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Index into Settings.arrayWidths/arrayHeights that picks the card grid; it is 0 when
        // nothing is stored.
        Settings.cardArray = spref.getInt("cardarray", 0);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        
        initTheme();
        
        // use music channel for volume control
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        Settings.theAdView = new MyAdView();
        if(Settings.theAdView != null) {
        	Settings.theAdView.initAd();
        }
        	
    }

    @Override
    protected void onResume() {
    	MyResources.resume = true;
    	super.onResume();
    }
    
    @Override
    protected void onPause() {
       super.onPause();
    }


	public void initTheme()
	{
	}
    
}
